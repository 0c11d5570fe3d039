/*
 * Sends analytics events to MobclickAgent, adding app and device identifiers and timing values to
 * each event's parameters. init must run first: it records startTimeMillis, sets up the game agent
 * and UMConfigure with the manifest's app key and channel, then registers a crash client. onEvent,
 * trackTimed and trackEvent build timing parameters through buildDurationParams, which starts from
 * buildCommonParams, and hand them to reportEvent. reportEvent merges them again through
 * buildEventParams and needs the SdkManager context. logEvent sends to EventReporter instead of
 * MobclickAgent.
 */
package app.core.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.appinfo.AppInfo;

import app.util.LogUtils;
import app.util.ManifestMetaData;
import app.hook.lifecycle.SdkManager;
import app.core.common.hook.lifecycle.AppStartTracker;
import com.example.crash.umeng.CrashClientImpl;
import com.quavatec.EventReporter;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.TextDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 8);

    /**
     * Set by the first init call so that later calls return at once; it is set before the setup
     * runs, so a failed setup is not retried.
     */
    private static boolean initialized;
    /**
     * Wall-clock millis at init; stays 0 until init runs, which makes the elapsed value in
     * buildDurationParams wrap or clamp.
     */
    private static long startTimeMillis;
    private static String wifiSsid = "";

    public static void reportEvent(String eventType, Map<String, Object> params) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 63), StringDecoder.decodeString(new byte[]{}, 166) + eventType + TextDecoder.decodeString(new byte[]{}, 108) + params);
        // Without a context the event is dropped silently after the log line.
        Context ctx = SdkManager.getInstance().getContext();
        if (ctx == null) {
            return;
        }

        if (params != null) {
            // buildEventParams puts caller entries last, so a caller key that matches an
            // identifier key replaces the identifier value.
            MobclickAgent.onEventObject(ctx, eventType, buildEventParams(params));
        } else {
            MobclickAgent.onEvent(ctx, eventType);
        }
    }

    // Registers the crash client through a static setter looked up by reflection.
    private static void initCrashClient() {

        try {
            CrashClientImpl client = new CrashClientImpl();
            // The class and method name are resolved at runtime; the method must be public and
            // static and take an ICrashClient, since it is invoked with a null receiver.
            Method setMethod = Class.forName(TextDecoder.decodeString(new byte[]{}, 39)).getMethod(StringDecoder.decodeString(new byte[]{}, 105), ICrashClient.class);
            setMethod.invoke(null, client);
            LogUtils.logMessage(TextDecoder.decodeString(new byte[]{}, 32), StringDecoder.decodeString(new byte[]{}, 134));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logMessage(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 149) + e);
        }

    }

    public static void onEvent(String eventType) {
        // Only for this one event type is the current Wi-Fi SSID read and kept in wifiSsid before
        // reporting.
        if (StringDecoder.decodeString(new byte[]{}, 49).equals(eventType)) {
            wifiSsid = AppInfo.getWifiSsid();
        }
        // Passing 0 makes buildDurationParams measure seconds since the tracked app start.
        HashMap<String, Object> params = buildDurationParams(eventType, 0);
        reportEvent(eventType, params);
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTimeMillis = System.currentTimeMillis();

        // The game agent is initialised before UMConfigure, and page collection and the crash
        // client are set up after it.
        UMGameAgent.init(context);

        String appKey = ManifestMetaData.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 225));
        String channel = ManifestMetaData.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 131));
        String deviceId = AppInfo.loadDeviceId();
        LogUtils.logMessage(StringDecoder.decodeString(new byte[]{}, 110), TextDecoder.decodeString(new byte[]{}, 118) + deviceId);

        UMConfigure.init(context, appKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, channel);

        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        initCrashClient();
    }

    public static HashMap<String, Object> buildEventParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecoder.decodeString(new byte[]{}, 67), AppInfo.getPackageKey());
        if (!TextUtils.isEmpty(AppInfo.getStoredChannel())) {
            params.put(TextDecoder.decodeString(new byte[]{}, 61), AppInfo.getStoredChannel());
        }
        if (!TextUtils.isEmpty(AppInfo.getSavedId())) {
            params.put(TextDecoder.decodeString(new byte[]{}, 235), AppInfo.getSavedId());
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 140), AppInfo.getHelperDeviceId());
        if (extraParams != null) {
            // Entries are copied after the identifiers, so caller values win on key clashes.
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    public static void trackTimed(String eventType, int durationSeconds) {
        Log.i(TextDecoder.decodeString(new byte[]{}, 117), TextDecoder.decodeString(new byte[]{}, 127) + eventType);
        // A durationSeconds of 0 is treated as unknown and replaced by the time since app start.
        HashMap<String, Object> params = buildDurationParams(eventType, durationSeconds);
        reportEvent(eventType, params);
    }

    private static HashMap<String, Object> buildDurationParams(String eventType, int durationSeconds) {
        HashMap<String, Object> params = buildCommonParams(null);

        // Milliseconds since init, e.g. 5 seconds after init gives 5000; a negative result from
        // the int cast is clamped to 0.
        int elapsed = (int) (System.currentTimeMillis() - startTimeMillis);
        if (elapsed < 0) {
            elapsed = 0;
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 138), elapsed);

        if (durationSeconds == 0) {
            // The cast applies to the millisecond difference before dividing, e.g. 12,500 ms since
            // app start gives 12.
            durationSeconds = (int) (System.currentTimeMillis() - AppStartTracker.getStartTime()) / 1000;
        }
        // Durations above 40 seconds are reported as capped at 40.
        if (durationSeconds > 40) {
            // A value of 55 stores 40 under both the number and string keys and adds one more
            // fixed entry that the uncapped branch never writes.
            params.put(StringDecoder.decodeString(new byte[]{}, 194), 40);
            params.put(StringDecoder.decodeString(new byte[]{}, 25), "" + 40);
            params.put(TextDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 20));
        } else {
            // A value of 40 or less, including a negative one, is stored unchanged as both a
            // number and a string.
            params.put(TextDecoder.decodeString(new byte[]{}, 91), durationSeconds);
            params.put(StringDecoder.decodeString(new byte[]{}, 208), "" + durationSeconds);
        }

        return params;
    }

    public static void trackEvent(String eventType, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildDurationParams(eventType, 0);
        if (extraParams != null) {
            // putAll runs last, so caller entries can replace the identifier and timing values.
            params.putAll(extraParams);
        }
        reportEvent(eventType, params);
    }

    public static HashMap<String, Object> buildCommonParams(Map<String, String> extraParams) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(TextDecoder.decodeString(new byte[]{}, 48), AppInfo.getPackageKey());
        if (!TextUtils.isEmpty(AppInfo.getStoredChannel())) {
            params.put(StringDecoder.decodeString(new byte[]{}, 7), AppInfo.getStoredChannel());
        }
        if (!TextUtils.isEmpty(AppInfo.getSavedId())) {
            params.put(TextDecoder.decodeString(new byte[]{}, 100), AppInfo.getSavedId());
        }
        params.put(TextDecoder.decodeString(new byte[]{}, 100), AppInfo.getHelperDeviceId());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                // Values are Strings here, but the result map is typed Object so timing values can
                // be added later.
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    public static void logEvent(String eventName) {
        Log.d(TextDecoder.decodeString(new byte[]{}, 2), TextDecoder.decodeString(new byte[]{}, 140) + eventName);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(TextDecoder.decodeString(new byte[]{}, 220), eventName);
        data.put(TextDecoder.decodeString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 96));
        // The event name goes inside the data map under its own key, and every call reports under
        // the same fixed top-level event type.
        EventReporter.trackEvent(StringDecoder.decodeString(new byte[]{}, 108), data);
    }
}
