/*
 * Creates the note_draft table for saved drafts with title, content, photos and creation and
 * update times.
 */
package comment.storage;

import android.database.sqlite.SQLiteDatabase;

public class NoteDraftTable {
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists note_draft(_id integer primary key" +
                ", title text" +
                ", content text" +
                ", c_time integer" +
                ", u_time integer" +
                ", photos text not null" +
                ");");

        // Index on u_time for lookups or ordering by update time.
        String idxTime = "idx_note_draft_u_time";
        db.execSQL("create index if not exists " + idxTime + " on " + "note_draft(u_time);");
    }
}
