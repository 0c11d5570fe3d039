/*
 * Fetches remote configuration entries for named tags from a server and stores them in ConfigCache
 * with a shared, randomized expiry. requestConfig first checks freshness through needsRefresh,
 * while fetchConfigs skips that check; both go to requestFromServer. requestFromServer allows one
 * request at a time through the isFetching flag, packs device values and the JSON body from
 * buildRequestBody into one map, posts it through HttpUtil and hands the reply to parseResponse. A
 * reply that passes the status check schedules each tag's next fetch in nextFetchTimes and passes
 * its items to handleItems, which picks a save path per item and writes default records for
 * requested tags the reply left out. ConfigHandler, fetchAsync and fetchAsyncObject move work onto
 * BackgroundExecutor.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.Session;
import com.xiaomi.onetrack.thread.BackgroundExecutor;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.codec.impl.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Every field and method is static, so all callers in the process share one fetch flag, one
 * schedule map and one main-thread handler.
 */
public class CloudConfigManager {
    private static final String UNUSED_TAG = StringDecryptor.decryptString(new byte[]{(byte) 85, (byte) -37, (byte) -97, (byte) -10, (byte) 108, (byte) -40, (byte) 25, (byte) -24, (byte) -95, (byte) 26, (byte) 126, (byte) -46, (byte) 52, (byte) -50, (byte) -50, (byte) -85, (byte) -11, (byte) -72, (byte) 50, (byte) 118, (byte) -4, (byte) -103, (byte) -77, (byte) -48, (byte) -76, (byte) -113, (byte) -109, (byte) -73, (byte) -118, (byte) 72, (byte) 39, (byte) -102, (byte) 66, (byte) -127, (byte) -42, (byte) 36, (byte) 35, (byte) -119, (byte) 107, (byte) -70, (byte) -58, (byte) 51, (byte) -92, (byte) -27, (byte) -101, (byte) -118, (byte) 71, (byte) 103, (byte) -27, (byte) -101, (byte) -78, (byte) -110, (byte) 85, (byte) -50, (byte) -78, (byte) 75, (byte) -81, (byte) 122, (byte) -103, (byte) -29, (byte) 120, (byte) 124, (byte) 11, (byte) -66, (byte) 47, (byte) -98, (byte) -77, (byte) 54, (byte) 33, (byte) -32, (byte) -67, (byte) 77, (byte) -78, (byte) -46, (byte) -95}, 192);
    /**
     * Thirty minutes (1,800,000 ms). markFetched schedules each tag's next fetch this far ahead,
     * and isFetchDue treats a stored time further ahead than this as not binding.
     */
    private static final long FETCH_INTERVAL_MS = 1800000;
    /**
     * Two days (172,800,000 ms). needsRefresh refetches when a cached expiry lies further in the
     * future than this.
     */
    private static final long EXPIRE_MS = 172800000L;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_IDLE = 0;
    /**
     * Maps a tag name to the wall-clock time in milliseconds before which isFetchDue reports no
     * fetch due. Only markFetched writes it, after a reply passes the status check.
     */
    private static ConcurrentHashMap<String, Long> nextFetchTimes = new ConcurrentHashMap<>();
    /**
     * Built when the class loads and bound to the main looper, so handleMessage runs on the UI
     * thread and only dispatches the real work elsewhere.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * Lets only one requestFromServer call run at a time. A call that finds the flag already set
     * returns without fetching, and its tags are not queued.
     */
    private static AtomicBoolean isFetching = new AtomicBoolean(false);
    /**
     * Shared with other classes through getPendingMap.
     */
    private static ConcurrentHashMap<String, Boolean> pendingMap = new ConcurrentHashMap<>();
    /**
     * Upper bound and fallback for a record's percent. parseWeight falls back to it for missing or
     * out-of-range input, and saveDefault always stores it.
     */
    private static final int MAX_WEIGHT = 100;
    private static final int DEFAULT_PRIORITY = 0;
    private static final String KEY_ERROR = StringDecoder.decode(new byte[]{64, 27, 90, -63, 76, -27, -114, 2, 1}, 9);
    private static final String KEY_DATA = StringDecoder.decode(new byte[]{47, -78, -94, -14, 83, -51, -73, 8, -77, -69, 12, -101, 127, 91, 20, 51, -126}, 214);
    private static final String KEY_STATUS = StringDecoder.decode(new byte[]{-32, -39, -38, -35, -34, -26, 31, -87, -114, -43}, 197);
    public static final String KEY_ITEMS = StringDecoder.decode(new byte[]{-93, -21, 60, 40, 58, -98, -23, -8, -43, 47}, 2);
    private static final String KEY_PRIORITY = StringDecoder.decode(new byte[]{-12, 119, -50, -2, -15, 20, 87, 89, -126, -79, 37, -50, 94, 91, 111, 39, 73, 33, 22, -25, -20}, 219);
    private static final String KEY_NAME = StringDecryptor.decryptString(new byte[]{97, -120, -19, -18, 124, 63, 43, 74, 17, -76, -11, -46, 44, -28, 51, 45, -126, -49, -45, 27}, 130);
    private static final String KEY_TYPE = StringDecryptor.decryptString(new byte[]{-112, 18, -30, 58, -40, 69, 46, -92, 119, -35, 38, 109}, 107);
    private static final String KEY_EXTRA = StringDecoder.decode(new byte[]{97, 102, 117, 25, -86, -14, -125, 81, 115, -69, -23, 36, -63, 0, 77, -96, 124, 38}, 75);
    public static final String KEY_VERSION = StringDecryptor.decryptString(new byte[]{-114, -41, 59, -43, 116, 25, 10, 76, -39, 81, 87, 93, -40, -90, -36, 63, 27, 10}, 145);
    public static final String KEY_REQUEST_URL = StringDecoder.decode(new byte[]{-109, 125, -25, -77, -30, 22, 126, -49, 18, -126, -112, 113, -51, -63, -42, 51, -1, -58, -82, -92, -45, 48, -80, -110, 59, -66, -72, -65, -119, -98, 40, -68, 10, -31, 13, -12, 85, 120, -105, 16, -97, -82, -71}, 195);
    public static final String KEY_RESPONSE_CODE = StringDecoder.decode(new byte[]{-49, -92, -64, -42, 101, -20, -83, -125, -81, -122, -81, -66, 113, -7, 96, 60, -102, 110, -75, -43, -37, 56, 73, 63, 22, 80, 71, 89, 26, -48, -91, -91}, 117);
    public static final String KEY_APP_ID = StringDecryptor.decryptString(new byte[]{3, 26, -36, -104, 83, 51, -70, 90, -59, 56, 5, 119, 37, 68, 54, -14, -15, -84, 127, 11}, 158);
    public static final String KEY_DEVICE = StringDecryptor.decryptString(new byte[]{-76, 50, 102, -32, -119, 99, -83, -94, -75, 73, -114, 125, 9, 111, 26, -123, 96, -118, -52, 44}, 3);
    public static final String KEY_SESSION = StringDecoder.decode(new byte[]{104, -115, 80, 69, 70, 61, 111, 115, -44, 114, -109, -97, 18, 12, -85, -42, -101, 28, 121}, 236);
    public static final String KEY_TIMESTAMP = StringDecryptor.decryptString(new byte[]{-24, 58, -25, -29, -92, -65, 112, -71, -34, 107, -16, -12, 82, -69, -33, 95, 29, -106, -45, 86, -45, -113, 91, 62, 71}, 27);

