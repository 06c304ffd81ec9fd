/*
 * Stores one row per recorded page in a table named after the current account uid, inside the
 * database DaltenixDatabase opens for that same uid. Every method resolves both the database and
 * the table name from AccountManager at call time, so a change of account switches to another file
 * and table on the next call. Rows are keyed by pageId, grouped by productId and ordered by
 * position. The mark methods set numeric upload and score states, and deleting a product also
 * removes its recorded files on disk.
 */
package com.obvalia.daltenix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import account.AccountManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DaltenixInfo {
  /**
   * In-memory copy of one row, filled only by readEntry.
   */
  public static class Entry {
    public long productId;
    public long pageId;
    public String filePath;
    public int duration;
    public boolean uploaded;
    public int position;
    public int uploadState;
    public String scoreParams;
    public int scoreState;

    @Override
    public String toString() {
      return "Entry{" +
          "productId=" + productId +
          ", pageId=" + pageId +
          ", filePath='" + filePath + '\'' +
          ", duration=" + duration +
          ", uploaded=" + uploaded +
          ", position=" + position +
          ", uploadstate=" + uploadState +
          ", scoreParams='" + scoreParams + '\'' +
          ", scoreState=" + scoreState +
          '}';
    }
  }

  /**
   * The uid suffix gives each account its own table; for example, uid 42 maps to
   * "db_daltenix_table42".
   */
  public static String getTableName() {
    StringBuilder sb = new StringBuilder();
    sb.append("db_daltenix_table");
    sb.append(AccountManager.getInstance().getUid());
    return sb.toString();
  }

  public static void createTable(SQLiteDatabase db) {
    StringBuilder sb = new StringBuilder();
    sb.append("create table if not exists ").append(getTableName());
    // pageId is the integer primary key, so it is also the rowid, and a second insert with the
    // same pageId fails instead of replacing the row.
    sb.append("(pageId integer primary key,");
    sb.append(" productId integer,");
    sb.append(" filePath text,");
    sb.append(" duration integer,");
    sb.append(" uploaded int,");
    sb.append(" position int,");
    sb.append(" uploadstate int,");
    sb.append(" scoreparams text,");
    sb.append(" scorestate int);");
    db.execSQL(sb.toString());
  }

  /**
   * Passes the uid as DaltenixDatabase's id, so the database file follows the account; for
   * example, uid 42 opens "db_daltenix42".
   */
  private static SQLiteDatabase getDatabase(Context context) {
    return DaltenixDatabase.getDatabase(context, AccountManager.getInstance().getUid());
  }

  /**
   * uploadstate is not set here, so a new row holds NULL there until a mark method writes it.
   * SQLiteDatabase.insert returns the new rowid, which equals pageId, or -1 on failure such as a
   * duplicate pageId.
   */
  public static long insertEntry(Context context, long productId, long pageId,
                                 String filePath, int duration, int position) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("productId", productId);
    values.put("pageId", pageId);
    values.put("filePath", filePath);
    values.put("duration", duration);
    values.put("uploaded", 0);
    values.put("position", position);
    values.put("scoreparams", "");
    values.put("scorestate", 0);

    return db.insert(getTableName(), null, values);
  }

  /**
   * New params reset scorestate to 0. Returns the number of rows changed, which is 0 when no row
   * has this pageId.
   */
  public static int updateScoreParams(Context context, long pageId, String scoreParams) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("scoreparams", scoreParams);
    values.put("scorestate", 0);

    return db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  public static int updateFileAndDuration(Context context, long pageId, String filePath, int duration) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("filePath", filePath);
    values.put("duration", duration);
    return db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  /**
   * Same as deleteByProductId: drops a product's recordings once it is published.
   */
  public static int removeProduct(Context context, long productId) {
    return deleteByProductId(context, productId);
  }

  /**
   * Files are looked up before the rows are deleted, since their paths exist only in those rows.
   * The result of File.delete is ignored, and the number of deleted rows is returned. If the
   * lookup fails it yields an empty list, so no file is removed but the rows still are.
   */
  public static int deleteByProductId(Context context, long productId) {
    SQLiteDatabase db = getDatabase(context);
    List<Entry> es = queryByProductId(context, productId);
    for (Entry e : es) {
      File file = new File(e.filePath);
      if (file.exists()) {
        file.delete();
      }
    }
    return db.delete(getTableName(), "productId=?", new String[] {String.valueOf(productId)});
  }

  /**
   * Upload codes written by these methods: 1 uploading, 2 failed, 3 success.
   */
  public static void markUploading(Context context, long pageId) {
    updateUploadState(context, pageId, 1);
  }

  /**
   * Two separate updates, not one transaction: uploadstate becomes 2, then the uploaded flag is
   * cleared.
   */
  public static void markUploadFailed(Context context, long pageId) {
    updateUploadState(context, pageId, 2);

    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("uploaded", 0);
    db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  /**
   * Sets the uploaded flag and success code 3 in a single update.
   */
  public static void markUploadSuccess(Context context, long pageId) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("uploaded", 1);
    values.put("uploadstate", 3);
    db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  /**
   * Same as markUploadSuccess, plus scorestate 3, the code markScoreScored writes.
   */
  public static void markUploadedAndScored(Context context, long pageId) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("uploaded", 1);
    values.put("uploadstate", 3);
    values.put("scorestate", 3);
    db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  /**
   * Score codes: 1 idle, 2 scoring, 3 scored; insertEntry and updateScoreParams write 0.
   */
  public static void markScoreScoring(Context context, long pageId) {
    updateScoreState(context, pageId, 2);
  }

  public static void markScoreScored(Context context, long pageId) {
    updateScoreState(context, pageId, 3);
  }

  public static void markScoreIdle(Context context, long pageId) {
    updateScoreState(context, pageId, 1);
  }

  /**
   * Matches by pageId only; a missing pageId changes nothing and is not reported.
   */
  private static void updateScoreState(Context context, long pageId, int scoreState) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("scorestate", scoreState);

    db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  private static void updateUploadState(Context context, long pageId, int uploadState) {
    SQLiteDatabase db = getDatabase(context);
    ContentValues values = new ContentValues();
    values.put("uploadstate", uploadState);
    db.update(getTableName(), values, "pageId=?", new String[] {String.valueOf(pageId)});
  }

  /**
   * Rows come back in ascending position order. Any exception is printed and whatever was read so
   * far is returned, so callers get a possibly empty list rather than an error.
   */
  public static List<Entry> queryByProductId(Context context, long productId) {
    List<Entry> result = new ArrayList<>();
    try {
      SQLiteDatabase db = getDatabase(context);
      Cursor cursor = db.query(getTableName(), null, "productId=?", new String[]{String.valueOf(productId)}, null, null, "position");
      while (cursor.moveToNext()) {
        result.add(readEntry(cursor));
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Unlike queryByProductId, rows are unordered and exceptions reach the caller.
   */
  public static List<Entry> queryAll(Context context) {
    SQLiteDatabase db = getDatabase(context);
    Cursor cursor = db.rawQuery("select * from " + getTableName() + ";", null);
    List<Entry> result = new ArrayList<>();
    while (cursor.moveToNext()) {
      result.add(readEntry(cursor));
    }
    cursor.close();
    return result;
  }

  /**
   * Columns are found by the names createTable declares. duration is read as a long and narrowed
   * to int, and uploaded becomes true only for a stored 1.
   */
  private static Entry readEntry(Cursor cursor) {
    Entry entry = new Entry();
    entry.productId = cursor.getLong(cursor.getColumnIndex("productId"));
    entry.pageId = cursor.getLong(cursor.getColumnIndex("pageId"));
    entry.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
    entry.duration = (int)cursor.getLong(cursor.getColumnIndex("duration"));
    entry.uploaded = cursor.getInt(cursor.getColumnIndex("uploaded")) == 1;
    entry.position = cursor.getInt(cursor.getColumnIndex("position"));
    entry.uploadState = cursor.getInt(cursor.getColumnIndex("uploadstate"));
    entry.scoreParams = cursor.getString(cursor.getColumnIndex("scoreparams"));
    entry.scoreState =  cursor.getInt(cursor.getColumnIndex("scorestate"));
    return entry;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface UploadState{}
}
