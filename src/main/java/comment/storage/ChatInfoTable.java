/*
 * Stores one JSON chat summary per id in the chat_info table of the current account's database,
 * using range_time for sorting. Each method opens the database through CommentDbHelper with the
 * uid from AccountManager, so rows follow the signed-in account.
 */
package comment.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import account.AccountManager;

import app.chat.message.ChatItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天信息表
 */

public class ChatInfoTable {
    static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists chat_info(_id integer primary key" +
                ", range_time integer, data text not null" +
                ");");
    }

    public static ArrayList<ChatItem> queryChatInfos(Context ctx, int maxCount) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());

        ArrayList<ChatItem> messages = new ArrayList<>();

        // A maxCount of zero or less leaves the limit empty, so every row is returned, newest
        // range_time first.
        String limit = "";
        if (maxCount > 0) {
            limit += maxCount;
        }

        Cursor c = database.query("chat_info", new String []{
                "data",
        }, null, null, null, null, "range_time desc", limit);
        while (c.moveToNext()) {
            String data = c.getString(c.getColumnIndex("data"));
            try {
                // Rows whose data is not valid JSON are skipped but stay in the table.
                ChatItem ci = ChatItem.fromJson(new JSONObject(data));
                messages.add(ci);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        c.close();

        return messages;
    }

    public static void deleteChatInfo(Context ctx, long type) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        database.delete("chat_info", "_id=?", new String []{Long.toString(type)});
    }

    /**
     * The type argument becomes the row id. replace overwrites any existing row with that id, so
     * each type keeps one entry.
     */
    public static void saveChatInfo(Context ctx, long type, long rangeTime, JSONObject data) {
        SQLiteDatabase database = CommentDbHelper.getDatabase(ctx, AccountManager.getInstance().getUid());
        ContentValues cv = new ContentValues();
        cv.put("_id", type);
        cv.put("range_time", rangeTime);
        cv.put("data", data.toString());

        database.replace("chat_info", null, cv);
    }
}
