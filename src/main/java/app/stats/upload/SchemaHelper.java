/*
 * Opens a SQLite database through SQLiteOpenHelper; its onCreate executes a single SQL statement
 * produced by StringDecryptor, and onUpgrade is empty.
 */
package app.stats.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.crypto.StringDecryptor;

public class SchemaHelper extends SQLiteOpenHelper {

  public SchemaHelper(@Nullable Context context, @Nullable String dbName, @Nullable SQLiteDatabase.CursorFactory factory, int dbVersion) {
    super(context, dbName, factory, dbVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // execSQL takes a single statement, so this string must hold one SQL command; an invalid one
    // throws SQLException and creation fails.
    String statement = StringDecryptor.decryptString(new byte[]{}, 61);
    db.execSQL(statement);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
