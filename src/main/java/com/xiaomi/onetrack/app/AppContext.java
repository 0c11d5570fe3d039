/*
 * Keeps the application Context and app id in static fields set by init. It derives the package
 * name and version details from the PackageManager through that Context.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The SDK's hold on the application: its Context and app id, set by the facade's init. */
public class AppContext {
    private static Context context;
    private static String appId;

    public static void init(Context appContext, String id) {
        context = appContext;
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        // There is no null guard here, so this throws if init has not run.
        return context.getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        // Any exception, including the NullPointerException thrown before init, gives null. The
        // version getters then fall back to 0 and an empty string.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
