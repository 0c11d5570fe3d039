/*
 * Provides a Binder client that asks another process for an OAID, passing the caller's package
 * name, an app id and a key. Stub.asInterface returns a same-process implementation when the
 * binder has one under the decoded descriptor. Otherwise it wraps the binder in a Proxy, whose
 * getOaid sends transaction 1 and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.codec.impl.StringDecoder3;

public interface IOaidProvider extends IInterface {
    String getOaid(String packageName, String appid, String key);

    abstract class Stub extends Binder implements IOaidProvider {
        public static IOaidProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder
                    .queryLocalInterface(StringDecoder3.decryptString(new byte[]{}, 191));
            if (iInterface == null || !(iInterface instanceof IOaidProvider)) {
                return new Proxy(binder);
            }
            return ((IOaidProvider) iInterface);
        }

        public static class Proxy implements IOaidProvider {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            public String getOaid(String packageName, String appid, String key) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder3.decryptString(new byte[]{}, 183));
                    // Parcel fields are read by position, so the order packageName, appid, key
                    // must match what the service reads.
                    data.writeString(packageName);
                    data.writeString(appid);
                    data.writeString(key);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The finally block recycles both parcels before this value is returned. If an
                    // Exception is thrown, the method falls through to return null.
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
