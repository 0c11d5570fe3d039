/*
 * Runnable that deletes old event records from the database behind an EventDatabase, holding a
 * lock on its helper for the whole job. It computes a cutoff timestamp, counts matching rows,
 * deletes with the same selection only when the count is non-zero, then logs the deleted count
 * and, in debug mode, the remaining total. Failures are logged rather than thrown.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder3;

public class RecordCleaner implements Runnable {
    public final EventDatabase database;

    public RecordCleaner(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        // Code elsewhere that locks the same helper object cannot run while this block is active.
        synchronized (EventDatabase.getDbHelper(this.database)) {
            SQLiteDatabase database;
            Cursor cursor = null;
            try {
                database = EventDatabase.getDbHelper(this.database).getWritableDatabase();
                // Cutoff: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a negative day rolls back into the previous
                // year, e.g. day 3 becomes day -4, which resolves to late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = StringDecryptor.decryptString(new byte[]{}, 151);
                String[] selectionArgs = new String[]{Long.toString(timeInMillis)};
                // An empty column array is requested, so this query serves only to get a row
                // count.
                cursor = database.query(StringDecoder3.decryptString(new byte[]{}, 79), new String[0], selection, selectionArgs, null, null, StringDecoder3.decryptString(new byte[]{}, 155));
                if (cursor.getCount() != 0) {
                    // Reusing selection and selectionArgs makes the delete target the same rows
                    // that were counted.
                    int deleted = database.delete(StringDecryptor.decryptString(new byte[]{}, 26), selection, selectionArgs);
                    Logger2.log(StringDecoder3.decryptString(new byte[]{}, 97), StringDecoder3.decryptString(new byte[]{}, 115) + deleted);
                }
                if (Logger2.debugEnabled) {
                    Logger2.log(StringDecryptor.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 1) + this.database.getRecordCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decryptString(new byte[]{}, 129), StringDecoder3.decryptString(new byte[]{}, 56) + e);
            } finally {
                // cursor stays null if opening the database or the query throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
