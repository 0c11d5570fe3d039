/*
 * Declares a Binder client for an ID service that answers support, version, reset and limit
 * queries. Only the nested Proxy implements them. Each of its three remote calls writes the
 * decrypted interface token, sends a fixed transaction code (2, 3 or 6) over the held binder,
 * checks for a remote exception and reads the reply. Failures never reach the caller; they yield
 * false, null or nothing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.StringDecryptor;

public interface IFreeIdService extends IInterface {
    boolean isSupported();

    String getVersion();

    void reset();

    boolean isLimited();

    /**
     * Stub declares no asInterface, so callers build a Proxy directly from an IBinder.
     */
    abstract class Stub extends Binder implements IFreeIdService {

        public static class Proxy implements IFreeIdService {

            private IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 85));
                    remote.transact(2, data, reply, 0);
                    // A remote exception is rethrown here and caught below, which leaves supported
                    // false.
                    reply.readException();
                    // A nonzero reply is taken as "supported"
                    if (reply
                            .readInt() != 0) {
                        supported = true;
                    }
                    // The parcels are recycled inside both the try and the catch rather than once
                    // afterward, so both branches must keep doing so.
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    e.printStackTrace();
                }
                return supported;
            }


            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getVersion() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 96));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    // Unlike isSupported, this method does not print the failure, so the caller
                    // sees only null.
                    result = null;
                }
                reply.recycle();
                data.recycle();
                return result;
            }


            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 82));
                    // Transaction 6 sends only the token and reads nothing after the exception
                    // check.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                    // Failures are ignored; the parcels are recycled below
                }
                reply.recycle();
                data.recycle();
            }


            // Not queried remotely; always reported as not limited
            @Override
            public boolean isLimited() {
                return false;
            }
        }
    }
}
