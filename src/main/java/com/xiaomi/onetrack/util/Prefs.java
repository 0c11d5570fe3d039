/*
 * Keeps the SDK's small persisted values in the private SharedPreferences file "onetrack" and
 * reads the network carrier from the TelephonyManager. Every accessor looks up both through
 * AppContext's Context, so AppContext must hold a Context before any call. Writes go through
 * apply(), so a read right after sees the new value, but the disk write happens later. Missing
 * strings read as "" and missing longs as 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;

import java.util.UUID;

/** The SDK's stored values (SharedPreferences "onetrack"), and the carrier as the phone reports it. */
public class Prefs {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("onetrack", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing key gives "" rather than null, so callers such as getUserId test for empty
        // instead of null.
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, and it
        // reports no failure.
        prefs().edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier() {
        TelephonyManager tm = telephony();
        // A null telephony service gives "" instead of a NullPointerException;
        // getNetworkOperatorName is the carrier's display name.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getNetworkOperator() {
        TelephonyManager tm = telephony();
        // Unlike getCarrier, this is the numeric operator code (MCC followed by MNC), with the
        // same "" when there is no service.
        return tm == null ? "" : tm.getNetworkOperator();
    }

    // An anonymous id made once per install.
    public static synchronized String getUserId() {
        // The method is synchronized so two first callers cannot each make a different UUID and
        // overwrite each other's value; once stored, the id is reused until the preferences are
        // cleared.
        String id = getString("user_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            putString("user_id", id);
        }
        return id;
    }

    public static void setLastEventTime(long time) {
        putLong("last_event_time", time);
    }

    public static String getConfigString() {
        return getString("config");
    }

    public static void setConfigString(String value) {
        putString("config", value);
    }

    public static void setLastFetchTime(long time) {
        putLong("last_fetch_time", time);
    }

    public static String getChannelAssistantConfig() {
        return getString("channel_assistant_config");
    }

    public static void setChannelAssistantConfig(String value) {
        putString("channel_assistant_config", value);
    }

    public static long getChannelAssistantCacheActiveTime() {
        // This reads 0 when no active time has been stored yet.
        return prefs().getLong("channel_assistant_active_time", 0L);
    }

    public static void setChannelAssistantCacheActiveTime(long time) {
        putLong("channel_assistant_active_time", time);
    }

    public static String getSessionId() {
        return getString("session_id");
    }

    public static void setSessionId(String sessionId) {
        putString("session_id", sessionId);
    }

    public static String getLocalKey() {
        return getString("local_key");
    }

    public static void setLocalKey(String key) {
        putString("local_key", key);
    }
}
