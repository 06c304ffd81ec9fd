/*
 * Stores chat messages as JSON text in a table named by chatType, such as the single and group
 * tables CommentDbHelper creates, keyed by row id with sid, cid and time columns. Rows are written
 * by insert or replace and looked up by sid and cid. They are read back a page at a time, newest
 * first, for one cid, and deleted by id, by cid, by sid and cid, or by age. Each method opens the
 * current account's database through CommentDbHelper.
 */
package comment.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvalia.utils.Logger2;

import account.AccountManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTable {

    public static class Record {
        public long id;
        public JSONObject data;
    }

    public static class PageResult {
        public ArrayList<Record> getItems() {
            return items;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public long getOldestTime() {
            return oldestTime;
        }

        private ArrayList<Record> items;
        private boolean hasMore;
        private long oldestTime;
    }

    /**
     * chatType is put into the SQL as the table name, so it must be a plain identifier. The sid
     * index serves the sid lookups, and the cid and time index serves paging by cid in time order.
     */
    public static void createMessageTable(SQLiteDatabase db, String chatType) {
        db.execSQL("create table if not exists " + chatType + "(_id integer primary key" +
                ", sid integer, cid integer, time integer, data text not null" +
                ");");
        String idxName = "idx_" + chatType + "_sid";
        db.execSQL("create index if not exists " + idxName + " on " + chatType + "(sid" +
                ");");
        String idxNameCidAndTime = "idx_" + chatType + "_cid_time";
        db.execSQL("create index if not exists " + idxNameCidAndTime + " on " + chatType + "(cid, time" +
                ");");
    }

    public static boolean existsBySid(Context ctx,
                                      String chatType, long sid) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());

        String params = Long.toString(sid);
        Cursor c = database.query(chatType, null, "sid=?", new String[]{params},
                null, null, null);
        // True when at least one row has this sid.
        boolean rv =  c.moveToFirst();
        c.close();
        return rv;
    }

    /**
     * Returns the row id from SQLite insert, or -1 on failure; _id is assigned by the database.
     */
    public static long insertMessage(Context ctx, String chatType, long sid, long cid, long time, JSONObject data) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        ContentValues cv = new ContentValues();
        cv.put("sid", sid);
        cv.put("cid", cid);
        cv.put("time", time);
        cv.put("data", data.toString());
        return database.insert(chatType, null, cv);
    }

    public static Record queryMessage(Context ctx, String chatType, long sid, long cid) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        String params = Long.toString(sid);
        Cursor c = database.query(chatType, null, "sid=? and cid=?", new String []{params, Long.toString(cid)},
                null, null, null);
        // Takes the first matching row only. If its data is not JSON, the record is still returned
        // with data null.
        if (c.moveToFirst()) {
            Record r = new Record();
            r.id = c.getLong(c.getColumnIndex("_id"));
            String data = c.getString(c.getColumnIndex("data"));
            Logger2.info("valid: data:" + data);
            try {
                r.data = new JSONObject(data);
            } catch (JSONException e) {
                Logger2.warn("invalid data, id: " + r.id);
            }
            c.close();
            return r;
        }

        c.close();
        return null;
    }

    public static PageResult queryPage(
            Context ctx,
            String chatType, long cid, long maxTime, int maxCount) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());

        Cursor c;
        PageResult pr = new PageResult();

        ArrayList<Record> records = new ArrayList<>();
        ArrayList<Long> invalidIds = new ArrayList<>();


        // A maxTime of 0 reads the newest page; otherwise rows with time up to and including
        // maxTime. One row more than maxCount is fetched to learn whether another page exists.
        if (maxTime == 0) {
            String limit = Integer.toString(maxCount + 1);
            c = database.query(chatType,
                    new String[]{
                    "_id", "data", "time",
                            },
                    "cid=?",
                    new String[]{Long.toString(cid)},
                    null,
                    null,
                    "time desc",
                    limit);
        } else {
            String limit = Integer.toString(maxCount + 1);
            c = database.query(chatType,
                            new String[]{
                                    "_id", "data", "time",
                            },
                            "cid=? and " + "time<=?",
                            new String[]{Long.toString(cid), Long.toString(maxTime)},
                            null,
                            null,
                            "time desc",
                            limit);
        }

        Logger2.debug("queryPageByChatIdOrderByTimeDesc count = " + c.getCount());

        // E.g. maxCount 20: 21 rows back means hasMore, and 20 or fewer means this is the last
        // page.
        if (c.getCount() > maxCount) {
            pr.hasMore = true;
        } else {
            pr.hasMore = false;
        }

        int posIndex = 0;
        long lastRowId = -1;
        while (c.moveToNext()) {

            // oldestTime and lastRowId come from the last row read, which is the extra row when
            // hasMore is set.
            if (posIndex == c.getCount() - 1) {
                pr.oldestTime = c.getLong(c.getColumnIndex("time"));
                lastRowId = c.getLong(c.getColumnIndex("_id"));
            }
            ++posIndex;


            Record r = new Record();
            r.id = c.getLong(c.getColumnIndex("_id"));
            String data = c.getString(c.getColumnIndex("data"));
            try {
                r.data = new JSONObject(data);
            } catch (JSONException e) {
                Logger2.warn("invalid data, id: " + r.id);
                invalidIds.add(r.id);
                // Rows that fail to parse are left out of the page and collected for deletion.
                continue;
            }
            records.add(r);
        }

        c.close();

        // Drops the extra row so the page holds at most maxCount items. Its time is in oldestTime,
        // and because the next page uses time<=, that row opens the next page. If the extra row
        // failed to parse, it is not in records and nothing is removed.
        if (pr.hasMore && !records.isEmpty() && records.get(records.size() - 1).id == lastRowId) {
            records.remove(records.size() - 1);
        }

        if (!invalidIds.isEmpty()) {
            // Deletes the unparseable rows inside one transaction on the same connection.
            database.beginTransaction();
            for (long id : invalidIds) {
                deleteMessage(ctx, chatType, id);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        pr.items = records;
        return pr;
    }

    public static void deleteMessage(Context ctx, String chatType, long id) {
        String params;
        if (TextUtils.isEmpty(chatType))
            return;

        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        params = Long.toString(id);
        database.delete(chatType, "_id=?", new String [] {params});
    }

    /**
     * Removes every row of conversation cid in this table, whatever its sid.
     */
    public static void deleteByChatId(Context ctx, String chatType, long cid) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        String params;
        if (TextUtils.isEmpty(chatType))
            return;

        params = Long.toString(cid);
        database.delete(chatType, "cid=?", new String [] {params});
    }

    public static void deleteBySidAndCid(Context ctx, String chatType, long sid, long cid) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        if (TextUtils.isEmpty(chatType))
            return;

        database.delete(chatType, "sid=? and cid=?", new String [] {Long.toString(sid), Long.toString(cid)});
    }

    /**
     * Includes rows whose time equals before, e.g. before 100 removes a row at time 100.
     */
    public static void deleteBefore(Context ctx, String chatType, long before) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        if (TextUtils.isEmpty(chatType))
            return;

        database.delete(chatType, "time<=?", new String[] {Long.toString(before)});
    }

    /**
     * Uses replace, so a row with the same id is overwritten in full and a new id inserts a row.
     */
    public static void replaceMessage(Context ctx, String chatType, long id, long sid, long cid, long time, JSONObject data) {

        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());

        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("sid", sid);
        cv.put("cid", cid);
        cv.put("time", time);
        cv.put("data", data.toString());
        database.replace(chatType, null, cv);
    }

}
