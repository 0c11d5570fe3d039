package ms.bz.bd.c.Pgl;

import android.content.Context;

/** The app's numeric id: the Linux user id it runs under. */
public final class NumericIdProvider {
    private final Context context;

    private NumericIdProvider(Context context) {
        this.context = context;
    }

    public static NumericIdProvider getInstance(Context context) {
        return new NumericIdProvider(context);
    }

    public int readValue() {
        return context.getApplicationInfo().uid;
    }
}
