/*
 * Fetches the device's OAID from whatever service answers the IOaidProvider intent, and caches the
 * id it hands back. getOaid only starts the bind and returns the cached value at once, so the
 * first call yields "" and later calls get the id once onServiceConnected has run. A disconnect
 * clears the bound flag, so the next getOaid binds again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

/**
 * The device's advertising id (OAID) from the vendor's id service, bound through the IOaidProvider binder. Where
 * no such service is installed (as on this host) the id stays empty.
 */
public class OaidProvider implements ServiceConnection {
    private static final OaidProvider INSTANCE = new OaidProvider();
    /**
     * The field is volatile because onServiceConnected writes it outside the lock that getOaid
     * holds while reading.
     */
    private volatile String oaid = "";
    private boolean bound;

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getOaid(Context context) {
        if (!bound) {
            Intent intent = new Intent(IOaidProvider.class.getName());
            // bindService needs an explicit component, so the action is resolved first; with no
            // match, bound stays false and every later call tries again.
            ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
            if (service != null && service.serviceInfo != null) {
                intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
                bound = context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
        return oaid;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IOaidProvider provider = IOaidProvider.Stub.asInterface(binder);
        if (provider != null) {
            String id = provider.getOaid(AppContext.getPackageName(), AppContext.getAppId(), "");
            // A null id is stored as "", so getOaid never returns null.
            oaid = id == null ? "" : id;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        bound = false;
    }
}
