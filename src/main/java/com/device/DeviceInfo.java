/*
 * One static facade over device and app identity. System values come from Settings, Build, the
 * package manager and the connectivity and telephony services. Overrides and generated ids live in
 * the private "device_info" preferences, read as "" when unset. Every call gets its Context from
 * SdkManager, so SdkManager must be initialised first, as App.onCreate does, or these calls fail.
 * Getters and setters often go by names that differ from their keys: the key each one uses is what
 * counts.
 */
package com.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import app.hook.lifecycle.SdkManager;

/**
 * The device's and the app's identity, read from the system, and the debug panel's overrides (device ids,
 * channel, account, store and installer names, "log all"), kept in the app's preferences. One static facade:
 * com.appinfo.AppInfo, com.sysinfo.SystemInfo and com.device.DeviceProvider are the same class.
 */
public class DeviceInfo {
    private static Context context() {
        return SdkManager.getInstance().getContext();
    }

    private static SharedPreferences prefs() {
        // Opened on each call, and the platform caches the instance. Writes go through apply, so
        // they are asynchronous.
        return context().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        return prefs().getString(key, "");
    }

    private static void store(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static String createdOnce(String key) {
        // The first call generates a random UUID and stores it, and every later call returns that
        // same value until the preferences are cleared.
        String value = stored(key);
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString();
            store(key, value);
        }
        return value;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive, and %032x pads it to 32 lowercase hex
            // digits, keeping leading zeros. Any failure gives "".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    // the debug panel's overrides, each read and written under one key

    public static String getSavedString() { return stored("saved_string"); }
    public static void setStoredString(String value) { store("saved_string", value); }
    public static String getStoredString() { return getSavedString(); }
    public static String getCachedId() { return stored("cached_id"); }
    public static void saveString(String value) { store("cached_id", value); }
    public static String getCachedDeviceId() { return getCachedId(); }
    public static String getStoredChannel() { return stored("channel"); }
    public static void storeChannel(String value) { store("channel", value); }
    public static String getChannelCode() { return getStoredChannel(); }
    /**
     * Both forms read the "channel" key; the one with an argument returns the fallback while no
     * channel is stored.
     */
    public static String getStoredSerial() { return getStoredChannel(); }
    public static String getStoredSerial(String fallback) {
        return getStoredChannel().isEmpty() ? fallback : getStoredChannel();
    }
    public static String getSubStoredString() { return stored("sub_value"); }
    public static void saveStoredValue(String value) { store("sub_value", value); }
    public static String getStoredDeviceId2() { return stored("device_id"); }
    public static void savePreference(String value) { store("device_id", value); }
    public static String getDeviceIdOverride() { return getStoredDeviceId2(); }
    public static String getStoredOption() { return stored("option"); }
    public static void storeVersion(String value) { store("option", value); }
    /**
     * Despite their names, getStoredDeviceId and getSavedId read the "account" key.
     */
    public static String getStoredDeviceId() { return stored("account"); }
    public static void saveAccount(String value) { store("account", value); }
    public static String getSavedId() { return getStoredDeviceId(); }
    public static String getStoredRegion() { return stored("region"); }
    public static void saveCachedValue(String value) { store("region", value); }
    public static String getSavedStringIfClean() { return stored("store_name"); }
    public static void saveStoreName(String value) { store("store_name", value); }
    public static String getSavedName() { return getSavedStringIfClean(); }
    public static String getStoredAdId() { return stored("installer"); }
    public static void saveInstallerName(String value) { store("installer", value); }
    /**
     * An int, unlike the other overrides, and 0 when unset.
     */
    public static int getStoredCounter() { return prefs().getInt("log_all", 0); }
    public static void setStoredCount(int value) { prefs().edit().putInt("log_all", value).apply(); }

    // ids: the system's, or the override when one is set

    public static String getHelperDeviceId() {
        // ANDROID_ID, with null turned into "".
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
    public static String getDeviceId() {
        // A non-empty "device_id" override wins over the system id.
        return getDeviceIdOverride().isEmpty() ? getHelperDeviceId() : getDeviceIdOverride();
    }
    public static String loadDeviceId() { return getDeviceId(); }
    public static String getCachedDeviceId2() { return getDeviceId(); }
    /**
     * This reads the "cached_id" override, not getDeviceId.
     */
    public static String getCachedDeviceId3() { return getCachedDeviceId(); }
    public static String getDeviceHash() { return md5(getDeviceId()); }
    public static String getOrCreateUniqueId() { return createdOnce("unique_id"); }
    public static String getOrCreateUuid() { return getOrCreateUniqueId(); }
    public static String getUuid() { return getOrCreateUniqueId(); }
    public static String getOrInitCachedToken() { return createdOnce("token"); }
    public static String getToken() { return getOrInitCachedToken(); }
    public static String getUserToken() { return getOrInitCachedToken(); }
    /**
     * For name "a", value "1" and package "p" this gives "a=1&sign=" followed by md5("a1p").
     */
    public static String buildSignedValue(String name, String value) {
        return name + "=" + value + "&sign=" + md5(name + value + getPackageKey());
    }

    // the app

    public static String getPackageKey() { return context().getPackageName(); }
    public static String getAppPackageName() { return getPackageKey(); }
    /**
     * Read from preferences under "app_key", "" when unset.
     */
    public static String getAppKey() { return stored("app_key"); }
    public static String getAppVersionName() { return packageInfo().versionName; }
    public static long getVersionCode() { return packageInfo().versionCode; }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageKey(), 0);
        } catch (Exception e) {
            // On failure an empty PackageInfo is returned, so the version name is null and the
            // version code is 0.
            return new PackageInfo();
        }
    }

    // the system

    public static String getBrand() { return Build.BRAND; }
    public static String getBuildId() { return Build.ID; }
    public static String getHardware() { return Build.HARDWARE; }
    public static String getSerialNumber() { return Build.SERIAL; }
    /**
     * Wall-clock time minus the time since boot, so it moves whenever the device clock is changed.
     */
    public static long getBootTimeMillis() { return System.currentTimeMillis() - SystemClock.elapsedRealtime(); }

    public static String getSystemProperty(String name) {
        try {
            // Reached by reflection; any failure, including a missing class, gives "".
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }

    /** 2 on Wi-Fi, 1 on another network, 0 offline. */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return 0;
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    /** The SIM's operator code (MCC and MNC), 0 when there is none. */
    public static int getCarrierType() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // An operator string such as "46001" gives 46001, and leading zeros are lost. An empty
            // or non-numeric string gives 0.
            return Integer.parseInt(manager.getSimOperator());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The SSID as WifiManager reports it; any failure gives "".
            return wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
            return "";
        }
    }
}
