/*
 * Defines a Binder interface with one call that fetches an identifier string from another process.
 * Stub registers itself under a decrypted descriptor. Its asInterface returns a same-process
 * implementation when the binder has one, and otherwise a Proxy. Proxy sends getIdentifier as
 * transaction 1 and turns any failure into null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.StringDecryptor;

public interface IDeviceIdService extends IInterface {
    String getIdentifier();

    abstract class Stub extends Binder implements IDeviceIdService {
        public Stub() {
            attachInterface(this,
                    StringDecryptor.decryptString(new byte[]{}, 207));
        }

        /**
         * This method is not static, so it needs a Stub instance to call it. A null binder gives
         * null rather than a Proxy.
         */
        public IDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder
                        .queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 73));
                return iInterface instanceof IDeviceIdService ? (IDeviceIdService) iInterface : new Proxy(binder);
            }
        }
    }

    class Proxy implements IDeviceIdService {

        private IBinder remote;

        public Proxy(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public String getIdentifier() {
            String result;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 167));
                remote.transact(1, data, reply, 0);
                // Rethrows an exception written by the remote side, which the catch below turns
                // into a null result.
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                result = null;
            }
            // Both the success and failure paths reach these lines, so the pooled parcels are
            // returned every time.
            reply.recycle();
            data.recycle();
            return result;

        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
