/*
 * When run, sets to true the started flag that NetworkRetryHandler.getStarted returns for the
 * handler given here.
 */
package com.xiaomi.onetrack.cache;

/** NetworkRetryHandler.start(): marks the handler started. */
public class StartRetryTask implements Runnable {
    private final NetworkRetryHandler handler;

    public StartRetryTask(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        NetworkRetryHandler.getStarted(handler).set(true);
    }
}
