/*
 * Keeps one SQLite helper for the whole process, opening the database file named "db_daltenix"
 * plus the given id. getDatabase closes the current helper when a different id is requested, so
 * only one such file is open at a time.
 */
package com.obvalia.daltenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DaltenixDatabase extends SQLiteOpenHelper {

  private static volatile DaltenixDatabase instance;

  /**
   * Synchronized on the class, the same lock getInstance creates under, so close-and-replace
   * cannot interleave with creation.
   */
  public static synchronized SQLiteDatabase getDatabase(Context context, long productId) {
    if (instance != null && instance.productId != productId) {
      instance.close();
      instance = null;
    }
    return getInstance(context, productId).database;
  }

  /**
   * On its own, this returns the existing helper whatever id is passed; only getDatabase compares
   * the id.
   */
  public static DaltenixDatabase getInstance(Context context, long productId) {
    if (instance == null) {
      synchronized (DaltenixDatabase.class) {
        if (instance == null) {
          instance = new DaltenixDatabase(context.getApplicationContext(), productId);
        }
      }
    }
    return instance;
  }

  private long productId;
  private SQLiteDatabase database;

  private DaltenixDatabase(@Nullable Context context, long productId) {
    super(context, "db_daltenix" + productId, null, 1);
    this.productId = productId;
    database = getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    DaltenixInfo.createTable(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Both version callbacks just run onCreate; createTable uses "if not exists", so existing
    // tables and rows stay as they are.
    onCreate(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onCreate(db);
  }
}
