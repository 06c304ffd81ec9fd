/*
 * Drives LikeDatabase for two users and checks each like by opening that user's SQLite file
 * "media_" plus the id read-only and reading AUDIO_STATE for the song's row. Reads are polled for
 * up to five seconds, so the test does not depend on when a write lands. After user 8's database,
 * getting user 7's again is checked to drop the unliked row and keep the liked one.
 */
package com.alvevel.cartoon.audio.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvevel.cartoon.base.model.CartoonMultimedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs with the plain Application, not the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeDatabaseTest {

    /**
     * A song with the given id and title; every other constructor argument is fixed.
     */
    private static CartoonMultimedia song(long id, String title) {
        return new CartoonMultimedia(id, 1, title, "url", 60, 1, 0, 0, "cover", 1, 1, "", 0, "",
                "route", false, false, 0, 0);
    }

    /** The AUDIO_STATE of the row, -1 while there is none, read from the user's own file. */
    private static int state(Context context, long userId, long audioId) {
        // A missing file counts as no row, -1.
        if (!context.getDatabasePath("media_" + userId).exists()) return -1;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("media_" + userId).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select AUDIO_STATE from CARTOON_AUDIO_LIKE where AUDIO_ID=?",
                new String[]{String.valueOf(audioId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } catch (RuntimeException noTableYet) {
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * Polls every 20 ms for up to 5000 ms, then asserts once more so that a failure reports the
     * value actually read.
     */
    private static void await(Context context, long userId, long audioId, int expected) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (state(context, userId, audioId) != expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(expected, state(context, userId, audioId));
    }

    @Test
    public void likeUnlikeAndCleanupOnNextOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LikeDatabase db = LikeDatabase.getInstance(context, 7);
        db.like(song(100, "Twinkle"));
        db.like(song(200, "Bingo"));
        // A null song is passed between real ones; the test goes on, so this call must not throw.
        db.like(null);
        await(context, 7, 100, 1);
        // After unlike the row stays with state 0 instead of being removed.
        db.unlike(song(100, "Twinkle"));
        await(context, 7, 100, 0);
        await(context, 7, 200, 1);

        // another user gets another file; coming back opens user 7's file anew, which drops
        // the unliked song and keeps the liked one
        LikeDatabase other = LikeDatabase.getInstance(context, 8);
        // A different user id must give a different instance.
        assertTrue(other != db);
        other.like(song(300, "Rain"));
        await(context, 8, 300, 1);
        // Getting user 7 again, then liking Bingo, must remove the unliked row 100 (-1) while row
        // 200 stays at 1.
        LikeDatabase again = LikeDatabase.getInstance(context, 7);
        again.like(song(200, "Bingo"));
        await(context, 7, 100, -1);
        assertEquals(1, state(context, 7, 200));
    }
}
