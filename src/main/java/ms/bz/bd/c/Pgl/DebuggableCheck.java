/*
 * Reports as a Boolean whether the current application was built debuggable, by testing the
 * FLAG_DEBUGGABLE bit in its ApplicationInfo. A missing context, missing info or any thrown error
 * each yield false, so invoke does not throw.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebuggableCheck extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        try {
            Context context = ContextHolder.getInstance().getContext();
            if (context == null) {
                return false;
            }

            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return false;
            }
            
            int debuggable = ApplicationInfo.FLAG_DEBUGGABLE;
            return (appInfo.flags & debuggable) != 0;
        } catch (Throwable t) {
            return false;
        }
    }
}
