/*
 * Returns the app's versionCode from PackageManager as a string, or "-1" when the lookup throws,
 * which includes the case where no context is held.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class VersionCodeInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Throwable ignored) {}
        String logContent = (String)Dispatcher.dispatch(0x1000001, 0, 0, "", new byte[]{}) + versionCode;
        return String.valueOf(versionCode);
    }
}
