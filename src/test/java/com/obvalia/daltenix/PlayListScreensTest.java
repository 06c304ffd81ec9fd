/*
 * Starts the main screen, points the app's HTTP client at a loopback server that answers only the
 * play list path with two songs of one album, and opens the collections route. It waits until both
 * titles show, then taps the row holding the first title and checks the player that row starts:
 * its title and its two-song list. find walks the view tree depth first for a shown TextView with
 * the exact text. The interceptor is added before the route opens, so the screen's first request
 * already reaches the local server.
 */
package com.obvalia.daltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.daltenix.playlist.ui.PlayAudioActivity;
import com.obvalia.daltenix.playlist.ui.ProductPlayListActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.router2.Router;

/**
 * The picture-book play list (/user/collections) of a guest, two songs from a local server: the
 * list shows them (and, the last page read without VIP, its footer row); a tap on the first row
 * opens the player with the list's two songs (the footer row was handed to the player as a song:
 * NullPointerException, no player).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListScreensTest {

    @Test
    public void rowTapOpensThePlayerWithTheListsSongs() throws Exception {
        Activity main = StartTest.reachMain();
        // The reply's ext holds the songs and the album that the entries point to by audioid and
        // albumid. Its ent marks the list as complete (more false, offset 2), with two entries
        // whose audioid values 1 and 2 match the two songs.
        String list = "{\"ext\":{\"songs\":[{\"audioid\":1,\"title\":\"Sea song\",\"url\":\"http://127.0.0.1:1/1.mp3\"},"
                + "{\"audioid\":2,\"title\":\"Moon song\",\"url\":\"http://127.0.0.1:1/2.mp3\"}],"
                + "\"albums\":[{\"albumid\":5,\"title\":\"Night songs\"}]},"
                + "\"ent\":{\"colleccount\":2,\"more\":false,\"offset\":2,\"items\":["
                + "{\"playid\":11,\"albumid\":5,\"audiotype\":1,\"audioid\":1},{\"playid\":12,\"albumid\":5,\"audiotype\":1,\"audioid\":2}]}}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler takes every path: only a path ending in the play list endpoint gets the list
        // wrapped with ret 1, and any other request gets ret 0.
        server.createContext("/", exchange -> {
            boolean asked = exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/playlist/uid/list");
            byte[] reply = (asked ? "{\"ret\":1,\"data\":" + list + "}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Rewrites each request's scheme, host and port to the loopback server and keeps its path
        // and query, so the handler's path check sees the app's own endpoint.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        // Every source the shadow media player is given reports a 60-second length, so any song
        // the player prepares has a known duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));

        assertTrue(Router.getInstance().open(main, "/user/collections"));
        Activity playList = StartTest.next(main, ProductPlayListActivity.class);
        View lines = playList.findViewById(R.id.lvProductAudio);
        // Both titles showing under the list view means the server's reply has been parsed and
        // bound to rows.
        PickerSteps.await(() -> find(lines, "Sea song") != null && find(lines, "Moon song") != null);

        View row = find(lines, "Sea song");
        // find returns the title's TextView; climbing parents up to the direct child of the
        // AbsListView gives the whole row, so the click lands on the row and not on its title.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The player starts after the click, not inside it; peek leaves the started intent in
        // place for StartTest.next to take.
        PickerSteps.await(() -> shadowOf(playList).peekNextStartedActivity() != null);
        Activity player = StartTest.next(playList, PlayAudioActivity.class);
        assertEquals("Sea song", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        ListAdapter songs = ((ListView) player.findViewById(R.id.lvList)).getAdapter();
        // The player's list holds exactly the two songs from the server.
        assertEquals(2, songs.getCount());
        assertEquals("Moon song", ((AudioInfo) songs.getItem(1)).getTitle());
        server.stop(0);
    }

    /** The text view showing the text, in the view or under it. */
    private static View find(View view, String text) {
        // Hidden text views are skipped, so a view that holds the same text but is not shown never
        // matches; contentEquals compares against the CharSequence as it is.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition doubles as the type check: a view that is not a ViewGroup never
        // enters it. Children are searched in order, so the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
