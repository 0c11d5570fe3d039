package app.sdk.core.ads.manager;

import android.os.Build;

/** The SDK layer's debug switch ("log all") and the Android version and API level that it runs on. */
public class SdkInfo {
    private static final SdkInfo INSTANCE = new SdkInfo();
    public boolean flag;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getSdkCode() {
        return Build.VERSION.SDK_INT;
    }
}
