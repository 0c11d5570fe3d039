/*
 * Stores analytics events in a local SQLite table and hands them back in upload batches. Callers
 * get the single instance through getInstance or init and queue events with saveEventAsync, which
 * posts a DataSendTask to BackgroundPoster; that task reaches the private insert through
 * insertInto. Each row's extra JSON is AES-encrypted with a key built from Base64Codec key
 * material. queryEvents reads rows back in id order and decrypts them into a PendingBatch, and
 * deleteEvents removes the sent ids. Inserts and deletes both lock on the shared DatabaseHelper,
 * and both update UploadGate's cache-empty flag.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.HashUtil;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;

/**
 * 事件缓存，将触发的事件缓存于本地SQLite数据库中。
 */
public class EventCache {

    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 124);

    private static final boolean DEBUG_ENABLED = false;

    private static final int MAX_EVENT_COUNT = 300;
    /**
     * 200 * 1024 = 204800 bytes, the largest encrypted extra payload insertEvent will store;
     * larger events are dropped.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;

    private static final int MAX_AGE_DAYS = 7;

    /**
     * Batch budget in queryEvents, measured as the summed length of decrypted JSON strings: 300 *
     * 1024 = 307200 characters.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024;

    private static final String TABLE_NAME = StringDecoder3.decryptString(new byte[]{}, 215);

    private DatabaseHelper dbHelper;
    private static EventCache sInstance;

    /**
     * Runs once, from init. It builds the helper and then posts an ExpiredRecordCleaner for this
     * instance to BackgroundPoster, so the cleaner runs off the calling thread.
     */
    private EventCache() {
            Context context = AppContext.getContext();
            this.dbHelper = new DatabaseHelper(context);
            scheduleInit();
    }

    // Lets the background tasks reach the database helper.
    public static DatabaseHelper getHelper(EventCache cache) {
        return cache.dbHelper;
    }

    // Lets the background tasks run the private insert.
    public static void insertInto(EventCache cache, EventData event) {
        cache.insertEvent(event);
    }

    /**
     * A single static receiver is shared by every registration made in registerReceiver.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    /**
     * Listens for two broadcast actions, both handled by ActionReceiver.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder3.decryptString(new byte[]{}, 227));
        filter.addAction(StringDecryptor.decryptString(new byte[]{}, 141));
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null where clause deletes every row. Errors are only printed, so callers continue even if
     * the table was not cleared.
     */
    private void clearAll() {
        try {
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
            sqLiteDatabase.delete(StringDecryptor.decryptString(new byte[]{}, 177),
                    null, null);
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 205),
                    StringDecryptor.decryptString(new byte[]{}, 135));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries on a readable handle. It takes no lock, so
     * the count can change straight after it returns.
     */
    public long count() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecryptor.decryptString(new byte[]{}, 6));
    }

    /**
     * Called only from background tasks through insertInto. The lock on dbHelper serializes it
     * with deleteEvents, so the UploadGate flag each of them sets reflects a finished write.
     */
    private void insertEvent(EventData event) {
        synchronized(this.dbHelper) {
            // Invalid events are logged with their channel and dropped before the database is
            // opened.
            if (!event.isValid()) {
                Logger2.warn(StringDecryptor.decryptString(new byte[]{}, 33),
                        StringDecoder3.decryptString(new byte[]{}, 74) + event.getChannel());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decryptString(new byte[]{}, 28), event.getEventName());
            values.put(StringDecryptor.decryptString(new byte[]{}, 250), event.getAppId());
            values.put(StringDecryptor.decryptString(new byte[]{}, 30), event.getChannel());
            values.put(StringDecoder3.decryptString(new byte[]{}, 150), event.getMode());
            // The row is stamped with the time of insertion, not the time the event was created.
            values.put(StringDecoder3.decryptString(new byte[]{}, 228), System.currentTimeMillis());
            String content = event.getExtra().toString();
            // Only the extra JSON is encrypted. Name, app id, channel and mode stay plain text in
            // their own columns.
            byte[] data = encrypt(content);
            // The limit is checked after encryption, so it applies to the ciphertext length. For
            // example, 250000 bytes of output exceeds 204800 and the event is logged and
            // discarded.
            if (data.length > MAX_BLOB_SIZE) {
                Logger2.error(StringDecoder3.decryptString(new byte[]{}, 153),
                        StringDecoder3.decryptString(new byte[]{}, 196));
                return;
            }

            values.put(StringDecoder3.decryptString(new byte[]{}, 204), data);
            long insert = db.insert(StringDecryptor.decryptString(new byte[]{}, 192),
                    null, values);
            // 返回值 id, 可通过 id 区分插入的是第几条事件
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 126), StringDecoder3.decryptString(new byte[]{}, 157) + insert);
            // SQLiteDatabase.insert returns -1 on failure. In that case neither the last event
            // time nor the cache flag is touched.
            if (insert != -1L) {
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder3.decryptString(new byte[]{}, 11), StringDecoder3.decryptString(new byte[]{}, 82) + this.count());
                }

                long currentTimeMillis = System.currentTimeMillis();
                // The last event time is recorded only for events whose channel equals this one
                // fixed value.
                if (StringDecoder3.decryptString(new byte[]{}, 99).equals(event.getChannel())) {
                    Prefs.setLastEventTime(currentTimeMillis);
                }

                UploadGate.setCacheEmpty(false);
            }
        }
    }

    public static EventCache getInstance() {
        // Lazy path: without an instance it falls back to init with the application context from
        // AppContext.
        if (sInstance == null) {
            init(AppContext.getContext());
        }

        return sInstance;
    }

    /**
     * Double-checked locking makes sure the constructor runs once. The receiver registration after
     * the lock runs on every call, including calls made after the instance exists.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventCache.class) {
                if (sInstance == null) {
                    sInstance = new EventCache();
                }
            }
        }
        EventCache.registerReceiver(context);
    }


    /**
     * Returns at once; the write happens later on BackgroundPoster's thread.
     */
    public synchronized void saveEventAsync(EventData event){
        DataSendTask task = new DataSendTask(this, event);
        BackgroundPoster.post(task);
    }

    /**
     * The parameter i is a size threshold compared against each row's size column. The method
     * returns null when the first row exceeds it, when no ids were collected, or on any exception.
     */
    public PendingBatch queryEvents(int i) {
        Cursor cursor = null;

        try {
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
            // Rows come back ordered by the final query argument and are read one by one until the
            // character budget is reached.
            cursor = sqLiteDatabase.query(StringDecryptor.decryptString(new byte[]{}, 171), null, null, null, null, null,
                    StringDecryptor.decryptString(new byte[]{}, 244));
            int id_index = cursor.getColumnIndex(StringDecoder3.decryptString(new byte[]{}, 35));
            int type_index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 169));
            cursor.getColumnIndex(StringDecoder3.decryptString(new byte[]{}, 12));
            cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 137));
            int size_index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 43));
            int data_index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 43));
            int createtime_index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 167));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int count = 0;
            boolean isFirst = true;
            int totalEventSize = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(id_index);
                long createtime = cursor.getLong(createtime_index);
                String type = cursor.getString(type_index);
                byte[] data = cursor.getBlob(data_index);
                String json = null;
                if (data != null) {
                    json = decrypt(data);
                }


                // Only the first row is checked against i before reading. A first row larger than
                // i stops the batch and returns null with nothing collected.
                if (isFirst) {
                    int size = cursor.getInt(size_index);
                    if (size > i) {
                        Logger2.info(StringDecoder3.decryptString(new byte[]{}, 80),
                                StringDecoder3.decryptString(new byte[]{}, 220) + i + StringDecryptor.decryptString(new byte[]{}, 29) + size);
                        return null;
                    } else {
                        isFirst = false;
                    }
                }

                JSONObject event = new JSONObject(json);
                try {
                    events.put(event);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder3.decryptString(new byte[]{}, 12),
                            StringDecoder3.decryptString(new byte[]{}, 50), e);
                }
                // The row that crosses the budget is still part of the batch. With rows of 100000
                // characters, the totals go 100000, 200000, 300000, then 400000 ≥ 307200, so four
                // events are returned.
                totalEventSize += json.length();
                if (totalEventSize >= MAX_TOTAL_SIZE) {
                    Logger2.info(StringDecoder3.decryptString(new byte[]{}, 145),
                            StringDecryptor.decryptString(new byte[]{}, 80) + totalEventSize);
                    break;
                }
            }

            if (ids.size() <= 0) {
                return null;
            }
            boolean done;
            // After the loop runs past the last row, done is true. After a break, the cursor still
            // points at the row that filled the budget, and done becomes whether that row's size
            // exceeds i.
            if (cursor.isAfterLast()) {
                done = true;
                Logger2.info(StringDecoder3.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 162));
            } else {
                done = cursor.getInt(size_index) > i;
            }

            return new PendingBatch(events, count, ids, done);
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(StringDecryptor.decryptString(new byte[]{}, 218),
                    StringDecoder3.decryptString(new byte[]{}, 40), e);
            // A row too large for the cursor window makes the whole table unreadable in this way,
            // so every cached row is deleted instead of retried.
            clearAll();
        } catch (Exception e2) {
            Logger2.info(StringDecryptor.decryptString(new byte[]{}, 208),
                    "", e2);
        } finally {
            // Every exit path reaches this, so the cursor is closed whether the method returns a
            // batch, returns null or catches an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleInit() {
        ExpiredRecordCleaner cleaner = new ExpiredRecordCleaner(this);
        BackgroundPoster.post(cleaner);
    }

    /**
     * Takes the ids from a PendingBatch and deletes them in a single statement under the same lock
     * as insertEvent. It returns 0 for a null or empty list and on any error.
     */
    public int deleteEvents(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // The capacity is only an estimate from the first id's digit count. For ids [12,
                // 345, 6789] it is 2*3 + 3 + 16 = 25 characters, and the builder grows if the text
                // needs more.
                StringBuilder stringBuilder = new StringBuilder(
                        Long.toString(ids.get(0)).length() * ids.size() + ids.size() + 16);
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 244));
                stringBuilder.append(StringDecoder3.decryptString(new byte[]{}, 189));
                // The clause is a fixed prefix, the first id, each further id after a separator,
                // and a fixed suffix. The ids are written into the SQL text rather than passed as
                // bind arguments.
                stringBuilder.append(ids.get(0));
                int i = 1;
                int j = ids.size();
                while (i < j) {
                    stringBuilder.append(StringDecoder3.decryptString(new byte[]{}, 100));
                    stringBuilder.append(ids.get(i));
                    i++;
                }
                stringBuilder.append(StringDecryptor.decryptString(new byte[]{}, 0));
                int deletecount = db.delete(StringDecryptor.decryptString(new byte[]{}, 12), stringBuilder.toString(), null);
                Logger2.info(StringDecoder3.decryptString(new byte[]{}, 116),
                        StringDecryptor.decryptString(new byte[]{}, 130) + deletecount);
                // Counts the rows left after deleting and sets UploadGate's cache-empty flag only
                // when the table is now empty.
                long cacheSize = getInstance().count();
                UploadGate.setCacheEmpty(cacheSize == 0);
                Logger2.info(StringDecoder3.decryptString(new byte[]{}, 88),
                        StringDecryptor.decryptString(new byte[]{}, 153) + cacheSize);
                return deletecount;
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decryptString(new byte[]{}, 192),
                        StringDecryptor.decryptString(new byte[]{}, 81) + e);
                return 0;
            }
        }
    }

    /**
     * The AES key is the hex encoding of Base64Codec's key material, turned into bytes. Both
     * directions use the default charset, so decrypt returns the text that encrypt was given.
     */
    public static byte[] encrypt(String text) {
        byte[] key = Base64Codec.getKeyMaterial();
        String password = HashUtil.encodeHex(key, true);
        return AesCipher.encrypt(text.getBytes(), password.getBytes());
    }

    public static String decrypt(byte[] data) {
        byte[] key = Base64Codec.getKeyMaterial();
        String password = HashUtil.encodeHex(key, true);
        return new String(AesCipher.decrypt(data, password.getBytes()));
    }

    /**
     * Opens one database at schema version 1. onCreate runs a single stored statement, and
     * onUpgrade does nothing, so raising DB_VERSION would leave the existing table as it is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public static final String COLUMN_CREATE_TIME = null;

        private static final String DB_NAME = null;

        private static final int DB_VERSION = 1;

        public static final String COLUMN_EXTRA = null;

        public static final String COLUMN_TIME = null;

        public static final String COLUMN_SIZE = null;

        public static final String COLUMN_ID = null;

        public static final String COLUMN_TYPE = null;

        public static final String COLUMN_DATA = null;

        public static final String COLUMN_FLAG = null;

        public static final String COLUMN_PRIORITY = null;

        public DatabaseHelper(Context context) {
            super(context,
                    StringDecoder3.decryptString(new byte[]{}, 53), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder3.decryptString(new byte[]{}, 15));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
