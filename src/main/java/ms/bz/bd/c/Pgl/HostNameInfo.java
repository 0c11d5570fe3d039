/*
 * Returns what HostInfoFactory.query yields for the held context. The invoke arguments are
 * ignored, and errors propagate to the caller.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class HostNameInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        return HostInfoFactory.query(context);
    }
}
