/*
 * Acts on the age from AgeQueryCallback. A positive age starts the activity's countdown with the
 * callback's URL. Zero or a negative age goes to handleAgeError, together with a decoded message.
 */
package com.brilanix;

import app.support.core.text.crypto.StringDecoder;

public class AgeRetryRunnable implements Runnable {
    public final AgeQueryCallback ageQueryCallback;
    public final int age;

    public AgeRetryRunnable(AgeQueryCallback callback, int age) {
        this.ageQueryCallback = callback;
        this.age = age;
    }

    @Override
    public void run() {
        // Zero counts as an error here, so an age of 0 takes the same path as -1.
        if (this.age > 0) {
            // 值大于0，开始倒计时
            RealNameLoginActivity activity = this.ageQueryCallback.activity;
            RealNameLoginActivity.startCountdown(activity, activity, this.ageQueryCallback.url, this.age);
        } else {
            // 否则交由 handleAgeError 处理
            RealNameLoginActivity activity = this.ageQueryCallback.activity;
            RealNameLoginActivity.handleAgeError(activity, activity,
                    StringDecoder.decode(new byte[]{}, 67),
                    this.ageQueryCallback.url, this.age);
        }
    }
}
