/*
 * Looks up one cached record on a worker thread: the task is handed the owning cache and a key,
 * queries the cache's database table with that key, and turns the first matching row into a
 * CacheRecord. When no row matches, or when querying or parsing fails, the failure is logged and
 * null is returned. Every path closes the cursor exactly once, and setting it to null afterwards
 * keeps the finally block from closing it again.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

/**
 * Implemented as a Callable so it can be submitted to an executor, with call simply running
 * queryRecord.
 */
public class RecordQueryTask implements Callable<CacheRecord> {
    public final ConfigCache cache;
    public final String selectionArg;

    public RecordQueryTask(ConfigCache cache, String selectionArg) {
        this.cache = cache;
        this.selectionArg = selectionArg;
    }

    /**
     * Returns at most one record: only the first row is read, and any further matches are ignored.
     */
    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        try {
            String selection = StringDecryptor.decryptString(new byte[]{}, 91);
            // The key goes in as the single selection argument, so the selection text is expected
            // to carry one placeholder for it.
            cursor = ConfigCache.getDbHelper(this.cache)
                    .getWritableDatabase()
                    .query(StringDecoder.decryptString(new byte[]{}, 48), null, selection,
                            new String[]{this.selectionArg}, null, null, null);

            // Column positions are resolved once, before any row is read; a name the cursor lacks
            // yields -1.
            int nameIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 182));
            int extrasIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 74));
            int rawDataIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 49));
            int timestampIndex = cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 156));

            if (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.tagName = cursor.getString(nameIndex);

                // A null or empty extras column leaves extras null, while malformed JSON throws
                // into the catch below, so the whole record is dropped.
                String extrasStr = cursor.getString(extrasIndex);
                if (!TextUtils.isEmpty(extrasStr)) {
                    record.extras = new JSONObject(extrasStr);
                }

                // When the extras were empty, parsePercent receives null here.
                record.percent = ConfigCache.parsePercent(record.extras);
                record.rawData = cursor.getString(rawDataIndex);
                record.timestamp = cursor.getLong(timestampIndex);

                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeException) {
                        Logger2.log(StringDecryptor.decryptString(new byte[]{}, 54),
                                StringDecoder.decryptString(new byte[]{}, 86));
                    }
                }
                // already closed, so the finally block leaves it alone
                cursor = null;

                return record;
            }

            // Reached only when the query matched no row, so the method falls through to return
            // null.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    Logger2.log(StringDecoder.decryptString(new byte[]{}, 246),
                            StringDecoder.decryptString(new byte[]{}, 166));
                }
            }
            cursor = null;
        } catch (Exception queryException) {
            Logger2.log(StringDecryptor.decryptString(new byte[]{}, 125), queryException.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    Logger2.log(StringDecryptor.decryptString(new byte[]{}, 191),
                            StringDecryptor.decryptString(new byte[]{}, 215));
                }
            }
            cursor = null;
        } finally {
            // only still open when an error escaped the blocks above
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    Logger2.log(StringDecryptor.decryptString(new byte[]{}, 175),
                            StringDecoder.decryptString(new byte[]{}, 128));
                }
            }
        }

        return null;
    }

    @Override
    public CacheRecord call() throws Exception {
        return queryRecord();
    }
}
