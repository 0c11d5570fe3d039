/*
 * Provides a Binder client that asks another process for an open ID, sending a package name, an
 * app id and a key in transaction 1. The interface itself declares no methods, so getOpenId can
 * only be called through the Proxy type. asInterface may still return a same-process object that
 * is not a Proxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.codec.impl.StringDecoder3;
import app.crypto.StringDecryptor;

public interface IOpenIdService extends IInterface {

    abstract class Stub extends Binder implements IOpenIdService {
        public static IOpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder
                    .queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 210));
            if (iInterface == null || !(iInterface instanceof IOpenIdService)) {
                return new Proxy(binder);
            }
            return ((IOpenIdService) iInterface);
        }

        public static class Proxy implements IOpenIdService {

            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            /**
             * Arguments are read from the parcel by position and must keep the order the service
             * expects. An Exception from transact or readException is printed and yields null. The
             * finally block recycles both parcels on every exit.
             */
            public String getOpenId(String packageName, String appid, String key) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder3.decryptString(new byte[]{}, 57));
                    data.writeString(packageName);
                    data.writeString(appid);
                    data.writeString(key);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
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