    /**
     * Acts only on message code 0. The message's obj must be a String, which is forwarded,
     * together with this handler, to a MessageTask on BackgroundExecutor.
     */
    public static class ConfigHandler extends Handler {
        /**
         * Private, so the static field above is the only instance this class creates.
         */
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{41, 59, -28, -128, 26, 31}, 28), StringDecoder.decode(new byte[]{82, 59, -114, -99}, 22) + msg.what);
            // Any other what code is logged and otherwise ignored.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    // The cast is inside the try, so a non-String obj causes a ClassCastException
                    // that is logged instead of escaping onto the main thread.
                    try {
                        String item = (String) msg.obj;
                        Logger2.debug(StringDecoder.decode(new byte[]{-56, -99, 15, -53, 119, -88, -43, -55, -62, 122}, 173), StringDecryptor.decryptString(new byte[]{-101, -106, -111, 47, -113, -110, -80, -105, -72, -35, 1, 35}, 190) + item);
                        BackgroundExecutor.post(new MessageTask(this, item));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.decode(new byte[]{-66, -105, -4, 20, 106, -120, -51, 109, -127, 66, 6}, 136), StringDecryptor.decryptString(new byte[]{-76, -77, 117, 109, 48, 28, -73, 42, -68, -74, 2, -22, 113, -35, -124, -57, 75, 1}, 231) + e.getMessage());
                    }
                } else {
                    Logger2.debug(StringDecoder.decode(new byte[]{43, 67, 75, -52, -7, -43, 69, 82, 60, 48, -99}, 220), StringDecryptor.decryptString(new byte[]{-44, -66, -115, 100, -6, 33, 62, 22, -127, 28, -33, 116}, 17));
                }
            }
        }
    }

    /**
     * Returns the shared map itself as a raw type. Changes a caller makes are seen by every other
     * user, and values must be cast.
     */
    public static ConcurrentHashMap getPendingMap() {
        return pendingMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Public form of the isFetchDue schedule check. Unlike needsRefresh, it looks at neither
     * network state nor the cache.
     */
    public static boolean shouldFetch(String name) {
        return isFetchDue(name);
    }

    /**
     * Decides whether requestConfig must go to the server. It returns false while offline and true
     * when nothing is cached for the name. Otherwise it returns true unless the cached expiry is
     * still in the future and at most EXPIRE_MS away.
     */
    private static boolean needsRefresh(String name) {
        if (!NetUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder.decode(new byte[]{58, 18, -29, -67, -122, 86, -118, -19, -100}, 177), StringDecoder.decode(new byte[]{73, -110, 89, 67, 107, -83, -10, 96, 12, 34, 67, -30}, 175));
            return false;
        }
        CacheRecord item = ConfigCache.getInstance().findEntry(name);
        if (item == null) {
            return true;
        }
        // Example: with now at 1,000 and a cached timestamp of 86,401,000 (one day ahead), both
        // tests hold and the cache is kept. A timestamp already passed, or one more than two days
        // ahead, for instance after the clock was set back, forces a refresh.
        long newTime = System.currentTimeMillis();
        if (item.timestamp >= newTime && item.timestamp - newTime <= EXPIRE_MS) {
            return false;
        }
        return true;
    }

    /**
     * A fetch is due when the tag was never marked, when its scheduled time has passed, or when
     * that time lies more than FETCH_INTERVAL_MS ahead. The last case can only arise if the clock
     * moved backwards. Example: marked at 0, so the next time is 1,800,000. At 600,000 the gap is
     * 1,200,000, so no fetch is due; at 1,800,001 the gap is negative, so one is due.
     */
    private static boolean isFetchDue(String name) {
        Long nextTime = nextFetchTimes.get(name);
        long currentTime = System.currentTimeMillis();
        return nextTime == null || nextTime - currentTime < 0 || nextTime - currentTime > FETCH_INTERVAL_MS;
    }

    /**
     * Goes to the server without checking needsRefresh. The raw list must hold Strings. Response
     * handling may remove entries from this same list through removeStale, so callers should not
     * rely on its contents afterwards.
     */
    public static void fetchConfigs(List tags) {
        requestFromServer(tags);
    }

    public static void requestConfig(String value) {
        if (needsRefresh(value)) {
            // A fresh mutable list is used because removeStale may call removeAll on it while the
            // reply is handled.
            List<String> tags = new ArrayList<>();
            tags.add(value);
            requestFromServer(tags);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{-50, 33, -66, -13, 84, 6, -19, -54}, 74), StringDecryptor.decryptString(new byte[]{-87, 23, 104, 45, -94, -17, 52, -100, -52, -15, 65, -101, 36, -91, 82, 18, -68, -43, 95, -48, 120, -89, 75, 60, -32, 29, -31, -114, -20, -73, 33, -31, 106, -93, 104, -78, 58, 67, 20, -6}, 109));
        }
    }

    /**
     * Builds a JSON array with one object per tag, holding the tag name and ConfigCache's stored
     * text for it. Two tags give a two-element array; an empty list gives an empty array string.
     * If any step throws, the loop stops and the objects built so far are returned.
     */
    private static String buildRequestBody(List<String> tags) {
        JSONArray rootArray = new JSONArray();
        try {
            for (int j = 0; j < tags.size(); j++) {
                JSONObject tagObject = new JSONObject();
                String tag = tags.get(j);
                tagObject.put(StringDecryptor.decryptString(new byte[]{-112, -24, -30, 51}, 104), tag);
                // If getTagText returns null, JSONObject.put removes that key, so the object
                // carries only the name.
                String tagContent = ConfigCache.getInstance().getTagText(tag);
                tagObject.put(StringDecryptor.decryptString(new byte[]{-116, -67, -106, -46, 55, 39, 105, -77, 36, -15, 41, 69}, 201), tagContent);
                rootArray.put(tagObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootArray.toString();
    }

    /**
     * Returns at once. The fetch for the given tag runs later inside a FetchTask on
     * BackgroundExecutor.
     */
    public static void fetchAsync(String TAG) {
        BackgroundExecutor.post(new FetchTask(TAG));
    }

    /**
     * Null or empty text is ignored. Parse failures are caught and logged, including the
     * NullPointerException thrown when optJSONObject finds no nested object. markFetched runs
     * before handleItems, so once the status check passes the tags are pushed 30 minutes out even
     * if item handling then throws.
     */
    public static void parseResponse(String value, List<String> tags) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // optInt returns 0 for a missing field, so a reply without this integer is treated
            // like a zero value. Any non-zero value leaves nextFetchTimes untouched, and
            // isFetchDue keeps reporting the tags as due.
            if (jsonObject.optInt(StringDecoder.decode(new byte[]{-65, 55, 67, -57, 37, -8, -112, 45}, 8)) == 0) {
                markFetched(tags);
                // A missing array comes back from optJSONArray as null, which handleItems treats
                // like an empty array.
                handleItems(jsonObject.optJSONObject(StringDecoder.decode(new byte[]{-36, -115, -102, -87}, 166)).optJSONArray(StringDecoder.decode(new byte[]{16, -16, -72, 60, 24, -74, -100, 51, 47, -17}, 62)), tags);
            }
        } catch (Exception e) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{-70, -106, -23, -36, -109, 87}, 200), StringDecryptor.decryptString(new byte[]{47, -49, -20, 16, 96, 71, 103, -105, -86, -52, 87, -79, 85, -71, 93, 2, 118}, 41) + e.toString());
        }
    }

    /**
     * Stamps each tag with now plus FETCH_INTERVAL_MS. Example: at 10,000 ms a tag gets 1,810,000.
     * A repeated name just overwrites its entry. A null or empty list does nothing.
     */
    private static void markFetched(List<String> tags) {
        if (tags != null && tags.size() != 0) {
            for (int j = 0; j < tags.size(); j++) {
                nextFetchTimes.put(tags.get(j), System.currentTimeMillis() + FETCH_INTERVAL_MS);
            }
        }
    }

    /**
     * The HTTP call and the parsing both run on the calling thread. tags must not be null, since
     * the first log line calls toString on it. The preference check comes before the flag, so when
     * it reports disabled nothing else happens.
     */
    private static void requestFromServer(List<String> tags) {
        Logger2.debug(StringDecoder.decode(new byte[]{Byte.MAX_VALUE, 63, 40, 122, -74, -69}, 91), StringDecryptor.decryptString(new byte[]{-123, 4, -93, -21, -92, -93, 81, -48, -61, 10, -22, -3, -8, -54, 86, -68, -5, 74}, 177) + tags.toString());
        if (PreferenceUtil.isDisabled(StringDecryptor.decryptString(new byte[]{-16, -30, -120, -38, -62, 55, 48, -111, -29, -64, 95, 119, -8, -62, 81, 43, -30, 86}, 24))) {
            return;
        }
        // Only the caller that flips the flag from false to true proceeds. The finally block
        // clears it even when building, posting or parsing throws, so one failure does not block
        // later fetches.
        if (isFetching.compareAndSet(false, true)) {
            // Every request value, including the JSON body built below, travels in this one map,
            // which is handed to HttpUtil.postFormSigned.
            Map<String, String> headers = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                OaidProvider oaidProvider = OaidProvider.getInstance();
                String oaid = oaidProvider.getOaid(context);
                headers.put(StringDecryptor.decryptString(new byte[]{-37, 47, 41, Byte.MAX_VALUE, 19, 97, -120, -38, 6, 74}, 112), oaid);
                headers.put(StringDecryptor.decryptString(new byte[]{-18, 102, -62, 78, -80, -106, -29, 73, -28, 46}, 17), DeviceUtil.getModel());
                headers.put(StringDecoder.decode(new byte[]{-86, 93, 26, 16, -70, -126, -15, -59, 57, 24, -60, 78}, 60), PreferenceUtil.getOsVersion());
                // One of two fixed values, chosen by PreferenceUtil.isInternational.
                String optInType = PreferenceUtil.isInternational() ? StringDecoder.decode(new byte[]{-12, -110}, 77) : StringDecoder.decode(new byte[]{-71, 54}, 77);
                headers.put(StringDecoder.decode(new byte[]{119, -110, 12, 55, 93, 62, -127, 58, -67, -1, 45, -90, -82, 3, 49, -114}, 237), optInType);
                headers.put(StringDecryptor.decryptString(new byte[]{-35, 68, 40, -51, -2, -124, -120, -38, -35, -36, -26, 33}, 94), StringDecoder.decode(new byte[]{-90, -110, -109, -63}, 253));
                headers.put(StringDecryptor.decryptString(new byte[]{53, -62, 108, 34, 85, 8, 23, -102, -87, 27, -94, -26, -41, -7}, 214), AppContext.getAppId());
                headers.put(StringDecryptor.decryptString(new byte[]{70, 103, 79, 70, 96, 102, 49, -85, -26, -87, 15, 88, -97}, 68), PreferenceUtil.getRegion());
                headers.put(StringDecryptor.decryptString(new byte[]{49, 11, 13, -70, -71, -63, 114, -27, -122, -33, -14, 92, 82}, 194), DeviceUtil.getDeviceId());
                headers.put(StringDecoder.decode(new byte[]{-79, 58, 72, -17, -59, -78, 32, -116, -116, 31, -29, 109, -127, -19, -103, 101, -106, -100, 9}, 234), PreferenceUtil.getBuildInfo());
                // The body lists each tag with its currently cached text, as built by
                // buildRequestBody.
                String requestBody = buildRequestBody(tags);
                headers.put(StringDecryptor.decryptString(new byte[]{-69, 0, 25, -6, 67, -16, -46, -77, -12, 74, -100, -72, Byte.MAX_VALUE, -24, 81, 45}, 164), requestBody);
                headers.put(StringDecoder.decode(new byte[]{124, -43, -60, 114, -70, -110, 124, 52, -88, -17, -17, 6, 30, -99, 95, 70, -21}, 132), AppContext.getAppVersion());
                headers.put(StringDecryptor.decryptString(new byte[]{103, -68, -55, -64, -32, -38, 19, -121, -36, 116}, 43), StringDecryptor.decryptString(new byte[]{-56, -60, 79, -7, -124, 88}, 188));
                headers.put(StringDecryptor.decryptString(new byte[]{-88, 38, 27, -100, -88, 90, 99, -42, -71, -18, -6, -118, -88, 6}, 131), StringDecoder.decode(new byte[]{-57, -110, -37, 74}, 253));
                String requestURL = Session.getInstance().getConfigUrl();
                Logger2.debug(StringDecoder.decode(new byte[]{12, 125, -20, -61, 40, 38, Byte.MAX_VALUE}, 243), StringDecoder.decode(new byte[]{100, -33, -94, -17, 37, 68, 67, -7, -100, -22, 61, -30, -43, -85, -80, 19, -47, -124, -75, -98, -2, -7, 52, 85, -6, -58, 9, 49}, 204) + requestURL);
                // The URL comes from the Session singleton at call time. Whatever text comes back,
                // even null or empty, goes to parseResponse, which skips empty input.
                String result = HttpUtil.postFormSigned(requestURL, headers, true);
                Logger2.debug(StringDecoder.decode(new byte[]{-19, 35, -60, -114, -120, -22}, 94), StringDecoder.decode(new byte[]{99, -54, -72, 36, -63, 54, -67, 26, -125, -12, -120, 10, -24, -122, 87, -56, -93, -44, 65, -23, -127, -3, 105, -17, -44, 25, 59}, 171) + result);
                parseResponse(result, tags);
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decryptString(new byte[]{60, -101, -83, -101, 72, 48, 52, 1}, 58), StringDecryptor.decryptString(new byte[]{-59, 37, -1, -19, 13, -29, -65, 45, 1, 31, 98, 85, -112, -84, -26, -15, 88, 56, 1, -19, -83, -94, -96, 66, -54, -11, -33, 21, 9, -10, 29, 48, 2, -7, 116, -113, 42, 65, -20, -76, -92, -52, 19, 87, -41, -124, -118}, 17) + e.getMessage());
            } finally {
                isFetching.set(false);
            }
        }
    }

    /**
     * With a non-empty array, each item with a non-empty name is saved, and requested tags the
     * reply omitted then get default records. With a null or empty array, every requested tag gets
     * a default record. All records written for one reply share the same expiredTime.
     */
    private static void handleItems(JSONArray items, List<String> tags) throws JSONException {
        Logger2.debug(StringDecryptor.decryptString(new byte[]{116, 22, 52, -125, 93}, 26), StringDecryptor.decryptString(new byte[]{55, -49, -96, 5, -84, 86, -10, -57, 37, 20, 113, -6, -49, 27, 50, -44, -56, 40, 101, 58, -123, -106, 84, -53, -48, 83, 19, 74, -19, 61}, 165));
        // Entries expire at a random point between one and two days from now
        long expiredTime = System.currentTimeMillis() + 86400000 + ((long) new Random().nextInt(86400000));
        if (items != null && items.length() > 0) {
            List<String> availableTags = new ArrayList<>();
            for (int k = 0; k < items.length(); k++) {
                JSONObject item = items.optJSONObject(k);
                // A null element reads as an empty name and is skipped, so it neither saves a
                // record nor counts as returned for removeStale.
                String name = item == null ? "" : item.optString(StringDecryptor.decryptString(new byte[]{44, -29, -100, 78, -104, 106, 29, -37, -20, 90, 26, -80, 102, 118, 79, -32, -105, 115}, 61));
                Logger2.debug(StringDecoder.decode(new byte[]{59, -2, 107, -112, -51, -49}, 134), StringDecoder.decode(new byte[]{-53, -26, 32, 79, -17, -77, 91, -43, -36, -42, -85, 108, -19, -68, -76, 26, -98, -100, -108}, 242) + name);
                if (!TextUtils.isEmpty(name)) {
                    availableTags.add(name);
                    saveItem(name, item, expiredTime);
                }
            }
            // The return keeps saveDefault below from also overwriting the tags that were just
            // saved.
            removeStale(tags, expiredTime, availableTags);
            return;
        }
        saveDefault(tags, expiredTime);
    }

    /**
     * Compares the item's remote priority with ConfigCache's stored score for the name. When no
     * positive score is cached, or the remote value is higher, the item's code picks the path: 0
     * or 1 goes to saveWithPriority, 2 to saveWithRemoteList, and anything else is only logged.
     * Otherwise saveSimple refreshes just the name and expiry. Example: cached 5 and remote 3 goes
     * to saveSimple; cached 5 and remote 7 takes the code path.
     */
    private static void saveItem(String name, JSONObject item, long expiredTime) throws JSONException {
        int remotePriority = item == null ? 0 : item.optInt(StringDecryptor.decryptString(new byte[]{-89, -30, 54, -84, 27, -24, -98, -6, -89, -98, -66, -43, 10}, 13));
        int cachedScore = ConfigCache.getInstance().getScore(name);
        Logger2.debug(StringDecryptor.decryptString(new byte[]{-22, 10, 15, -42, 103, 67}, 49), StringDecoder.decode(new byte[]{-65, 63, 71, 20, -92, -73, 71, -91, -15, 124, 4, 34}, 192) + cachedScore + StringDecoder.decode(new byte[]{88, 24, 65, -86, -87, 65, 3, 123, 29, 109, 73}, 209) + remotePriority);
        if (cachedScore <= 0 || remotePriority > cachedScore) {
            // optInt yields 0 for a missing code, so such items take the saveWithPriority path.
            int code = item != null ? item.optInt(StringDecoder.decode(new byte[]{Byte.MAX_VALUE, -58, -102, 85, 70, 31, -115, 71, -40, -77, -34, 17, -109, -91, 62, 87, Byte.MAX_VALUE, 20, -78, 93, 70, 119, 92, -90, -98, 37, -2, -107, 50, -102, 116}, 43)) : -1;
            Logger2.debug(StringDecryptor.decryptString(new byte[]{-62, -125, -41, -72, -69, -104, -64, -79, -49, 88, 89, -122, 83, -47, -98, -52, 122}, 1), StringDecoder.decode(new byte[]{-85, 104, -29, -116, 38, 118, 100, -71, 14, -45, -73}, 105) + code);
            if (code == 0 || code == 1) {
                saveWithPriority(item, expiredTime, remotePriority);
            } else if (code == 2) {
                saveWithRemoteList(item, expiredTime);
            } else {
                Logger2.debug(StringDecoder.decode(new byte[]{-40, -93, -4, 35, 110, -96, -80, 102, -65, 96, -97, -23, 17, -32, 105, -103, 54, -91, 39, -110, 13}, 182), StringDecryptor.decryptString(new byte[]{-95, 66, 20, -61, -81, -27, 38, -109, -28, 109, 38, -102, -29, 123, 92, -82, 46, 26, -42, 121}, 20));
            }
        } else {
            saveSimple(item, expiredTime);
        }
    }

    /**
     * Saves one record with raw data, name, percent and expiry. Its extras are the item itself,
     * after attachMergedArray has merged the item's array with the one cached under the same name.
     * Without the required field nothing is saved, and only the two log lines run.
     */
    private static void saveWithRemoteList(JSONObject item, long expiredTime) {
        List<CacheRecord> items = new ArrayList<>();
        if (item == null || !item.has(StringDecoder.decode(new byte[]{-59, 35, -100, 108, 100, -63, 34, -19, -18, Byte.MIN_VALUE}, 107))) {
            Logger2.debug(StringDecoder.decode(new byte[]{-95, Byte.MAX_VALUE, 30, 7, -45, -14, 86, -4, -109, 109}, 254), StringDecryptor.decryptString(new byte[]{-126, -23, 17, -75, -40, -12, 101, -18, 81, -54, 89, 13, 29, -79, 67, -9, 56, 111, -100, -43}, 43));
        } else {
            CacheRecord info = new CacheRecord();
            info.rawData = item.optString(StringDecoder.decode(new byte[]{103, -44, 56, -16, -95, 100, -67, 43, -40, 86}, 206));
            info.tagName = item.optString(StringDecryptor.decryptString(new byte[]{13, -104, -49, 0, -75, -87, -64, -18, -32, 67, 32, -7, -36, 100, -116, -11}, 17));
            info.percent = parseWeight(item);
            info.timestamp = expiredTime;
            // attachMergedArray returns null if merging throws, and the record is then saved with
            // null extras.
            info.extras = attachMergedArray(info.tagName, item);
            items.add(info);
        }
        if (!items.isEmpty()) {
            ConfigCache.getInstance().saveAsync(items);
        } else {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{54, 41, -11, -110, -88, Byte.MIN_VALUE, 66, -67, -67, -64, 51, -13, -39, Byte.MAX_VALUE, 25, -19}, 209), StringDecoder.decode(new byte[]{74, 32, -91, -10, 20, -10, -76, Byte.MAX_VALUE, 85, 26, -77, -17, 38, 106, -64, -78}, 202));
        }
    }

    /**
     * Refreshes only the name and expiry of an entry whose cached score outranks the reply.
     * rawData, percent and extras are not set here.
     */
    private static void saveSimple(JSONObject item, long expiredTime) {
        List<CacheRecord> items = new ArrayList<>();
        if (item != null) {
            CacheRecord info = new CacheRecord();
            info.tagName = item.optString(StringDecryptor.decryptString(new byte[]{-15, -92, 31, -23, 0, -7, -36, -80, -86, -68, -89, -125, -10, -15, -124, -1}, 44));
            info.timestamp = expiredTime;
            items.add(info);
        }
        if (!items.isEmpty()) {
            ConfigCache.getInstance().saveAsync(items);
        } else {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{-4, 54, 58, -54, 32, -82, 29, -82, -128, -47, -89, -100, 16, -4, 84, -66}, 176), StringDecoder.decode(new byte[]{-28, 61, -101, -13, 123, -84, -111, 74, -96, 35, -41, -6, Byte.MIN_VALUE, 40}, 37));
        }
    }

    /**
     * Stores the whole item as extras. When the item lacks the checked field, an array taken from
     * the cached entry's extras is first written into the item, so saving the new extras keeps
     * that array. The item object passed in is modified by this.
     */
    private static void saveWithPriority(JSONObject item, long expiredTime, int priority) throws JSONException {
        List<CacheRecord> items = new ArrayList<>();
        if (item != null) {
            CacheRecord info = new CacheRecord();
            info.rawData = item.optString(StringDecoder.decode(new byte[]{-99, 106, 28, 39, -75, 105, -109, -74, -70, 55, 45}, 132));
            info.tagName = item.optString(StringDecryptor.decryptString(new byte[]{-49, -102, -67, -99, 6, 85, 44, -56, -92, -50, 80, 83, -10, -80, 100, -24}, 191));
            info.percent = parseWeight(item);
            info.timestamp = expiredTime;
            if (!item.has(StringDecoder.decode(new byte[]{-4, 13, 3, -15, 21, 93, -70, -30, -123, -5, -29, -37}, 127))) {
                CacheRecord old = ConfigCache.getInstance().findEntry(info.tagName);
                if (!(old == null || old.extras == null || old.extras.optJSONArray(StringDecryptor.decryptString(new byte[]{-113, -72, 96, 42, -85, -123, -34, 3, 109, 70, -109, -33, -16, -11, -29, 81, -42, 112}, 229)) == null)) {
                    item.put(StringDecryptor.decryptString(new byte[]{-112, 25, 65, -3, -56, -35}, 167), old.extras.optJSONArray(StringDecoder.decode(new byte[]{100, 70}, 230)));
                }
            }
            // The item object itself, possibly carrying the copied array, becomes extras.
            info.extras = item;
            items.add(info);
        }
        if (!items.isEmpty()) {
            ConfigCache.getInstance().saveAsync(items);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{-23, -67, 20, 88, 75, 28, -39, -33, 84, -43, -45, -43}, 54), StringDecoder.decode(new byte[]{-40, Byte.MAX_VALUE, Byte.MAX_VALUE, 65, 76, -71, 76, -22, -33, -97, -21, -124, -16, 100, -53, -48}, 197));
        }
    }

    /**
     * Reads the percent field, defaulting to MAX_WEIGHT when it is absent or not numeric, and
     * accepts only 0 to 100. Example: 40 stays 40, while -5 or 150 become 100. A null item throws
     * inside the try and also yields 100.
     */
    private static int parseWeight(JSONObject item) {
        int value = MAX_WEIGHT;
        try {
            int parsed = item.optInt(StringDecoder.decode(new byte[]{17, 116, 117, -80, 101, 24, 59, -80, -14, -39, -83, 63, -74}, 245), MAX_WEIGHT);
            if (parsed >= 0 && parsed <= MAX_WEIGHT) {
                value = parsed;
            }
            return value;
        } catch (Exception e) {
            Logger2.debug(StringDecryptor.decryptString(new byte[]{63, 71, 65, 42, -75, Byte.MAX_VALUE, -38, -5, -108, -121, 36, -67, 99, -76, -103, Byte.MIN_VALUE}, 80), StringDecryptor.decryptString(new byte[]{-76, 82, 9, 58, -37, -13, 22, -30, -103, 119, 39, 120, -15, -35, 49, -109, 102, 8, -104, -126, 32, -14, 50, -120, -39}, 213) + e.getMessage());
            return MAX_WEIGHT;
        }
    }

    /**
     * Sets an array field on the given item to the merge of the cached entry's array, if any, with
     * the item's own array, then returns the same item. Any exception, including one from a null
     * item, is logged and null is returned.
     */
    private static JSONObject attachMergedArray(String name, JSONObject item) {
        try {
            CacheRecord old = ConfigCache.getInstance().findEntry(name);
            JSONArray oldExtras = null;
            if (old != null && old.extras != null) {
                oldExtras = old.extras.optJSONArray(StringDecryptor.decryptString(new byte[]{85, -111, 37, -55, -106, 68, -106, -83, -45, 105, 54, -86, 49, -68, -58, -3}, 93));
            }
            JSONArray newExtras = item.optJSONArray(StringDecoder.decode(new byte[]{-101, 126, -120, Byte.MAX_VALUE, 105, -91, 103, 9, 70, -39, 113, -28, -89, -15, -44, 87}, 148));
            item.put(StringDecryptor.decryptString(new byte[]{90, 23, 29, -99, 4, -2, 38, -28, 26, 35, -96, -61, -71, -119, -102, 26}, 55), mergeArrays(oldExtras, newExtras));
            return item;
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{-29, -42, -93, -69, 83, 16, -89, -20, 15, -113, 2, 113, -90}, 88), StringDecryptor.decryptString(new byte[]{-2, -74, -114, 122, 45, -55, 41, -18, -27, -99, 97, -9, -71, 58, -58, 14, 102, -19, -23, 41, -9, -66, 92, -108, -93, -29, 67, -46, 37, -21, 49}, 61) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the old array itself and edits it in place. For each new element, it removes the
     * first old element with the same name, then appends the new element unless the field check
     * below rejects it. A rejected element therefore deletes its same-named entry. Example: old
     * [a, b] and new [b', c] give [a, b', c]; if b' is rejected, the result is [a, c].
     */
    private static JSONArray mergeArrays(JSONArray oldExtras, JSONArray newExtras) {
        JSONArray resultArray = oldExtras;
        for (int n = 0; newExtras != null && n < newExtras.length(); n++) {
            try {
                JSONObject newItem = newExtras.optJSONObject(n);
                String newName = newItem.optString(StringDecryptor.decryptString(new byte[]{69, -87, 40, -96, -128, 75, 71, -103, -11, 23, -45, 26, Byte.MAX_VALUE, -39, 23, -74}, 207));
                // An existing entry with the same name is replaced by the new one
                for (int m = 0; resultArray != null && m < resultArray.length(); m++) {
                    // A null element on either side throws, and the catch then returns whatever
                    // has been merged so far.
                    if (TextUtils.equals(newName, resultArray.optJSONObject(m).optString(StringDecryptor.decryptString(new byte[]{105, -55, 21, -119, Byte.MIN_VALUE, -70, 32, -35, -85, -9, 94, 23}, 99)))) {
                        resultArray.remove(m);
                        break;
                    }
                }
                if (!newItem.has(StringDecryptor.decryptString(new byte[]{-64, -122, 118, 9, 62, -19, 110, 31, -99, -17, 25, -68, -109, -124, -103, -108}, 19)) || (newItem.has(StringDecryptor.decryptString(new byte[]{96, 83, -120, -55, 102, -32, 7, 64, 35, 23, -33, -115, 123, 43, -124, 111, 123, 79}, 160)) && !TextUtils.equals(newItem.optString(StringDecoder.decode(new byte[]{-121, -114, 48, -100, -5, -90, -6, -101, -120, -46, 24, 25, -3, 58, -56, 110, 60, -29}, 228)), StringDecoder.decode(new byte[]{34, -22}, 191)))) {
                    // Created only when needed, so with no old array and nothing appended the
                    // method returns null.
                    if (resultArray == null) {
                        resultArray = new JSONArray();
                    }
                    resultArray.put(newItem);
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{-12, -2, 122, -55, -106, -49, -63, -35, -112, -36, -24, -74, -23, -49, -52, -120, 76, 72, -45}, 183), StringDecryptor.decryptString(new byte[]{32, -79, -17, 71, 40, -116, -127, -14, 35, -41, -58, 53, -37, 76, 99, -105, -29, -45, 8, 17, -38, -92, 36, -9, -126, -50, 27, 84, 56, -32, 120, 107, -116, -20, 89}, 44) + e.toString());
                return resultArray;
            }
        }
        return resultArray;
    }

    /**
     * Only when the counts differ, every returned name is removed from tags and the rest get
     * default records. Example: requested [a, b, c] and returned [a, c] leave tags as [b], and b
     * gets a default record. This changes the caller's list.
     */
    private static void removeStale(List<String> tags, long expiredTime, List<String> availableTags) {
        try {
            if (tags.size() != availableTags.size()) {
                tags.removeAll(availableTags);
                saveDefault(tags, expiredTime);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{101, 19, 60, 28, -5, 83, 98, -52, 110, 24, -37, 61, 21, -59, -30, 43, -125, 59}, 142), StringDecoder.decode(new byte[]{-9, -90, 113, 28, -126, -14, -60, -11, 77, -67, -93, Byte.MIN_VALUE, -106, 76, -96, 16, -50, -36, 118, 66, -108, -95, -69, 1}, 182) + e.toString());
        }
    }

    /**
     * Builds one record per tag with full percent and the shared expiry, and saves them all in a
     * single saveAsync call. An empty list still leads to a call with an empty list.
     */
    private static void saveDefault(List<String> tags, long expiredTime) {
        try {
            List<CacheRecord> newItems = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                CacheRecord item = new CacheRecord();
                item.tagName = tags.get(i);
                item.percent = MAX_WEIGHT;
                item.timestamp = expiredTime;
                newItems.add(item);
            }
            ConfigCache.getInstance().saveAsync(newItems);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{74, 44, -82, -78, 58, -48, 45, 37, 45, -80, 1, 38, -98, 28}, 106), StringDecoder.decode(new byte[]{-78, -30, 57, -13, 29, 122, -108, -85, -103, 85, -23, -108, -65, -20, -60, 96, -89, -58, 31, 56, -89, -88, -14, -96, -48}, 36) + e.toString());
        }
    }

    /**
     * Returns at once. The given object is handed to a DelayedMessageTask that runs on
     * BackgroundExecutor.
     */
    public static void fetchAsyncObject(JSONObject obj) {
        BackgroundExecutor.post(new DelayedMessageTask(obj));
    }

}
