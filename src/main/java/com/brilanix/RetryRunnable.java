/*
 * Starts the activity's countdown for the ConfirmCallback's URL with the fixed value 120, whatever
 * the reply contained.
 */
package com.brilanix;

public class RetryRunnable implements Runnable {
    public final ConfirmCallback confirmCallback;

    public RetryRunnable(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    @Override
    public void run() {
        ConfirmCallback callback = this.confirmCallback;
        RealNameLoginActivity activity = callback.verifyListener.submitListener.activity;
        RealNameLoginActivity.startCountdown(activity, activity, callback.url, 120);
    }
}
