/*
 * Sends each runnable to one shared Handler from MessageDispatcher.getInstance(), held in the
 * nested holder class. The other methods are aliases of post, postDelayed or handler.
 */
package app.util;

import android.os.Handler;

import app.handler.MessageDispatcher;

public class DelayedExecutor {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.handler().postDelayed(runnable, delayMillis);
    }

    public static Handler handler() {
        return HandlerHolder.handler();
    }

    public static void post(Runnable runnable) {
        HandlerHolder.handler().post(runnable);
    }

    /**
     * Posts with no delay, exactly as post does.
     */
    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static Handler getMainHandler() {
        return handler();
    }

    public static class HandlerHolder {
        /**
         * Set once, when HandlerHolder is first used, so getInstance() is first called only when a
         * method here first needs the handler.
         */
        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler handler() {
            return handler;
        }
    }
}
