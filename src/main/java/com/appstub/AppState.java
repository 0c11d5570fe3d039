package com.appstub;

import app.hook.lifecycle.SdkManager;

/** The app's stored counter (the value DeviceInfo.getStoredCounter reads): 1 turns the ad SDK's debug mode on. */
public class AppState {
    public static int getStoredCounter() {
        return SdkManager.getInstance().getApplication().getSharedPreferences("AppState", 0).getInt("storedCounter", 0);
    }
}
