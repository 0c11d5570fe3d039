/*
 * Creates a SQLite database through SQLiteOpenHelper, running one SQL statement returned by
 * StringDecryptor when the database is first created.
 */
package app.stats.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.crypto.StringDecryptor;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

  public CacheDatabaseHelper(@Nullable Context context, @Nullable String dbName, @Nullable SQLiteDatabase.CursorFactory factory, int dbVersion) {
    super(context, dbName, factory, dbVersion);
  }

  /**
  * Called when database is first created.
  */
  @Override
  public void onCreate(SQLiteDatabase db) {
    String statement = StringDecryptor.decryptString(new byte[]{}, 34);
    db.execSQL(statement);
  }

  /**
   * Does nothing on a version change, so raising dbVersion never reruns the statement that
   * onCreate executes.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
