/*
 * Runs the talent show home end to end with a local HTTP server, in two cases. In the first, the
 * server answers the show list with three products in one period; the test then walks the decor
 * view to find the sticky-header grid, checks the first header's time text and contents, and
 * checks that a cell is visible. In the second, every request gets ret 0, and the test counts list
 * requests while advancing both the main looper and wall time to show refreshing stops with no
 * retry. The two recursive find helpers do a depth-first search by type or by id.
 */
package com.obvalia.daltenix.talentshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.daltenix.talentshow.ui.PullToRefreshStickyHeaderGridView;
import com.obvalia.daltenix.talentshow.ui.TalentShowActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The talent show home, one period of three products answered by a local server: the period's
 * header shows its time and none of a cell's views, and the cells show on the first screen below
 * it (the header, a copy of the cell, was 576 px high and pushed them off). A failed load ends the
 * refreshing and is not asked again by itself.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class TalentShowHomeScreensTest {

    @Test
    public void periodHeaderShowsItsTimeAndTheCellsShowBelowIt() throws Exception {
        Activity main = StartTest.reachMain();
        // Each product takes productid then uid; all three share bookid 5, state 1 and the same
        // ct.
        String product = "{\"productid\":%d,\"bookid\":5,\"uid\":%d,\"state\":1,\"playcount\":3,\"likecount\":1,\"ct\":1700000000}";
        // Products 1 to 3 for users 11 to 13 in period 3. The ext arrays are empty, so no user,
        // book, level or follow details come with them.
        String list = "{\"ent\":{\"items\":[" + String.format(product, 1, 11) + "," + String.format(product, 2, 12) + ","
                + String.format(product, 3, 13) + "],\"info\":{\"period\":3,\"ct\":1700000000}},"
                + "\"ext\":{\"levels\":[],\"users\":[],\"books\":[],\"follows\":[]}}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean shows = exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/product/show/list");
            byte[] reply = (shows ? "{\"ret\":1,\"data\":" + list + "}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/daltenix/product/show/3"));
        Activity show = StartTest.next(main, TalentShowActivity.class);
        // Found by type through a depth-first walk of the decor view, which returns the first grid
        // met.
        StickyGridHeadersGridView grid = find(show.getWindow().getDecorView(), StickyGridHeadersGridView.class);
        // Waits until the adapter is set and holds more than one entry.
        PickerSteps.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);

        // The first section's header is the one for the single period; null would mean none was
        // built.
        View header = grid.getHeaderAt(0);
        assertNotNull(header);
        String time = ((TextView) header.findViewById(R.id.tvTime)).getText().toString();
        // Only the prefix is checked, so the rest of the time text does not affect the assertion.
        assertTrue(time, time.startsWith("Talent period 3"));
        assertNull("the header holds no cell's views", header.findViewById(R.id.bookView));
        assertNull(header.findViewById(R.id.tvName));
        // The search covers the whole grid, so the first view carrying tvFollow counts.
        // getGlobalVisibleRect is false if that view lies wholly off screen.
        View cell = find(grid, R.id.tvFollow);
        assertTrue("a cell shows on the first screen", cell != null && cell.isShown() && cell.getGlobalVisibleRect(new Rect()));
        server.stop(0);
    }

    @Test
    public void aFailedLoadStopsRefreshingSoTheUserCanTryAgain() throws Exception {
        Activity main = StartTest.reachMain();
        // Only list requests are counted; other endpoints also get ret 0 but do not touch the
        // counter.
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/product/show/list")) {
                asked.incrementAndGet();
            }
            // Every path, the list included, gets ret 0 with a message, so each load fails.
            byte[] reply = "{\"ret\":0,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/daltenix/product/show/3"));
        Activity show = StartTest.next(main, TalentShowActivity.class);
        PullToRefreshStickyHeaderGridView list = find(show.getWindow().getDecorView(), PullToRefreshStickyHeaderGridView.class);
        // Waiting for both a request and refreshing off means the failure has been handled, not
        // that the load has yet to begin.
        PickerSteps.await(() -> asked.get() > 0 && !list.isRefreshing());
        // Eight rounds of 250 ms, on both the looper clock and in wall time, give about two
        // seconds for any retry to reach the server thread.
        for (int i = 0; i < 8; i++) { // the failed load is not asked again by itself
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        assertFalse("refreshing", list.isRefreshing());
        // Exactly one list request over that whole span.
        assertEquals(1, asked.get());
        server.stop(0);
    }

    /**
     * Checks a view before its children and returns null when no view in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The type check sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same walk by id: the first match in depth-first order wins, so a repeated id returns its
     * earliest occurrence.
     */
    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
