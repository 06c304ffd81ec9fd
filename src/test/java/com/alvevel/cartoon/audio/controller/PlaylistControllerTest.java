/*
 * Drives PlaylistController through one five-song playlist. It starts at a chosen song and steps
 * forward and back, wrapping at both ends. It then switches to play mode 1 and is reset by handing
 * the same album a fresh list with no starting song. A single listener counts state notifications
 * across the whole run, so every call in the sequence counts towards the final total.
 */
package com.alvevel.cartoon.audio.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alvevel.cartoon.audio.model.PlayLisHeaderSong;
import com.alvevel.cartoon.base.model.CartoonMultimedia;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistControllerTest {

    /**
     * Builds count songs whose id and title follow the position (id i, title "song i"); every
     * other constructor argument is the same for all of them.
     */
    private static ArrayList<CartoonMultimedia> songs(int count) {
        ArrayList<CartoonMultimedia> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new CartoonMultimedia(i, 1, "song " + i, "url", 60, 1, 0, 0, "", 1, 1, "", 0, "", "", false, false, 0, 0));
        }
        return list;
    }

    /**
     * Joins the ids with no separator, so with single-digit ids the list [4, 0, 1] reads "401".
     */
    private static String ids(ArrayList<CartoonMultimedia> list) {
        StringBuilder sb = new StringBuilder();
        for (CartoonMultimedia m : list) sb.append(m.getMultimedia_id());
        return sb.toString();
    }

    @Test
    public void songsPlayInOrderAndWrapOrRepeat() {
        PlaylistController playlist = new PlaylistController(Executors.newSingleThreadExecutor());
        PlayLisHeaderSong album = new PlayLisHeaderSong(9, "Nursery", "", 1, 1, 0);
        ArrayList<CartoonMultimedia> list = songs(5);
        int[] changes = {0};
        playlist.addStateListener(state -> changes[0]++);

        playlist.setPlaylist(album, list, list.get(3));
        assertEquals(3, playlist.getPlayIndex());
        // From index 3 of five songs, the next three wrap past the end: ids 4, 0, 1.
        assertEquals("401", ids(playlist.getUpcomingMultimedia(3)));
        playlist.playNext();
        playlist.playNext();
        // The index goes 3 to 4 to 0, so stepping past the last song returns to the first; the
        // next two lines step back from 0 to 4.
        assertEquals(0, playlist.getPlayIndex());
        playlist.playPrevious();
        assertEquals(4, playlist.getPlayIndex());

        playlist.setPlayMode(1);
        // In play mode 1 the upcoming list is empty, yet playNext still moves the index from 4 to
        // 0 and then to 1.
        assertEquals("", ids(playlist.getUpcomingMultimedia(3)));
        playlist.playNext();
        assertEquals(0, playlist.getPlayIndex());
        playlist.playNext();
        assertEquals(1, playlist.getPlayIndex());

        // the same album given again without a song leaves repeat mode and starts at the top
        playlist.setPlaylist(album, songs(5), null);
        assertEquals(0, playlist.getPlayMode());
        assertEquals(0, playlist.getPlayIndex());
        // The song object comes from the earlier list, yet the jump lands on the new list's "song
        // 2".
        playlist.jumpToMultimedia(list.get(2));
        assertEquals("song 2", playlist.getCurrentMultimedia().getTitle());
        // Exactly two state notifications cover all the calls above, so changing which calls
        // notify breaks this count.
        assertEquals(2, changes[0]);
    }
}
