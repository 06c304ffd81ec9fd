/*
 * Opens one SQLite database per user, named db_ followed by the uid, and hands out its writable
 * connection. getDatabase keeps a single helper: asking for another uid closes the current one
 * first, so connections obtained before the switch must not be reused.
 */
package comment.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvalia.utils.Logger2;

public class CommentDbHelper extends SQLiteOpenHelper {

    private long uid;
    private SQLiteDatabase database;
    private static CommentDbHelper instance;

    private static final int DATABASE_VERSION = 4;

    private CommentDbHelper(Context ctx, long uid) {
        super(ctx, "db_" + uid, null, DATABASE_VERSION);
        Logger2.debug("uid: " + uid);
        this.uid = uid;
        // Opened in the constructor so getDatabase can return it directly.
        this.database = this.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase(Context ctx, long uid) {
        if (null != instance && instance.uid != uid) {
            instance.close();
            instance = null;
        }

        if (null == instance) {
            instance = new CommentDbHelper(ctx, uid);
        }

        return instance.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageTable.createMessageTable(db, "single_chat_msg");
        MessageTable.createMessageTable(db, "group_chat_msg");
        ChatInfoTable.createTable(db);
        NoteDraftTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every create statement uses if not exists, so upgrades and downgrades only add missing
        // tables and indexes. Existing tables keep their columns and rows.
        onCreate(db);
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onCreate(db);
    }
}
