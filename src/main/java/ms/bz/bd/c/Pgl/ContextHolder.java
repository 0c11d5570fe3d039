package ms.bz.bd.c.Pgl;

import android.content.Context;

import app.hook.lifecycle.SdkManager;

/** The app's Context for the callbacks, from the Application that SdkManager holds. */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkManager.getInstance().getContext();
    }
}
