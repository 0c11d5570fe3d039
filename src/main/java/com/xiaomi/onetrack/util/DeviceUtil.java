/*
 * Each getter reads one fact from the system. The IMEI and serial calls catch any Exception, such
 * as the SecurityException thrown when the app lacks the permission, and return an empty string
 * instead.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.app.AppContext;

/** Device identity facts; each is empty where the system does not give it to this app. */
public class DeviceUtil {
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service gives null here, which is turned into an empty string
            // below.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRecommendDeviceId(Context context) {
        // ANDROID_ID from secure settings; a null value becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Same as getRecommendDeviceId, but uses the context held by AppContext.
     */
    public static String getDeviceId() {
        return getRecommendDeviceId(AppContext.getContext());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Build.getSerial throws SecurityException without the needed permission, and the catch turns
     * that into an empty string.
     */
    public static String getDeviceSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }
}
