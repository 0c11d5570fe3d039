/*
 * Returns the package name of the held context, or an empty string when no context is set; the
 * invoke arguments are not used.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class PackageNameInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }
}
