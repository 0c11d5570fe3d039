/*
 * Deletes cache rows older than a cutoff and refreshes the cache-empty flag. While holding the
 * store helper's lock, it computes the cutoff, queries for matching rows, and deletes them only if
 * the query found any. It then counts the remaining events through EventCache.getInstance() and
 * reports count == 0 to UploadGate.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.util.Logger2;

public class ExpiredRecordCleaner implements Runnable {
    public final EventCache store;

    public ExpiredRecordCleaner(EventCache store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Holding the helper's monitor stops other blocks synchronized on the same helper from
        // running during the query, the delete and the count.
        synchronized (EventCache.getHelper(this.store)) {
            Cursor cursor = null;
            long count;

            try {
                SQLiteDatabase db = EventCache.getHelper(this.store).getWritableDatabase();
                long startTime;
                // Cutoff: start of the day seven days ago
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day that falls before day 1 rolls back into
                // the previous year. For example, on January 3 (day 3) the value -4 becomes
                // December 27 of the previous year when that year is not a leap year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTimeInMillis();
                String selectWhere = StringDecoder.getString(new byte[] {} , 49);
                String[] selectArgs = new String[] { Long.toString(startTime) };
                // The query is only used to test whether any row matches. The delete reuses the
                // same where clause and arguments.
                cursor = db.query(StringDecoder.getString(new byte[] {} , 235), new String[0], selectWhere, selectArgs, null, null, StringDecryptor.decryptString(new byte[] {} , 76));
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(StringDecoder.getString(new byte[] {} , 226), selectWhere, selectArgs);
                    Logger2.debug(StringDecryptor.decryptString(new byte[] {85, 83, 100, 67, 76, 70, 103, 86, 100, 66, 112, 55, 72, 72, 107, 76, 10} , 20), StringDecryptor.decryptString(new byte[] {} , 60) + deleted);
                }

                // The count comes from the EventCache singleton, not this.store, and is taken even
                // when nothing was deleted.
                count = EventCache.getInstance().count();
                UploadGate.setCacheEmpty(count == 0L);
                Logger2.debug(StringDecryptor.decryptString(new byte[] {} , 133), StringDecryptor.decryptString(new byte[] {} , 246) + count);
            } catch (Exception e) {
                Logger2.warn(StringDecryptor.decryptString(new byte[] {} , 94), StringDecryptor.decryptString(new byte[] {} , 204) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

        }
    }
}
