/*
 * Runs the given Runnable at once when the caller is on the main looper's thread, and otherwise
 * passes it to DelayedExecutor.post.
 */
package app.util;

import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMainThread(Runnable r) {
        boolean isUiThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUiThread) r.run(); else DelayedExecutor.post(r);
    }
}
