package ads.base.core;

import app.util.LogUtils;

/** Logs what the splash hooks report by ad key. */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void logError(String adKey) {
        LogUtils.logError(AdRequest.TAG, "logError " + adKey);
    }
}
