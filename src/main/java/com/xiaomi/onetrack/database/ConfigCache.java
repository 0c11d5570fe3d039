/*
 * Keeps configuration records in memory, keyed by tag name, backed by a SQLite database opened
 * through DatabaseHelper, and answers typed lookups from the JSON each record holds. Reads go
 * through findEntry or findItem, which call loadEntry when a tag has no cached record or is marked
 * dirty; loadEntry runs a query task on the background poster and waits up to five seconds for it.
 * Writes go the other way: saveEntries upserts rows in one transaction and marks each tag dirty,
 * so the next read reloads it from the database. Event lookups search an array inside a record's
 * extras for the first item whose field matches the event name, and getSampleLimit prefers an
 * event's own value over the record's percent.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache.BackgroundPoster;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.guard.text.crypto.codec.StringDecoder;

@SuppressWarnings("AlibabaUndefineMagicConstant")
public class ConfigCache {
    private final static String TAG = null;

    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    private ConcurrentHashMap<String,CacheRecord> entries = new ConcurrentHashMap<>();
    private DatabaseHelper dbHelper;
    /**
     * Set to true by saveEntries and back to false by a successful loadEntry; findItem and
     * findEntry reload a tag while its flag is true.
     */
    private ConcurrentHashMap<String,Boolean> dirty = new ConcurrentHashMap<>();

    /**
     * Serves both as the fallback sample limit and as the upper bound readPercent accepts.
     */
    private final static int DEFAULT_PERCENT = 100;

    /**
     * The holder class is only initialised on the first call, so the constructor, and its read of
     * AppContext, runs then and never again.
     */
    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public void saveAsync(final List<CacheRecord> entries) {
        // The list is copied so that changes the caller makes after posting cannot alter the
        // batch; the method returns before anything is written.
        BackgroundPoster.post(new BatchInsertTask(this, new ArrayList<>(entries)));
    }

    public void deleteEntry(String tagName) {
        DeleteTask task = new DeleteTask(this, tagName);
        // A Runnable wrapped with a null result, used only so the caller can block until the
        // delete has run.
        FutureTask<Boolean> future = new FutureTask<>(task, null);
        BackgroundPoster.post(future);

        try {
            // Waits with no timeout, so a busy poster stalls the caller; a failure is only printed
            // and the cached record is dropped regardless.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        entries.remove(tagName);
    }
    /**
     * 获取存储的bool值
     *
     * @param tagName      tagName
     * @param eventName    eventName
     * @param key          key
     * @param defaultValue 默认值
     * @return boolean
     */
    public boolean getBooleanValue(String tagName, String eventName, String key, boolean defaultValue) {
        // getBoolean throws when the key is missing or not a boolean, so a missing item, a missing
        // key and a bad value all end in defaultValue.
        try {
            JSONObject item = findItem(tagName, eventName);
            if (item == null) {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 67));
                return defaultValue;
            }
            return item.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 119), StringDecryptor.decode(new byte[]{}, 129) + e.toString());
            return defaultValue;
        }
    }

    public String getExtra(String tagName){
        CacheRecord cacheRecord = findEntry(tagName);
        if(cacheRecord != null ) {
            // optString yields an empty string when the key is absent, so a missing record,
            // missing extras and a missing key all return "".
            if (cacheRecord.extras != null) {
                return (null == cacheRecord.extras) ? "" : cacheRecord.extras.optString(StringDecryptor.decode(new byte[]{}, 82));
            }
        }
        return "";
    }

    public int getScore(String tagName){
        CacheRecord cacheRecord = findEntry(tagName);
        if(cacheRecord != null) {
            JSONObject extra = cacheRecord.extras;
            if(extra != null){
                // optInt returns 0 for an absent or non-numeric key, the same as when there is no
                // record or no extras.
                return extra.optInt(StringDecoder.decode(new byte[]{}, 45));
            }
        }
        return 0;
    }

    public String getTagText(String tagName){
        CacheRecord cacheRecord = findEntry(tagName);
        if(cacheRecord != null) {
            // Returns rawData as stored, which can be null for an existing record whose text
            // column was never saved.
            return cacheRecord.rawData;
        }
        return "";
    }

    /**
     * 获取存储的String值
     *
     * @param tagName      tagName
     * @param eventName    eventName
     * @param key          key
     * @param defaultValue 默认值
     * @return String
     */
    public String getStringValue(String tagName, String eventName, String key, String defaultValue) {
        try {
            JSONObject item = findItem(tagName, eventName);
            if (item == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 14), StringDecryptor.decode(new byte[]{}, 45));
                return defaultValue;
            }
            // getString throws on a missing key, which is caught and turned into defaultValue.
            return item.getString(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 76), StringDecryptor.decode(new byte[]{}, 222) + e.toString());
            return defaultValue;
        }
    }


    /**
     * 获取存储的int值
     *
     * @param tagName      tagName
     * @param eventName    eventName
     * @param key          key
     * @param defaultValue 默认值
     * @return int
     */
    public int getIntValue(String tagName, String eventName, String key, int defaultValue) {
        try {
            JSONObject item = findItem(tagName, eventName);
            if (item == null) {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 174));
                return defaultValue;
            }
            // As with the other typed getters, any JSON error on the key falls through to the
            // catch and returns defaultValue.
            return item.getInt(key);
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 241), StringDecryptor.decode(new byte[]{}, 217) + e.toString());
            return defaultValue;
        }
    }


    /**
     * 获取存储的long值
     *
     * @param tagName      tagName
     * @param eventName    eventName
     * @param key          key
     * @param defaultValue 默认值
     * @return long
     */
    public long getLongValue(String tagName, String eventName, String key, long defaultValue) {
        try {
            JSONObject item = findItem(tagName, eventName);
            if (item == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decode(new byte[]{}, 3));
                return defaultValue;
            }
            return item.getLong(key);
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 70), StringDecryptor.decode(new byte[]{}, 33) + e.toString());
            return defaultValue;
        }
    }


    /**
     * @param tagName      tagName
     * @param eventName    eventName
     * @param key          key
     * @param defaultValue 默认值
     * @return double
     */
    public double getDoubleValue(String tagName, String eventName, String key, double defaultValue) {
        try {
            JSONObject item = findItem(tagName, eventName);
            if (item == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 28), StringDecryptor.decode(new byte[]{}, 204));
                return defaultValue;
            }
            return item.getDouble(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 169) + e.toString());
            return defaultValue;
        }
    }

    /**
     * The has check lets an absent key return false without touching optBoolean; any error also
     * gives false.
     */
    public boolean getFlag(String tagName, String key){
        try {
            CacheRecord cacheRecord = findEntry(tagName);
            if(cacheRecord != null) {
                JSONObject extra = cacheRecord.extras;
                if(extra != null) {
                    if (extra.has(key)) {
                        return cacheRecord.extras.optBoolean(key);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 199), StringDecryptor.decode(new byte[]{}, 5) + e.toString());
        }
        return false;
    }

    /**
     * Example: an empty tag gives 100; an event item holding 30 gives 30; no item or key gives -1
     * from getIntValue, so the record's percent is used; no record at all gives 100.
     */
    public long getSampleLimit(String tagName, String eventName){
        if(TextUtils.isEmpty(tagName)){
            return DEFAULT_PERCENT;
        }

        try {
            // Only a missing record triggers a load here; a dirty record is reloaded by findItem
            // inside getIntValue below.
            if(entries.get(tagName) == null){
                loadEntry(tagName);
            }
            CacheRecord cacheRecord = entries.get(tagName);
            if(cacheRecord != null) {
                //第一步-先取event的独有规则。默认为-1
                int ret = getIntValue(tagName, eventName, StringDecryptor.decode(new byte[]{}, 144), -1);

                //第二步-当ret为-1，则独有规则不存在
                if(ret == -1){
                    //独有规则不存在，则使用全局规则
                    cacheRecord = entries.get(tagName);
                    if(cacheRecord != null){
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 71) + cacheRecord.percent);
                        return cacheRecord.percent;
                    }
                }
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 199) + ret);
                return ret;
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 117) + e.toString());
        }
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 86));
        return DEFAULT_PERCENT;
    }

    /**
     * Private so that InstanceHolder is the only creator; the helper keeps whatever context
     * AppContext returns at that moment.
     */
    private ConfigCache() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    // Entry points used by the background tasks
    public static DatabaseHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    public static void writeEntries(ConfigCache cache, ArrayList list) {
        // Static bridge to the private batch write, run on whatever thread the caller uses.
        cache.saveEntries(list);
    }

    /**
     * Returns null for an empty tag or event name, a missing record, missing extras or no matching
     * item; when two items match, the first in the array wins.
     */
    private JSONObject findItem(String tagName, String key) {
        if (TextUtils.isEmpty(tagName) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            /**
             * 1. 如果缓存为空
             * 2. dirty不为空，dirty中包含该tagName，并且是脏数据
             * 这2中情况重新load一次数据
             */
            if (entries.get(tagName) == null ||
                    (dirty.containsKey(tagName) &&  dirty.get(tagName))) {
                loadEntry(tagName);
            }
            CacheRecord record = entries.get(tagName);
            // After a failed or timed-out load this is the older record, if one was cached, or
            // null.
            if (record == null) return null;
            if (record.extras == null) return null;

            if (record.extras != null) {
                // 找到事件配置
                JSONArray events = record.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 28));
                if (events != null)
                for (int i = 0; i < events.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the search through
                    // the catch and returns null.
                    JSONObject item = events.getJSONObject(i);
                    if (TextUtils.equals(key, item.optString(StringDecryptor.decode(new byte[]{}, 29)))) {
                        if (Logger2.debugEnabled)
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 47), StringDecryptor.decode(new byte[]{}, 252) + (item != null ? item.toString() : ""));
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 33) + e.toString());
        }
        return null;
    }

    /**
     * The record returned can be stale: when a reload fails, the previous record stays cached and
     * its dirty flag stays true, so every later call tries again.
     */
    public CacheRecord findEntry(String tagName) {
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 112) + tagName);
        if(TextUtils.isEmpty(tagName)){
            return null;
        }
        Logger2.debug(StringDecryptor.decode(new byte[]{}, 168), StringDecryptor.decode(new byte[]{}, 136) + dirty + StringDecoder.decode(new byte[]{}, 125) + entries.get(tagName));
        try {
            /**
             * 1. 如果缓存为空
             * 2. dirty不为空，dirty中包含该tagName，并且是脏数据
             * 这2中情况重新load一次数据
             */
            if (entries.get(tagName) == null ||
                    (dirty.containsKey(tagName) &&  dirty.get(tagName))) {
                loadEntry(tagName);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decode(new byte[]{}, 34) + e.getMessage());
        }
        return entries.get(tagName);
    }

    /**
     * Public wrapper so code outside the class can use the same range rule as readPercent.
     */
    public static int parsePercent(JSONObject json) {
        return readPercent(json);
    }

    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    public void loadEntry(String tagName) {
        RecordQueryTask task = new RecordQueryTask(this, tagName);
        FutureTask future = new FutureTask<>(task);
        BackgroundPoster.post(future);
        try {
            CacheRecord record = (CacheRecord) future.get(5L, TimeUnit.SECONDS);
            // A null result means nothing is cached for the tag, so the next lookup loads again.
            if (record != null) {
                entries.put(tagName, record);
                dirty.put(tagName, false);
                if (Logger2.debugEnabled)
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decode(new byte[]{}, 202) + tagName + StringDecoder.decode(new byte[]{}, 110) + record.toString());
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 176) + e.toString());

        }

    }

    /**
     * Example: a stored 45 gives 45, 150 or -3 fall outside 0..100 and give 100, and an absent key
     * gives 100; a null json throws inside the try and also gives 100.
     */
    private static int readPercent(JSONObject json) {
        int percent = DEFAULT_PERCENT;
        try {
            int value = json.optInt(StringDecoder.decode(new byte[]{}, 70), DEFAULT_PERCENT);
            if (value >= 0 && value <= DEFAULT_PERCENT) {
                percent = value;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecryptor.decode(new byte[]{}, 188), StringDecryptor.decode(new byte[]{}, 219) + e.getMessage());
        }

        return percent;
    }

    /**
     * Lazy-holder singleton: the JVM initialises INSTANCE once, on first access, without explicit
     * locking.
     */
    public static class InstanceHolder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        private InstanceHolder() {
        }

        public static ConfigCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Here entries is the parameter, not the cache map; the map is not updated, and new values
     * reach it only through a later reload caused by the dirty flag.
     */
    private void saveEntries(ArrayList<CacheRecord> entries) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            String selection = StringDecoder.decode(new byte[]{}, 113);
            for (CacheRecord entry : entries) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 142), entry.tagName);
                values.put(StringDecoder.decode(new byte[]{}, 153), entry.timestamp);
                // Columns are only put when non-null, so updating an existing row keeps its
                // previous extras or raw text.
                if (entry.extras != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 53), entry.extras.toString());
                }
                if (entry.rawData != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 203), entry.rawData);
                }
                // Counts rows with this tag to choose between update and insert, giving one row
                // per tag for every write that goes through this method.
                boolean find = DatabaseUtils.queryNumEntries(database, StringDecryptor.decode(new byte[]{}, 21), selection, new String[] {entry.tagName}) > 0;
                if (find) {
                    int affected = database.update(StringDecoder.decode(new byte[]{}, 190), values, selection, new String[] { entry.tagName });
                    Logger2.debug(StringDecryptor.decode(new byte[]{}, 204), StringDecryptor.decode(new byte[]{}, 137) + affected);
                } else {
                    long id = database.insert(StringDecoder.decode(new byte[]{}, 162), null, values);
                    Logger2.debug(StringDecryptor.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 25) + id);
                }
                // Marked per entry inside the loop, so if a later row fails and the transaction
                // rolls back, earlier tags are still marked dirty, which only causes an extra
                // reload.
                dirty.put(entry.tagName, true);
            }
            // Reached only when every row succeeded; endTransaction in the finally block then
            // commits, and otherwise rolls the whole batch back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 8), e);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger2.error(StringDecryptor.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 12) + e);
                }
            }
        }
    }
}
