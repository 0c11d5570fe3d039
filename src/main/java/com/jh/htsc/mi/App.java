package com.jh.htsc.mi;

import android.app.Application;

import com.app.config.ConfigStore;

import app.hook.lifecycle.SdkManager;
import app.util.AdSourceConfig;
import app.util.MmkvStore;
import app.util.PrefsStore;

/** The app's Application: sets the context holder that the rest of the code reads. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().init(this);
        MmkvStore.init(this);
        PrefsStore.init(this);
        ConfigStore.init();
        AdSourceConfig.getInstance().init = getResources().getStringArray(R.array.ntp_servers);
        AdSourceConfig.getInstance().syncClock();
    }
}
