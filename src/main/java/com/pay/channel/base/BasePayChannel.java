package com.pay.channel.base;

import android.app.Application;
import android.content.Context;

/** A pay channel: its pay type and attribute, which an order takes on, and the app's start steps. */
public abstract class BasePayChannel {

    public abstract int getPayType();

    public int getPayAttribute() {
        return -1;
    }

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }
}
