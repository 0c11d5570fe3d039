/*
 * Fetches a remote configuration over HTTP, stores it in Prefs and turns its array of priority and
 * time pairs into a cached map that getIntervals reads. schedule posts a ConfigFetchTask to
 * BackgroundExecutor. fetchIfNeeded requests only when shouldFetch allows it, while fetchNow
 * always requests. requestConfig builds a form of device and app parameters, posts it to the
 * session base URL plus ENDPOINT and passes the reply to saveConfig. saveConfig keeps the config
 * only on a zero code, clears intervalMap so the next getIntervals call reparses it, and sets the
 * next refresh time one to two days ahead.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Prefs;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.Session;
import com.xiaomi.onetrack.thread.BackgroundExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.strings.codec.impl.StringDecoder;

public class ConfigFetcher {
    private static final String TAG = StringDecoder.decryptString(new byte[]{},
            86);
    private static final String PREF_NAME = StringDecoder.decryptString(new byte[]{},
            218);
    private static final String KEY_INTERVAL = StringDecryptor.decryptString(new byte[]{},
            134);
    private static final String KEY_CACHE_TIME = StringDecoder.decryptString(new byte[]{},
            113);
    public static final String ENDPOINT = StringDecryptor.decryptString(new byte[]{},
            112);
    /**
     * Two days in milliseconds, 2*24*60*60*1000 = 172,800,000. shouldFetch uses it to reject a
     * stored refresh time that lies further than this in the future.
     */
    private static final long EXPIRE_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000L;
    /**
     * Maps priority to time, filled lazily by getIntervals from the stored config and cleared by
     * saveConfig. Empty means not parsed yet, or no valid entries found.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap();

        public static void schedule() {
        BackgroundExecutor.post(new ConfigFetchTask());
    }

        public static void fetchIfNeeded() {
        if (shouldFetch()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.decryptString(new byte[]{},
                    17), StringDecoder.decryptString(new byte[]{},
                    201));
        }
    }

    /**
     * Returns the cached map when it is filled. Otherwise it parses the stored config's array and
     * keeps only entries whose priority and time are both positive. The live map is returned, so
     * callers see later clears. If parsing fails or yields nothing, a new default map is returned
     * and not cached, so the stored config is parsed again on each call until it yields entries.
     */
    public static Map<Integer, Integer> getIntervals() {

        try {
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }

            String interval = Prefs.getChannelAssistantConfig();
            if (!TextUtils.isEmpty(interval)) {
                JSONObject jsonObject = new JSONObject(interval);
                JSONArray array = jsonObject.optJSONArray(StringDecryptor.decryptString(new byte[]{},
                        238));

                // If the array key is missing, optJSONArray gives null and array.length() throws;
                // the catch below absorbs it and the defaults are used.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    int priority = json.optInt(StringDecoder.decryptString(new byte[]{},
                            169));
                    int time = json.optInt(StringDecryptor.decryptString(new byte[]{},
                            143));
                    // A missing field reads as 0 through optInt, so an entry with a priority but
                    // no time adds nothing.
                    if (priority > 0 && time > 0) {
                        intervalMap.put(priority, time);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decryptString(new byte[]{},
                    31), StringDecryptor.decryptString(new byte[]{},
                    90) + e.toString());
        }
        if (intervalMap.isEmpty()) {
            return defaultIntervals();
        }

        return intervalMap;
    }

        public static void fetchNow() {
        requestConfig();
    }

    private static boolean shouldFetch() {
        if (!NetUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder.decryptString(new byte[]{},
                    60), StringDecoder.decryptString(new byte[]{},
                    239));
            return false;
        }

        String channelAssistantConfig = Prefs.getChannelAssistantConfig();
        if (TextUtils.isEmpty(channelAssistantConfig)) {
            return true;
        }

        // Refetch once expired, or when the stored time lies more than two days ahead
        long channelAssistantCacheActiveTime = Prefs.getChannelAssistantCacheActiveTime();
        return channelAssistantCacheActiveTime < System.currentTimeMillis() || Math.abs(channelAssistantCacheActiveTime - System.currentTimeMillis()) > EXPIRE_INTERVAL_MS;
    }

    /**
     * Returns early when PreferenceUtil reports this request disabled. Only IOException is caught
     * here, so other exceptions raised while building the parameters reach the caller.
     */
    private static void requestConfig() {
        if (PreferenceUtil.isDisabled(StringDecoder.decryptString(new byte[]{},
                176))) {
            return;
        }

        Map<String, String> params = new HashMap();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecoder.decryptString(new byte[]{},
                    225), OaidProvider.getInstance().getOaid(context));
            params.put(StringDecoder.decryptString(new byte[]{},
                    27), DeviceUtil.getModel());
            params.put(StringDecryptor.decryptString(new byte[]{},
                    209), PreferenceUtil.getOsVersion());
            params.put(StringDecryptor.decryptString(new byte[]{},
                    184), PreferenceUtil.isInternational() ? StringDecoder.decryptString(new byte[]{},
                    118) : StringDecoder.decryptString(new byte[]{},
                    3));
            params.put(StringDecryptor.decryptString(new byte[]{},
                    92), StringDecoder.decryptString(new byte[]{},
                    188));
            params.put(StringDecryptor.decryptString(new byte[]{},
                    132), AppContext.getAppId());
            params.put(StringDecoder.decryptString(new byte[]{},
                    253), PreferenceUtil.getRegion());
            params.put(StringDecoder.decryptString(new byte[]{},
                    56), DeviceUtil.getDeviceId());
            params.put(StringDecryptor.decryptString(new byte[]{},
                    69), PreferenceUtil.getLanguage());
            params.put(StringDecryptor.decryptString(new byte[]{},
                    225), StringDecryptor.decryptString(new byte[]{},
                    191));
            // The URL is the session base URL with ENDPOINT appended. The signed form reply goes
            // straight to saveConfig, which ignores an empty body.
            String url = Session.getInstance().getBaseUrl() + ENDPOINT;
            String responseJson = HttpUtil.postFormSigned(url, params, true);
            Logger2.debug(StringDecoder.decryptString(new byte[]{},
                    228), StringDecryptor.decryptString(new byte[]{},
                    100) + url + StringDecoder.decryptString(new byte[]{},
                    67) + responseJson);

            saveConfig(responseJson);
        } catch (IOException e) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                    122), StringDecryptor.decryptString(new byte[]{},
                    204) + e.toString());
        }
    }

    /**
     * Fallback used when no valid intervals are stored: priority 1 maps to 1000, priority 2 to
     * 15000 and priority 3 to 15*60*1000 = 900000. A new map is built on each call, so callers
     * cannot change the cached state through it.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> defaultMap = new HashMap();
        defaultMap.put(1, 1000);
        defaultMap.put(2, 15000);
        defaultMap.put(3, 15 * 60 * 1000);
        return defaultMap;
    }

    private static void saveConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(json);
            int code = root.optInt(StringDecoder.decryptString(new byte[]{},
                    136));
            // A missing code field also reads as 0 through optInt, so it is handled as success.
            if (code == 0) {
                String sessionId = root.optString(StringDecoder.decryptString(new byte[]{},
                        48));
                JSONObject channelAssistantConfig = root.optJSONObject(StringDecryptor.decryptString(new byte[]{},
                        91));
                // When the config object is absent, the stored config and session id stay as they
                // were, but the refresh time below is still pushed ahead.
                if (channelAssistantConfig != null) {
                    JSONObject sessionConfig =
                            channelAssistantConfig.optJSONObject(StringDecryptor.decryptString(new byte[]{},
                                    37));
                    if (sessionConfig != null) {
                        Session.getInstance()
                                .updateConfig(sessionConfig);
                    }

                    Prefs.setChannelAssistantConfig(channelAssistantConfig.toString());
                    // Clearing forces the next getIntervals call to parse the newly stored config
                    // instead of returning the old entries.
                    intervalMap.clear();
                    Prefs.setSessionId(sessionId);
                }

                // Next refresh between one and two days from now
                Prefs.setChannelAssistantCacheActiveTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000 +
                        new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException e) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{},
                    17), StringDecryptor.decryptString(new byte[]{},
                    104) + e.toString());
        }
    }

    
}
