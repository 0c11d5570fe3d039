/*
 * Static wrapper over a single MMKV store opened by a decoded id in multi-process mode; each
 * getter and setter reopens it through getMMKV. MMKV must be initialized through init before any
 * accessor is used. On its first call, init also migrates old data from the default MMKV instance
 * or a SharedPreferences file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class MmkvStore {

    private static final String storeId = new String(decodeBytes(new byte[]{}, 29));
    private static boolean initialized;

    private MmkvStore() {}

    private static void migrateLegacyData(Context application) {
        int storedState = getInt(StringDecoder.instance(new byte[]{}, 0), 0);

        // 仅在首次初始化时迁移旧数据
        if (storedState == 0 && !getBoolean(StringDecoder.instance(new byte[]{}, 112), false)) {
            MMKV oldKv = MMKV.defaultMMKV();
            // Chooses the migration source: a zero int under this key in the default MMKV copies
            // just one int value across, while any other value imports every entry of the named
            // SharedPreferences file.
            if (oldKv.getInt(StringDecoder.instance(new byte[]{}, 196), 0) == 0) {
                int legacyValue = oldKv.getInt(StringDecryptor.decryptString(new byte[]{}, 181), 0);
                putInt(StringDecryptor.decryptString(new byte[]{}, 170), legacyValue);
            } else {
                SharedPreferences oldSp = application.getSharedPreferences(StringDecoder.instance(new byte[]{}, 114), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(oldSp);
            }
            // Setting this flag makes the outer condition false on later runs, so migration
            // happens at most once per store.
            putBoolean(StringDecryptor.decryptString(new byte[]{}, 24), true);
        }

    }

    /**
     * A simple XOR decoding algorithm.
     */
    private static byte[] decodeBytes(byte[] sources, Integer size) {
        // Walks downward so each byte is XORed with its still-unchanged predecessor, then XORs the
        // first byte with size; the array is changed in place. Example: {1, 3} with size 5 gives
        // 3^1=2, then 1^5=4, so {4, 2}.
        for (int i = sources.length - 1; i > 0; i--) {
            sources[i] ^= sources[i - 1];
        }

        if (sources.length > 0) sources[0] ^= size;
        return sources;
    }

    /**
     * 删除全部的存储数据
     */
    public static void clear() {
        getMMKV().clearAll();
    }

    /**
     * mmkv 是否已经保存了本地的数据
     */
    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Every accessor goes through here, so all reads and writes share one store id and
        // multi-process mode.
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context app) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(app);
            }
            migrateLegacyData(app);
        }
        // UsageTimer init sits outside the guard, so it runs on every init call, while MMKV setup
        // and migration run only on the first.
        UsageTimer.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

}
