/*
 * Runs the program to its main screen, starts a local HTTP server that answers the recommend feed
 * and the age band, and sends the app's HTTP requests to it through an extra interceptor. The test
 * then opens the media home by its route and waits until the feed has been asked for. It scrolls
 * the first tab's list from top to end while gathering every text on screen, and checks that the
 * texts of each card type are among them. The helpers walk the view tree recursively and add each
 * visible text view's text to a set.
 */
package com.alvevel.cartoon;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.cartoon.ui.CartoonTabPagerAdapter;
import com.alvevel.cartoon.ui.MediaHomeActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;


/**
 * The media home's recommend tab, built from several card types, each answered by a local server
 * in one answer (best video, album, pad best videos, ad): scrolled through, each card shows its
 * videos, with a width of their own (the best-video card, built by its constructor, had none).
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonSectionsScreensTest {

    /**
     * Builds one video's JSON: play_times is id times 1000 (11 gives 11000), and the route's query
     * carries the id, so each card gets distinct numbers from one id.
     */
    private static String video(int id, String title) {
        return "{\"multimedia_id\":" + id + ",\"multimedia_type\":1,\"title\":\"" + title + "\",\"url\":\"u\",\"cover\":\"\","
                + "\"cover_width\":16,\"cover_height\":9,\"play_times\":" + (id * 1000) + ",\"route\":"
                + "\"/daltenix/animation/video/player?tag_id=8&multimedia_id=" + id + "&title=t&url=u&cover=c\"}";
    }

    @Test
    public void recommendTabShowsEachCardType() throws Exception {
        Activity main = StartTest.reachMain();

        // One tag shared by three of the cards; its title and descr are among the texts the test
        // expects.
        String tag = "{\"tag_id\":8,\"title\":\"Sea friends\",\"descr\":\"Songs of the sea\",\"cover\":\"\"}";
        // Four feed items with types 0 to 3: one best video, an album of three videos with zero,
        // one or two tags each, two pad videos, and a plan of 750 by 300. Only "Pad owl" of the
        // pad card is checked later.
        String recommend = "{\"ent\":{\"items\":["
                + "{\"type\":0,\"info\":{\"multimedia\":" + video(11, "Best bear") + ",\"route\":\"r\",\"tag\":" + tag + "}},"
                + "{\"type\":1,\"info\":{\"route\":\"r\",\"tag\":" + tag + ",\"items\":["
                + "{\"multimedia\":" + video(21, "Fox one") + ",\"route\":\"r\",\"tags\":[{\"tag_id\":5,\"title\":\"Kind\"}]},"
                + "{\"multimedia\":" + video(22, "Fox two") + ",\"route\":\"r\",\"tags\":[{\"tag_id\":5,\"title\":\"Kind\"},{\"tag_id\":6,\"title\":\"Brave\"}]},"
                + "{\"multimedia\":" + video(23, "Fox three") + ",\"route\":\"r\",\"tags\":[]}]}},"
                + "{\"type\":2,\"info\":{\"tag\":" + tag + ",\"items\":[{\"multimedia\":" + video(31, "Pad owl") + ",\"route\":\"r\"},"
                + "{\"multimedia\":" + video(32, "Pad owl two") + ",\"route\":\"r\"}]}},"
                + "{\"type\":3,\"info\":{\"plan\":{\"route\":\"r\",\"plan_id\":7,\"width\":750,\"height\":300,\"picture\":\"\"}}}"
                + "],\"more\":false,\"offset\":4}}";
        // Counted down on the feed request, so the test reads the tab's view only after the feed
        // has been asked for.
        CountDownLatch asked = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back later for the interceptor; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean feed = path.endsWith("/recommend/homepage/get");
            // Paths are matched by their end, so whatever prefix the app puts before them does not
            // matter; any other path gets null data.
            String data = feed ? recommend : path.endsWith("/age-band/get") ? "{\"ent\":{\"age_band\":2}}" : null;
            if (feed) {
                asked.countDown();
            }
            // Known paths get ret 1 with their data inside "data"; every other path gets a bare
            // ret 0 with no data.
            byte[] reply = (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            // The length is known before writing, so the reply is sent with a fixed length; close
            // ends the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Rewrites only the scheme, host and port of each request to the local server, keeping
        // path and query, so the path checks above still see the app's own paths.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        // The route must be handled (open returns true) before the started media home can be
        // picked up.
        assertTrue(Router.getInstance().open(main, "/daltenix/album/topic/list"));
        Activity media = StartTest.next(main, MediaHomeActivity.class);
        ViewPager pager = media.findViewById(R.id.view_pager);
        CartoonTabPagerAdapter tabs = (CartoonTabPagerAdapter) pager.getAdapter();
        // Waits at most 20 seconds for the feed request, failing the test if none arrives.
        assertTrue(asked.await(20, TimeUnit.SECONDS));
        // Fragment 0 of the pager's adapter is taken as the recommend tab.
        View rec = tabs.getFragments().get(0).getView();
        // Waits until the best-video card's title is on screen before scrolling, so the first
        // gather does not run on an empty list.
        PickerSteps.await(() -> shows(rec, "Best bear"));
        Set<String> recTexts = scrollThrough(rec.findViewById(R.id.rvRecFeedList).findViewById(R.id.recycler_view));
        // Each expected text is checked on its own, and the message lists all gathered texts when
        // one is missing.
        for (String text : new String[]{"Best bear", "Sea friends", "Songs of the sea", "Fox one", "Kind", "Fox two", "Brave", "Fox three", "Pad owl"}) {
            assertTrue(text + " in " + recTexts, recTexts.contains(text));
        }
        server.stop(0);
    }

    /** Scrolls the list from its top to its end, gathering the texts shown on the way. */
    private static Set<String> scrollThrough(RecyclerView list) {
        // Steps are at most 60, each a third of the list's height and at least 1 pixel, so a list
        // of height 0 still moves; a height of 900 gives steps of 300.
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            gather(list, texts);
            // Stops once the list cannot move further down; the texts at that position were
            // gathered just before.
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, Math.max(1, list.getHeight() / 3));
            // Lets the main looper run 200 ms so the scrolled list binds and lays out its new rows
            // before the next gather.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        // Gathers once more, which covers the last position when all 60 steps run out.
        gather(list, texts);
        return texts;
    }

    /**
     * Depth first over the tree; only text views that are shown and have a width are taken, and
     * the set drops repeated texts.
     */
    private static void gather(View view, Set<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            gather(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Takes a single snapshot of the current tree, with no scrolling, for use as a waiting
     * condition.
     */
    private static boolean shows(View view, String text) {
        Set<String> texts = new HashSet<>();
        gather(view, texts);
        return texts.contains(text);
    }
}
