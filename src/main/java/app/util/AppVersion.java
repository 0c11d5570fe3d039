package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version code as a digit string: EncryptedAssetLoader names its encrypted asset from it. */
public final class AppVersion {
    private AppVersion() {
    }

    public static String versionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
