/*
 * Returns the id read by the provider that IdProviderFactory gives for the held context. The
 * invoke arguments are unused, and exceptions propagate to the caller.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class DeviceIdInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long pid, String tag, Object value) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        return IdProviderFactory.get(context).readId();
    }
}
