/*
 * SQLiteOpenHelper for a single-version database. The constructor passes the database name and
 * version 1, onCreate runs one SQL statement and then logs that same statement, and onUpgrade does
 * nothing, so raising DATABASE_VERSION would leave existing tables unchanged.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.crypto.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * The table and column name constants are all null here, so any code that reads them gets null
     * instead of a name.
     */
    private static final String DATABASE_TABLE = null;
    public static final String COLUMN_EVENT_ID = null;
    public static final String COLUMN_EVENT_DATA = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_RETRY = null;
    public static final String COLUMN_EXTRA = null;

    public DatabaseHelper(Context context) {

        super(context, StringDecryptor.decryptString(new byte[]{},
                162), null, DATABASE_VERSION);
    }

        @Override
        public void onCreate(SQLiteDatabase database) {
        database.execSQL(StringDecryptor.decryptString(new byte[]{},
                7));
        Log.d(StringDecryptor.decryptString(new byte[]{},
                244), StringDecryptor.decryptString(new byte[]{},
                7));
    }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
