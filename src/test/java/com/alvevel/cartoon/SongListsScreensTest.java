/*
 * Checks the song screens end to end: each test starts the program through start, has serve answer
 * chosen paths from a local server and record every request, then opens a screen by its static
 * start method or by a route. It taps rows, icons or buttons and checks either the current song's
 * id in PlayManager's shared instance or the recorded requests. JSON answers are built from song,
 * category and ALBUM, so ids and titles on screen can be traced back to them. The helpers text and
 * shown walk the view tree and count a text view only when it is visible and has a size.
 */
package com.alvevel.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import analytics.report.JsonMap;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.cartoon.audio.controller.PlayManager;
import com.alvevel.cartoon.audio.ui.CartoonAllCategoriesActivity;
import com.alvevel.cartoon.audio.ui.SongAlbumListActivity;
import com.alvevel.cartoon.audio.ui.SongPlayListActivity;
import com.alvevel.cartoon.ui.CartoonTabPagerAdapter;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.router2.Router;

/**
 * The song screens from the program's start, a local server answering each with songs of its own:
 * an album's song list and the user's play list show their rows and a row's tap plays that song;
 * the song home's album row plays the album when its play icon is tapped; all song categories show
 * their filter and their songs, and a tapped kind asks for the songs of that kind; their play bar's
 * next plays the album's next song.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class SongListsScreensTest {

    /**
     * Wraps one song's multimedia JSON with is_add false; its url is "u" plus the id plus ".mp3"
     * (41 gives u41.mp3) and its duration is 60.
     */
    private static String song(int id, String title) {
        return "{\"multimedia\":{\"multimedia_id\":" + id + ",\"multimedia_type\":2,\"title\":\"" + title + "\",\"url\":\"u" + id + ".mp3\","
                + "\"duration\":60,\"status\":1,\"cover\":\"\",\"cover_width\":1,\"cover_height\":1,\"subtitles\":\"\",\"lyric\":\"\",\"route\":\"r\"},"
                + "\"is_add\":false}";
    }

    /**
     * An album answer with tag 8 "Sea songs", a count of 3 and the songs 41, 42 and 43 in that
     * order; that order is what makes 42 the next song after 41.
     */
    private static final String ALBUM = "{\"ent\":{\"header\":{\"tag\":{\"tag_id\":8,\"title\":\"Sea songs\",\"cover\":\"\"},\"desc\":\"Of the sea\","
            + "\"multimedia_cnt\":3},\"items\":[" + song(41, "Rain song") + "," + song(42, "Wind song") + "," + song(43, "Wave song") + "]}}";

    @Test
    public void albumListShowsItsSongsAndATapPlays() throws Exception {
        Activity main = start();
        // The server and interceptor are set up before the screen starts, so its first request
        // already reaches them.
        serve(main, "/ugc/album/song/list", ALBUM);
        // The album screen gets tag_id as a long 8 and the title, the same tag the served album
        // carries.
        JsonMap album = new JsonMap();
        album.put("tag_id", 8L);
        album.put("tag_title", "Sea songs");
        SongAlbumListActivity.start(main, album);
        // Taps the second row, so a song other than the first one must start (42).
        tapRowPlays(StartTest.next(main, SongAlbumListActivity.class), "Wind song", 42);
    }

    @Test
    public void myPlayListShowsItsSongsAndATapPlays() throws Exception {
        Activity main = start();
        // A play list answer with song_list 5 and two songs; the screen then gets an empty map.
        serve(main, "/ugc/album/song_list/song/list", "{\"ent\":{\"header\":{\"song_list\":{\"song_list_id\":5,\"name\":\"My songs\","
                + "\"cover\":\"\"},\"desc\":\"\",\"multimedia_cnt\":2},\"items\":[" + song(51, "Moon song") + "," + song(52, "Star song") + "]}}");
        SongPlayListActivity.start(main, new JsonMap());
        tapRowPlays(StartTest.next(main, SongPlayListActivity.class), "Star song", 52);
    }

    @Test
    public void songHomeAlbumPlaysFromItsPlayIcon() throws Exception {
        Activity main = start();
        // The homepage item holds the bare multimedia object: replaceAll strips the leading
        // {"multimedia": and the trailing ,"is_add":false} from song 41, leaving only its inner
        // object. The album path is also served, because tapping the play icon asks for it.
        List<String> asked = serve(main, "/ugc/album/song/homepage/get/v2", "{\"ent\":{\"items\":[{\"type\":2,\"info\":{\"tag\":"
                + "{\"tag_id\":8,\"title\":\"Sea songs\",\"cover\":\"\"},\"multimedia\":[" + song(41, "Rain song").replaceAll("^\\{\"multimedia\":|,\"is_add\":false}$", "")
                + "]}}],\"offset\":1,\"more\":false}}", "/ugc/album/song/list", ALBUM);
        // Fragment 2 of the media home opened by this route is taken as the song tab.
        assertTrue(Router.getInstance().open(main, "/daltenix/fm/list"));
        Activity media = StartTest.next(main, MediaHomeActivity.class);
        ViewPager pager = media.findViewById(R.id.view_pager);
        View songs = ((CartoonTabPagerAdapter) pager.getAdapter()).getFragments().get(2).getView();
        // Waits for the album title and for the play icon to be laid out with a width, since its
        // position and size are read next.
        PickerSteps.await(() -> text(songs, "Sea songs") != null && songs.findViewById(R.id.iv_play) != null
                && songs.findViewById(R.id.iv_play).getWidth() > 0);
        // the user taps the album's play icon
        View icon = songs.findViewById(R.id.iv_play);
        // The tap lands at the icon's centre in window coordinates: at (100, 200) with a 40 by 40
        // icon it lands at (120, 220).
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events go through the decor view, so hit testing picks the icon as a
        // real tap would; the up comes 50 ms after the down.
        media.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        media.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Records read "path body", so the space after the path keeps other paths that merely
        // contain it from matching; the body must name tag 8.
        PickerSteps.await(() -> asked.stream().anyMatch(r -> r.contains("/ugc/album/song/list ") && r.contains("\"tag_id\":8")));
        PickerSteps.await(() -> PlayManager.getInstance().getCurrentMultimedia() != null);
        // 41 is the first song of the album the icon belongs to.
        assertEquals(41, PlayManager.getInstance().getCurrentMultimedia().getMultimedia_id());
    }

    @Test
    public void theAllCategoriesPlayBarsNextPlaysTheNextSong() throws Exception {
        Activity main = start();
        // The category search gets one song item, so the all-categories screen has content while
        // the album keeps playing.
        serve(main, "/ugc/album/song/list", ALBUM, "/ugc/album/search", "{\"ent\":{\"items\":[" + category(61, "Rain song")
                + "],\"more\":false,\"offset\":1}}");
        JsonMap album = new JsonMap();
        album.put("tag_id", 8L);
        album.put("tag_title", "Sea songs");
        SongAlbumListActivity.start(main, album);
        // Starts with the album's first song, 41, so next must move to 42.
        tapRowPlays(StartTest.next(main, SongAlbumListActivity.class), "Rain song", 41);
        // the album plays on; the user opens all song categories and taps the play bar's next
        assertTrue(Router.getInstance().open(main, "/daltenix/fm/category/list?type=2"));
        View next = StartTest.next(main, CartoonAllCategoriesActivity.class).findViewById(R.id.img_next);
        // The play bar is expected to show on the new screen because a song is still playing.
        assertTrue("the play bar shows", next.isShown());
        next.performClick();
        // Lets a second of main-looper time run so the next song is started before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 42 follows 41 in ALBUM.
        assertEquals(42, PlayManager.getInstance().getCurrentMultimedia().getMultimedia_id());
    }

    @Test
    public void allSongCategoriesShowTheirFilterAndSongs() throws Exception {
        Activity main = start();
        // A filter item of type 0 with one row "Kind" and the options Songs and Stories.
        String filter = "{\"type\":0,\"info\":{\"items\":[{\"title\":\"Kind\",\"type\":0,\"options\":[{\"name\":\"Songs\",\"option_id\":1},"
                + "{\"name\":\"Stories\",\"option_id\":2}]}]}}";
        serve(main, "/ugc/album/search", "{\"ent\":{\"items\":[" + filter + "," + category(61, "Rain song") + ","
                + category(62, "Wind song") + "],\"more\":false,\"offset\":2}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/fm/category/list?type=2"));
        Activity all = StartTest.next(main, CartoonAllCategoriesActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_list);
        // Waits until both the filter title and its first option are laid out.
        PickerSteps.await(() -> text(list, "Kind") != null && text(list, "Songs") != null);
        // the user scrolls down the songs
        Set<String> shown = new HashSet<>();
        // At most 20 steps of half the list's height, stopping as soon as both songs have been
        // seen.
        for (int i = 0; i < 20 && !(shown.contains("Rain song") && shown.contains("Wind song")); i++) {
            shown(list, shown);
            list.scrollBy(0, list.getHeight() / 2);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        // The message shows every gathered text if either song is missing.
        assertTrue(shown.toString(), shown.contains("Rain song") && shown.contains("Wind song"));
    }

    @Test
    public void aTappedKindAsksForItsOwnSongs() throws Exception {
        Activity main = start();
        // the server's kinds hold one the list does not show before the two it shows
        String filter = "{\"type\":0,\"info\":{\"items\":[{\"title\":\"Kind\",\"type\":0,\"options\":[{\"name\":\"All\",\"option_id\":0},"
                + "{\"name\":\"Songs\",\"option_id\":1},{\"name\":\"Stories\",\"option_id\":2}]}]}}";
        // The answer holds the three-option filter and one song; the recorded requests are kept to
        // check the second search.
        List<String> asked = serve(main, "/ugc/album/search", "{\"ent\":{\"items\":[" + filter + "," + category(61, "Rain song")
                + "],\"more\":false,\"offset\":1}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/fm/category/list?type=1"));
        RecyclerView list = StartTest.next(main, CartoonAllCategoriesActivity.class).findViewById(R.id.rv_list);
        PickerSteps.await(() -> text(list, "Songs") != null);
        // the user swipes the kinds to the stories and taps them: the songs are asked for again,
        // of that kind
        RecyclerView kinds = list.findViewById(R.id.rv_content_type);
        // Brings position 1 of the kinds into view, which is Stories when All is not shown.
        kinds.scrollToPosition(1);
        PickerSteps.await(() -> text(kinds, "Stories") != null);
        // Taps the Stories text view itself, found by its text.
        text(kinds, "Stories").performClick();
        // A search request must carry "type":2, the value the test expects after Stories, whose
        // option_id is 2.
        PickerSteps.await(() -> asked.stream().anyMatch(r -> r.contains("/ugc/album/search ") && r.contains("\"type\":2")));
    }

    /**
     * A local server in the API's place answering each given path (pairs of path and data) with
     * success and that data, any other with failure; returns the requests, as "path body".
     */
    private static List<String> serve(Activity main, String... pathsAndData) throws Exception {
        // A copy-on-write list, since the server's thread appends while the test thread streams
        // over it.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The whole body is read before answering, so each record holds the full request.
            asked.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Paths that are not served get ret 0 with no data.
            String reply = "{\"ret\":0}";
            // Arguments go in pairs of path and data; the loop does not break, so when two paths
            // match, the later pair decides.
            for (int i = 0; i < pathsAndData.length; i += 2) {
                if (path.endsWith(pathsAndData[i])) {
                    reply = "{\"ret\":1,\"data\":" + pathsAndData[i + 1] + "}";
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        // The port is read once after start; the interceptor keeps each request's path and query
        // and only moves it to this server.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()));
        return asked;
    }

    /** The program's start; the device's player plays any song (a minute long). */
    private static Activity start() {
        // Each media source reports a 60000 ms duration and no preparing delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return StartTest.reachMain();
    }

    /**
     * Builds a type 1 category item. substring(1, indexOf(",\"is_add\"")) cuts song's outer brace
     * and the is_add field, leaving "multimedia":{...}, which is spliced into the item beside the
     * title, route and empty options and tags.
     */
    private static String category(int id, String title) {
        return "{\"type\":1,\"info\":{\"items\":[{\"type\":1,\"title\":\"" + title + "\",\"route\":\"r\",\"options\":[],\"tags\":[],"
                + "\"is_add\":false,\"lock\":0,\"listen_buy_url\":\"\"," + song(id, title).substring(1, song(id, title).indexOf(",\"is_add\"")) + "}]}}";
    }

    /** The list shows a row for each song; a tap on one plays that song, and the rows stay in sight above the play bar. */
    private static void tapRowPlays(Activity screen, String title, long id) {
        // Both song-list screens are expected to hold their list under the recyclerView id.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        PickerSteps.await(() -> text(list, title) != null);
        View row = text(list, title);
        // Climbs from the found text up to the row that is the list's direct child, so the click
        // reaches the row's own listener.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        // One second of main-looper time so the chosen song is started before the current one is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(id, PlayManager.getInstance().getCurrentMultimedia().getMultimedia_id());
        assertTrue("the play bar shows", screen.findViewById(R.id.controlView).isShown());
        // The list must still have a height and bound rows once the play bar shows.
        assertTrue("the list keeps its rows in sight while a song plays", list.getHeight() > 0 && list.getChildCount() > 0);
    }

    /** Gathers the texts shown on screen. */
    private static void shown(View view, Set<String> texts) {
        // Like a plain gather, but a text view needs both a width and a height to count.
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The text view showing the text, shown on screen, or null. */
    private static View text(View view, String text) {
        // Depth first in child order and returns the first match; contentEquals compares the
        // characters only, so styled text still matches.
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
