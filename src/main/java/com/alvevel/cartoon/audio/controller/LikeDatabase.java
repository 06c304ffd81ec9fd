/*
 * Keeps a per-user SQLite record of liked audio items, one row per item id holding the item's JSON
 * and a 0/1 state. Callers share one helper through getInstance, which replaces it when the user
 * id changes. like and unlike queue a read-then-write task on a single background thread, so
 * writes for the same item apply in the order requested. The first open of the writable database
 * by an instance also queues removal of every row whose state is 0.
 */
package com.alvevel.cartoon.audio.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.alvevel.business.util.JsonUtil;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.obvalia.utils.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LikeDatabase extends SQLiteOpenHelper {

    /**
     * Single worker thread: every database task runs here one at a time, which keeps the
     * query-then-write in setLikeState from interleaving with another write.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Opened lazily by getDatabase on the worker thread; volatile so the reference is visible
     * across threads.
     */
    private volatile SQLiteDatabase database;
    private static volatile LikeDatabase instance;
    private long userId;

    private LikeDatabase(Context context, long userId) {
        // The file name carries the user id, e.g. user 42 uses "media_42", so each account has its
        // own file; schema version 1.
        super(context, "media_" + userId, null, 1);
        new Handler(Looper.getMainLooper());
        Logger2.d("uid: " + userId);
        this.userId = userId;
    }

    /**
     * Queued rather than run inline, so the cleanup runs after the task whose first database open
     * triggered it.
     */
    private void deleteUnlikedRows() {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                String whereClause =  "AUDIO_STATE=0";
                getDatabase().delete("CARTOON_AUDIO_LIKE", whereClause, null);
            }
        });
    }

    /**
     * Synchronized so two callers cannot create or tear down the shared helper at the same time.
     * Asking for a different user closes the old helper and stops its executor before building the
     * new one.
     */
    public static synchronized LikeDatabase getInstance(Context context, long userId) {
        if (instance != null && instance.userId != userId) {
            instance.close();
            instance.executor.shutdown();
            instance = null;
        }

        if (instance == null) {
            // The application context is stored so the helper does not keep a caller's
            // shorter-lived context.
            instance = new LikeDatabase(context.getApplicationContext(), userId);
        }
        return instance;
    }

    /**
     * Called only from tasks on the worker thread. The first call opens the database, which runs
     * onCreate when the table is new, then queues the state-0 cleanup.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            database = getWritableDatabase();
            deleteUnlikedRows();
        }
        return database;
    }

    /**
     * Queues one like/unlike write for the item on the worker thread; the caller returns before
     * the row changes.
     */
    private void setLikeState(final CartoonMultimedia multimedia, final boolean like) {
        // An instance replaced by another user's has its executor shut down; its file is closed.
        if (this.executor.isShutdown()) {
            return;
        }
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase database = getDatabase();

                String tableName = "CARTOON_AUDIO_LIKE";
                String[] columns = new String[]{"AUDIO_ID", "AUDIO_MODEL", "AUDIO_STATE"};
                // AUDIO_ID is the primary key, so at most one row matches.
                Cursor cursor = database.query(tableName, columns, "AUDIO_ID=?",
                        new String[]{String.valueOf(multimedia.getMultimedia_id())},
                        null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        int state = cursor.getInt(cursor.getColumnIndex("AUDIO_STATE"));
                        boolean previous = state == 1;
                        // Writes only when the stored state differs, e.g. stored 1 with like=true
                        // does nothing, so the stored JSON is refreshed only on a state change.
                        if (previous != like) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("AUDIO_ID", multimedia.getMultimedia_id());
                            contentValues.put("AUDIO_MODEL", JsonUtil.toJson(multimedia));
                            contentValues.put("AUDIO_STATE", like ? 1 : 0);
                            database.update(tableName, contentValues,
                                    "AUDIO_ID=?",
                                    new String[]{String.valueOf(multimedia.getMultimedia_id())});
                        }
                    } else {
                        // No row yet: insert with the requested state, so unliking an unseen item
                        // stores a 0 row that the next cleanup removes.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("AUDIO_ID", multimedia.getMultimedia_id());
                        contentValues.put("AUDIO_MODEL", JsonUtil.toJson(multimedia));
                        contentValues.put("AUDIO_STATE", like ? 1 : 0);
                        database.insert(tableName, null, contentValues);
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed whether the write succeeded or threw.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // A primary key on AUDIO_ID is what makes the update-or-insert split in setLikeState keep
        // one row per item.
        String sqlString = "create table if not exists CARTOON_AUDIO_LIKE(AUDIO_ID integer primary key, AUDIO_MODEL text not null, AUDIO_STATE integer);";
        database.execSQL(sqlString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Null items are ignored; the write happens later on the worker thread.
     */
    public void like(CartoonMultimedia multimedia) {
        if (multimedia == null) {
            return;
        }

        setLikeState(multimedia, true);
    }

    public void unlike(CartoonMultimedia multimedia) {
        if (multimedia == null) {
            return;
        }

        setLikeState(multimedia, false);
    }

}
