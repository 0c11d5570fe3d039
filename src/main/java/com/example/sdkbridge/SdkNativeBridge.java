package com.example.sdkbridge;

import app.util.LogUtils;

/**
 * Loads the app's native library, which implements ConfigStore.XCSRAf. That library is not in these files: where
 * it is missing (as on this host) the failure is logged and every XCSRAf call throws UnsatisfiedLinkError.
 */
public final class SdkNativeBridge {
    public static boolean loaded;

    private SdkNativeBridge() {
    }

    public static void init() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("sdkbridge");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            LogUtils.log("SdkNativeBridge", "native library not loaded: " + e.getMessage());
        }
    }
}
