/*
 * Drives the perusal entry screen under Robolectric against a local HTTP server. The server
 * answers the level-card request with three cards and every other path with ret 0, and an
 * interceptor on the shared HttpClient sends every outgoing request to that server. The router
 * then opens the entry route, and the test waits until the pager holds three pages with the last
 * one built. Each card is then checked for a visible, sized cover, and the recursive noLabels walk
 * checks that no shown text merely spells its own view id.
 */
package com.obvalia.daltenix.perusal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.perusal.ui.PerusalActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * Intensive reading (route /perusal/entry) as a user opens it from the main screen, a local server
 * answering its level cards (three levels): each level card shows its cover and no label of
 * another page (the book page's title, progress and avatar name, the invite page's button).
 */
@RunWith(RobolectricTestRunner.class)
public class PerusalScreensTest {

    @Test
    public void levelCardsShowTheirCoverOnly() throws Exception {
        // Reaching the main screen first gives the context for HttpClient.getInstance and the
        // activity from which the router starts the next screen.
        Activity main = StartTest.reachMain();

        // The reply sets curlevel 2 among levels 1 to 3, and the pager counts from zero, so the
        // current item asserted below is 1. All three cards share sequence 1 and perusaltype 2, so
        // they differ only by level.
        byte[] cards = ("{\"ret\":1,\"data\":{\"ent\":{\"curlevel\":2,\"maxlevel\":2,\"lvdescpic\":\"\",\"cards\":["
                + "{\"level\":1,\"sequence\":1,\"perusaltype\":2},{\"level\":2,\"sequence\":1,\"perusaltype\":2},"
                + "{\"level\":3,\"sequence\":1,\"perusaltype\":2}]}}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // interceptor; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path suffix is matched, because the interceptor keeps the app's original
            // path.
            byte[] reply = exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/perusal/level/listcard")
                    ? cards : "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared before the write; close then ends the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // The rewritten URL keeps path and query and swaps only scheme, host and port, so
            // every call made through this client reaches the local server.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            // open returns whether a route matched, so a false return fails here before any
            // activity is looked for.
            assertTrue(Router.getInstance().open(main, "/perusal/entry"));
            Activity screen = StartTest.next(main, PerusalActivity.class);
            ViewPager pager = screen.findViewById(R.id.viewpager);
            // Pages are tagged with their position. Waiting for tag 2 ensures the last page is
            // built, not only counted, before findViewWithTag runs in the loop.
            PickerSteps.await(() -> pager.getAdapter().getCount() == 3 && pager.findViewWithTag(2) != null);
            assertEquals(1, pager.getCurrentItem()); // the user's level
            for (int position = 0; position < 3; position++) {
                View card = pager.findViewWithTag(position);
                ImageView cover = card.findViewById(R.id.img_cover);
                // Width and height above zero require layout to have run; a null drawable means
                // nothing was set on the cover.
                assertTrue("level " + (position + 1) + " shows its cover", cover.isShown() && cover.getDrawable() != null
                        && cover.getWidth() > 0 && cover.getHeight() > 0);
                noLabels(card);
            }
        } finally {
            // Stopping in finally frees the port even when an assertion throws; a delay of 0 stops
            // at once.
            server.stop(0);
        }
    }

    /** No text shown under the view is a generated placeholder label (its view's id in words, as "Progress tx"). */
    private static void noLabels(View view) {
        // A hidden view's whole subtree is skipped, so text under gone or invisible parents is
        // never checked.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String text = ((TextView) view).getText().toString();
            // The id's entry name is turned into words: a lower-upper pair gets a space and
            // underscores become spaces. For example, progress_tx becomes "progress tx", which
            // matches "Progress tx" case-insensitively.
            String id = view.getResources().getResourceEntryName(view.getId()).replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ');
            // Empty text passes, so a field still waiting for data is not flagged.
            assertFalse("placeholder label " + text, !text.isEmpty() && text.equalsIgnoreCase(id));
        }
        // The type check sits in the loop condition, so a plain View runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            noLabels(((ViewGroup) view).getChildAt(i));
        }
    }
}
