/*
 * Stores analytics event records in a one-table SQLite database and hands them back out in capped
 * upload batches. A lazily created singleton owns one DatabaseHelper. The insert, load, delete,
 * update and trim methods all synchronize on that helper, so calls from the background executor
 * run one at a time. Records enter through submitTask, which queues a SubmitTask, or through
 * trackEvent. loadEvents returns up to 100 rows that pass shouldUpload, and deleteByIds and
 * updateStatus act on lists of row ids. Creating the instance also queues a RecordCleaner job.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventData;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.thread.BackgroundExecutor;
import com.xiaomi.onetrack.upload.QueryResult;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.crypto.StringDecoder3;
import app.crypto.StringDecryptor;

public class EventDatabase
{
    private static final String TAG = null;
    private static final String TABLE_NAME = null;
    private static final int MAX_CACHE_BYTES = 200 * 1024; // 200KB
    /**
     * Caps how many due rows a single loadEvents call collects before it stops scanning.
     */
    private static final int BATCH_SIZE = 100; // batch read size
    /**
     * Retry levels at or above this value never pass shouldUpload, and trimRecords passes it as
     * the only argument of its query and delete condition.
     */
    private static final int MAX_LEVEL = 4; // Maximum level
    private static final int RETENTION_DAYS = 7;
    private static final int TIMEOUT_SECONDS = 300;
    /**
     * Set once by init and reused by getInstance afterwards.
     */
    private static EventDatabase instance;
    /**
     * Besides opening the database, this helper is the monitor that every synchronized method here
     * locks on.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Takes the context from AppContext rather than from a parameter, then queues the cleanup job,
     * so each construction starts a RecordCleaner on the background executor.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        scheduleInit();
    }

    /**
     * Double-checked locking builds the instance at most once. The context argument is not passed
     * on, because the constructor fetches its own context from AppContext.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Falls back to init with the AppContext context, so callers need not call init first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Hands the event to the background executor instead of writing on the caller's thread. If
     * posting throws, the error is only logged and the event is not stored.
     */
    public void submitTask(EventData eventData) {
        try {
            BackgroundExecutor.post(new SubmitTask(this, eventData));
        } catch (Throwable e) {
            Logger2.debug(StringDecryptor.decode(new byte[] {}, 132),
                StringDecoder3.decode(new byte[] {}, 116) + e.getMessage());
        }
    }

    /**
     * Static bridge to the private insertRecord, so code holding an instance can trigger the
     * synchronized insert from outside its own methods.
     */
    public static long trackEvent(EventDatabase eventDatabase, EventRecord eventRecord) {
        return eventDatabase.insertRecord(eventRecord);
    }

    /**
     * Returns the new row id, or -1 when the record fails isValid, when the insert fails, or when
     * anything throws. No exception reaches the caller.
     */
    private long insertRecord(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                // Validate EventRecord integrity
                if (!eventRecord.isValid()) {
                    Logger2.warn(StringDecoder3.decode(new byte[] {}, 40),
                        StringDecryptor.decode(new byte[] {}, 220) + eventRecord.getTraceId());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decode(new byte[] {}, 243), eventRecord.getAppId());
                values.put(StringDecryptor.decode(new byte[] {}, 80), eventRecord.getSessionId());
                values.put(StringDecoder3.decode(new byte[] {}, 63), eventRecord.getTraceId());
                values.put(StringDecryptor.decode(new byte[] {}, 6), eventRecord.getTimestamp());
                values.put(StringDecoder3.decode(new byte[] {}, 36), eventRecord.getUrl());

                // SQLiteDatabase.insert reports a write failure as -1 instead of throwing, and
                // that value is returned unchanged.
                long result = db.insert(StringDecoder3.decode(new byte[] {}, 2), null, values);

                Logger2.debug(StringDecryptor.decode(new byte[] {}, 64),
                    StringDecryptor.decode(new byte[] {}, 246) + result);

                // The count query runs only when debug logging is on. getRecordCount is called
                // while this thread already holds the lock, which Java's reentrant monitors allow.
                if (Logger2.debugEnabled) {
                    long totalCount = getRecordCount();
                    Logger2.debug(StringDecryptor.decode(new byte[] {}, 151),
                        StringDecryptor.decode(new byte[] {}, 74) + totalCount);
                }

                return result;

            } catch (Throwable t) {
                Logger2.debug(StringDecryptor.decode(new byte[] {}, 76),
                    StringDecryptor.decode(new byte[] {}, 100) + t.getMessage());
                return -1;
            }
        }
    }

    /**
     * Scans the whole table in the decoded sort order while holding the lock and returns at most
     * BATCH_SIZE due rows. It returns null when the read fails.
     */
    public QueryResult loadEvents() {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();

                cursor = db.query(StringDecoder3.decode(new byte[] {}, 105), null, null, null, null, null, StringDecryptor.decode(new byte[] {}, 81));

                // Get column indices once
                int idColumn = cursor.getColumnIndex(StringDecoder3.decode(new byte[] {}, 190));
                // These three lookups discard their results. Only the id, timestamp, url and
                // retry-count indices are used to fill records.
                cursor.getColumnIndex(StringDecryptor.decode(new byte[] {}, 229));
                cursor.getColumnIndex(StringDecoder3.decode(new byte[] {}, 97));
                cursor.getColumnIndex(StringDecryptor.decode(new byte[] {}, 64));
                int timestampColumn = cursor.getColumnIndex(StringDecryptor.decode(new byte[] {}, 207));
                int urlColumn = cursor.getColumnIndex(StringDecryptor.decode(new byte[] {}, 196));
                int retryCountColumn = cursor.getColumnIndex(StringDecryptor.decode(new byte[] {}, 10));

                int totalProcessed = 0;
                ArrayList<EventRecord> events = new ArrayList<>();

                // One time reading is taken before the scan, so every row is judged against the
                // same moment.
                long serviceCurrentTime = System.currentTimeMillis();
                int batchCount = 0;

                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountColumn);
                    long eventTimestamp = cursor.getLong(timestampColumn);
                    // Rows that are not yet due are skipped without counting toward the batch, so
                    // the 100 rows returned may come after many skipped ones.
                    if (!shouldUpload(serviceCurrentTime, eventTimestamp, retryCount)) {
                        continue;
                    }

                    int id = cursor.getInt(idColumn);
                    String url = cursor.getString(urlColumn);

                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setUrl(url);
                    eventRecord.setId(id);
                    eventRecord.setTimestamp(eventTimestamp);
                    eventRecord.setRetryCount(retryCount);

                    events.add(eventRecord);

                    totalProcessed++;
                    batchCount++;

                    // limit batch size
                    if (batchCount >= BATCH_SIZE) {
                        // Breaking here leaves the cursor on the last row taken, so isAfterLast
                        // below is false even if nothing follows. For example, 150 due rows give
                        // 100 records with isEnd false. 40 due rows give 40 with isEnd true,
                        // because moveToNext already ran past the end.
                        break;
                    }
                }

                // When no row is due, the result counts as the end whatever the cursor position.
                boolean isEnd = true;

                if (events.size() > 0) {
                    Logger2.debug(StringDecoder3.decode(new byte[] {}, 106),
                          StringDecryptor.decode(new byte[] {}, 126) + events.size());
                    isEnd = cursor.isAfterLast();
                    if (isEnd){
                        Logger2.debug(StringDecoder3.decode(new byte[] {}, 156),
                              StringDecoder3.decode(new byte[] {}, 180));
                    }
                }

                // totalProcessed always equals events.size(), since both grow together in the
                // loop.
                return new QueryResult(totalProcessed, events, isEnd);
            } catch (SQLiteBlobTooBigException t) {
                Logger2.error(StringDecoder3.decode(new byte[] {}, 153),
                    StringDecryptor.decode(new byte[] {}, 191), t);
                // For a row too large to read, the whole table is wiped through clearAll before
                // null is returned. Other exceptions are only logged and also lead to null.
                clearAll();
            } catch (Exception t) {
                Logger2.debug(StringDecryptor.decode(new byte[] {}, 163), "", t);
            } finally {
                // Closing in finally releases the cursor on the success path and both failure
                // paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Deletes the given ids with a single statement built by string concatenation and returns the
     * count SQLite reports. Null or empty input returns 0 without opening the database, and any
     * exception is logged and also returns 0.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The capacity is only a hint. For ids [7, 12, 305] it reserves (1 + 1) * 3 + 16 =
                // 22 characters based on the first id's digit count, and the builder grows if
                // longer ids need more.
                StringBuilder idsStringBuilder = new StringBuilder("".length() + (Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                idsStringBuilder.append(StringDecryptor.decode(new byte[] {}, 121));
                idsStringBuilder.append(StringDecoder3.decode(new byte[] {}, 46));
                idsStringBuilder.append(ids.get(0));
                // The first id is written without a separator, each later id is preceded by one,
                // and the suffix appended after the loop closes the clause.
                for (int i = 1; i < ids.size(); i++) {
                    idsStringBuilder.append(StringDecoder3.decode(new byte[] {}, 80));
                    idsStringBuilder.append(ids.get(i));
                }
                idsStringBuilder.append(StringDecryptor.decode(new byte[] {}, 141));

                int deleted = db.delete(StringDecryptor.decode(new byte[] {}, 53),
                    idsStringBuilder.toString(), null);

                Logger2.debug(StringDecryptor.decode(new byte[] {71, 72, 119, 120, 88, 106, 66, 90, 76, 85, 73, 119, 102, 82, 120, 121, 69, 51, 81, 82, 89, 119, 61, 61, 10}, 89),
                    StringDecryptor.decode(new byte[] {}, 238) + deleted);
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder3.decode(new byte[] {115, 23, 90, 53, 91, 50, 70, 41, 91, 22, 119, 25, 120, 31, 122, 8}, 50),
                        StringDecoder3.decode(new byte[] {}, 129) + getRecordCount());
                }
                return deleted;
            } catch (Exception t) {
                Logger2.error(StringDecryptor.decode(new byte[] {}, 194),
                    StringDecoder3.decode(new byte[] {}, 168) + t);
                return 0;
            }
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction. Either all of them commit,
     * or, on an exception, endTransaction without setTransactionSuccessful rolls them all back.
     * Null or empty input does nothing.
     */
    public void updateStatus(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                StringDecryptor.decode(new byte[] {}, 245);
                SQLiteDatabase database = null;
                try {
                    database = dbHelper.getWritableDatabase();
                    database.beginTransaction();

                    for (Integer id : ids) {
                        int idValue = id.intValue();
                        // Each id is placed into the statement text as an Integer together with
                        // four decoded strings, with one execSQL call per id.
                        database.execSQL(String.format(StringDecoder3.decode(new byte[] {}, 37), StringDecoder3.decode(new byte[] {}, 101), StringDecryptor.decode(new byte[] {}, 223), StringDecoder3.decode(new byte[] {}, 33), StringDecoder3.decode(new byte[] {}, 100), Integer.valueOf(idValue)));
                    }
                    // Success must be marked before endTransaction for the batch to commit. The
                    // database is then closed here, as it is on both failure paths.
                    database.setTransactionSuccessful();
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e) {
                            Logger2.error(StringDecryptor.decode(new byte[] {}, 158),
                                StringDecoder3.decode(new byte[] {}, 227) + e.getMessage());
                        }
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    Logger2.error(StringDecryptor.decode(new byte[] {}, 179),
                        StringDecoder3.decode(new byte[] {}, 181) + e2.getMessage());
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e3) {
                            Logger2.error(StringDecoder3.decode(new byte[] {}, 198),
                                StringDecoder3.decode(new byte[] {}, 162) + e3.getMessage());
                        }
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e4) {
                            Logger2.error(StringDecryptor.decode(new byte[] {}, 139),
                                StringDecoder3.decode(new byte[] {}, 4) + e4.getMessage());
                        }
                    }
                    // Throwables that are not Exceptions are rethrown after cleanup and then
                    // logged by the outer catch, so nothing leaves the method.
                    throw th;
                }
            } catch (Throwable t) {
                Logger2.debug(StringDecryptor.decode(new byte[] {}, 189),
                    StringDecryptor.decode(new byte[] {}, 189) + t.getMessage());
            }
        }
    }


    /**
     * Counts rows with DatabaseUtils.queryNumEntries. It takes no lock of its own and is called
     * here only from methods that already hold it.
     */
    public long getRecordCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
            StringDecoder3.decode(new byte[] {}, 16));
    }

    /**
     * Removes rows matching the decoded condition with MAX_LEVEL, 4, as its argument. A query with
     * the same condition runs first, and the delete happens only when it finds at least one row.
     */
    public void trimRecords() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = StringDecoder3.decode(new byte[] {}, 5);
                String[] whereArgs = {Long.toString(MAX_LEVEL)};

                cursor = db.query(StringDecryptor.decode(new byte[] {}, 252), new String[]{}, whereClause, whereArgs, null, null, StringDecoder3.decode(new byte[] {}, 216));
                if (cursor.getCount() != 0) {
                    int deletedCount = db.delete(StringDecoder3.decode(new byte[] {}, 44), whereClause, whereArgs);

                    Logger2.debug(StringDecryptor.decode(new byte[] {98, 81, 108, 69, 75, 48, 85, 115, 87, 68, 100, 70, 67, 71, 107, 72, 90, 103, 70, 107, 70, 103, 61, 61, 10}, 44),
                        StringDecoder3.decode(new byte[] {}, 223) + deletedCount);
                }

                if (Logger2.debugEnabled) {
                    long totalcount = getRecordCount();
                    Logger2.debug(StringDecoder3.decode(new byte[] {}, 84),
                        StringDecryptor.decode(new byte[] {}, 227) + totalcount);
                }
            } catch (Exception e) {
                // Failures are logged at info level and not rethrown.
                Logger2.info(StringDecryptor.decode(new byte[] {}, 101),
                    StringDecoder3.decode(new byte[] {}, 220) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The cleaner is posted rather than run inline, so construction returns before it executes.
     */
    public void scheduleInit() {
        BackgroundExecutor.post(new RecordCleaner(this));
    }

    // Level 0 is always due; retried levels wait a level-dependent delay; MAX_LEVEL and above never upload
    public boolean shouldUpload(long serviceCurrentTime, long eventTimestamp, int level) {
        if (level <= 0) {
            return true;
        } else if (level < MAX_LEVEL) {
            // Level n reads delay slot n - 1, so levels 1 to 3 use slots 0 to 2. An event at level
            // 1 recorded 5000 earlier is held back whenever slot 0 exceeds 5000, and abs makes a
            // timestamp ahead of now wait the same span.
            int retryDelay = UploadGate.getRetryDelay(level - 1);
            if (Math.abs(serviceCurrentTime - eventTimestamp) < retryDelay) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the database under the decoded name at version 1 and builds the schema with one
     * decoded statement in onCreate. onUpgrade does nothing, so raising DB_VERSION leaves existing
     * tables unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_VERSION = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_CHANNEL = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_TIME = null;
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder3.decode(new byte[] {}, 42), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder3.decode(new byte[] {}, 98));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Returns the very helper the methods here lock on, so outside code that synchronizes on it is
     * serialized with them.
     */
    public static DatabaseHelper getDbHelper(EventDatabase eventDatabase)
    {
        return eventDatabase.dbHelper;
    }

    /**
     * A null where clause makes delete remove every row. This method takes no lock itself, is
     * reached from loadEvents while the lock is held, and only prints a stack trace on failure.
     */
    private void clearAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(StringDecoder3.decode(new byte[] {}, 78), null, null);
            Logger2.debug(StringDecryptor.decode(new byte[] {}, 64),
                StringDecryptor.decode(new byte[] {}, 18));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
