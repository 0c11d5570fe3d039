/*
 * A lazily created singleton Handler bound to the main looper, so every message or runnable posted
 * to it runs on the main thread.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

/** The app's Handler on the main looper. */
public class MessageDispatcher extends Handler {
    private static MessageDispatcher instance;

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }
}
