/*
 * Reads the SDK's switches from the private SharedPreferences file "onetrack_settings", opened
 * through the context held by AppContext. Also reports device and locale facts straight from
 * Build, Locale, TimeZone and the display metrics.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.xiaomi.onetrack.app.AppContext;

import java.util.Locale;
import java.util.TimeZone;

/** Device and locale facts sent with events, and the SDK's switches (SharedPreferences "onetrack_settings"). */
public class PreferenceUtil {
    private static final String KEY_INTERNATIONAL = "international";

    private static SharedPreferences settings() {
        return AppContext.getContext().getSharedPreferences("onetrack_settings", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getBoolean(String key) {
        return settings().getBoolean(key, false);
    }

    // A feature switched off by the settings.
    public static boolean isDisabled(String key) {
        // True only when the key is stored as true; a missing key leaves the feature on.
        return getBoolean(key);
    }

    /**
     * contains tells a stored false apart from a key never set, which getBoolean cannot do since
     * both return false.
     */
    public static boolean hasInternationalOverride() {
        return settings().contains(KEY_INTERNATIONAL);
    }

    public static boolean isInternational() {
        return getBoolean(KEY_INTERNATIONAL);
    }

    /**
     * Returns the stored user_region when present, otherwise the default locale's country, which
     * may be an empty string.
     */
    public static String getUserRegion() {
        return settings().getString("user_region", getRegion());
    }

    public static String getBuildInfo() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Width and height in pixels joined by "*", for example 1080 by 2400 gives "1080*2400".
     */
    public static String getScreenInfo() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
