/*
 * Returns the app's versionName, or "" when the package lookup throws, which includes a null
 * context. A package that declares no version name can yield null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class VersionNameInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable ignored) {}
        return versionName;
    }
}
