/*
 * Returns as a string the int read from the shared NumericIdProvider. It locks on the provider
 * instance so reads from different threads do not overlap, and any Exception during the read gives
 * "-1".
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class NumericIdInfo extends Callbacks.Callback {
    @Override
    public Object invoke(int type, long offset, String input, Object extra) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        NumericIdProvider provider = NumericIdProvider.getInstance(context);
        int index = -1;
        try {
            synchronized (provider) {
                index = provider.readValue();
            }
        } catch (Exception ignored) {
            index = -1;
        }
        return String.valueOf(index);
    }
}
