package com.jh.htsc.mi;

import android.app.Application;

import app.hook.lifecycle.SdkManager;

/** The app's Application: sets the context holder that the rest of the code reads. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().init(this);
        com.xiaomi.onetrack.OneTrack.init(this);
    }
}
