/*
 * Each test starts the main screen and stands up a loopback server. That server answers the page
 * list endpoint with a book's pages, the picture path with a one-pixel PNG and anything else with
 * ret 0. The test then opens the detail route for book 7, taps read and takes the reader. The
 * first test holds back the page list until the reader has started, then for each of three pages
 * waits for the counter and the row and checks the row's height, picture, text and labels. The
 * second sends a page without text and checks that the reader stays open.
 */
package com.obvalia.daltenix.china;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.china.read.ui.PbChinaReadActivity;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * Chinese reading as a user reaches it: a book's detail (route /pb_china/detail/7), its read
 * button, the reader, a local server answering the book's three pages: as the pages turn by
 * themselves (1/3 to 3/3), each page's row has a height and shows its picture and its text, and
 * holds neither the screen's page count nor a placeholder label. A book with a page without text
 * still opens.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class PbChinaScreensTest {

    /** A picture: one white pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void readingPagesShowTheirPictures() throws Exception {
        Activity main = StartTest.reachMain();

        // Port 0 lets the system pick a free port; create already binds it, so the port is known
        // before start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The picture URL points at this server, so the reader's picture requests reach the same
        // handler.
        String img = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
        StringBuilder pages = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // For i = 2 this appends a comma and then
            // {"bookid":7,"pageid":72,"index":2,"isstandard":true,"text":"Page
            // 2","picture":{…,"w":1,"h":1}}.
            pages.append(i > 1 ? "," : "").append("{\"bookid\":7,\"pageid\":").append(70 + i).append(",\"index\":").append(i)
                    .append(",\"isstandard\":true,\"text\":\"Page ").append(i).append("\",\"picture\":{\"origin\":\"").append(img)
                    .append("\",\"w\":1,\"h\":1}}");
        }
        // offset 3 with more false marks the three pages as the whole book, and records is empty,
        // so no page has a recording.
        byte[] list = ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[" + pages + "],\"preOffset\":0,\"offset\":3,\"more\":false},"
                + "\"ext\":{\"productinfo\":{\"productid\":5,\"producttype\":1},\"bookinfo\":{\"bgm\":\"\"},\"records\":[]}}}")
                .getBytes(StandardCharsets.UTF_8);
        byte[] png = Base64.getDecoder().decode(PNG);
        // Counted down only after the reader has been taken, so the page list cannot arrive before
        // the reader shows.
        CountDownLatch shown = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean pageList = path.endsWith("/ugc/daltenix/official/product/bookid/page/list");
            // Only the page list request waits. If the latch is not released within 20 seconds,
            // the list is sent anyway.
            if (pageList) {
                try {
                    shown.await(20, TimeUnit.SECONDS); // the pages come once the reader shows
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the reply is still sent.
                    Thread.currentThread().interrupt();
                }
            }
            // A path ending in /p.png gets the picture bytes, the page list path gets the list,
            // and anything else gets ret 0.
            byte[] reply = path.endsWith("/p.png") ? png : pageList ? list : "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        // A held page list exchange would otherwise stall every other request on the server's
        // single dispatcher thread; the pool lets picture requests run meanwhile.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/pb_china/detail/7"));
            Activity detail = StartTest.next(main, PbChineseDetailActivity.class);
            detail.findViewById(R.id.chinese_detail_read).performClick();
            Activity reader = StartTest.next(detail, PbChinaReadActivity.class);
            shown.countDown();
            RecyclerView pageList = reader.findViewById(R.id.recyclerView);
            TextView count = reader.findViewById(R.id.tvCountIndactor);
            for (int page = 1; page <= 3; page++) {
                // position is the final copy the lambda needs: page 1 is adapter position 0, with
                // the counter reading "1/3".
                final int position = page - 1;
                // with no recording, a page turns by itself after three seconds
                PickerSteps.await(() -> count.getText().toString().equals(position + 1 + "/3")
                        && pageList.findViewHolderForAdapterPosition(position) != null);
                // The await above guarantees the view holder is not null here.
                View row = pageList.findViewHolderForAdapterPosition(position).itemView;
                assertTrue("page " + page + " row has a height", row.isShown() && row.getHeight() > 0);
                // The picture loads from the loopback server after the row binds, so the test
                // waits for its drawable before it checks the size.
                PickerSteps.await(() -> ((ImageView) row.findViewById(R.id.iv_content)).getDrawable() != null);
                ImageView picture = row.findViewById(R.id.iv_content);
                assertTrue("page " + page + " shows its picture", picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
                TextView text = row.findViewById(R.id.tvExplain);
                assertTrue("page " + page + " shows its text", text.isShown() && text.getText().toString().equals("Page " + page));
                // The page count belongs to the screen, so no row's layout may hold a view with
                // that id.
                assertNull("page " + page + " holds no page count", row.findViewById(R.id.tvCountIndactor));
                // Checks the whole row, with every shown text view under it.
                noLabels(row);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPageWithoutTextStillOpens() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Closes each item's object, so the second item is built with no text key at all.
        String picture = ",\"picture\":{\"origin\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/p.png\",\"w\":1,\"h\":1}}";
        byte[] list = ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"bookid\":7,\"pageid\":71,\"index\":1,\"text\":\"Page 1\"" + picture
                + ",{\"bookid\":7,\"pageid\":72,\"index\":2" + picture + "],\"preOffset\":0,\"offset\":2,\"more\":false},"
                + "\"ext\":{\"productinfo\":{\"productid\":5,\"producttype\":1},\"bookinfo\":{\"bgm\":\"\"},\"records\":[]}}}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] reply = path.endsWith("/p.png") ? Base64.getDecoder().decode(PNG)
                    : path.endsWith("/ugc/daltenix/official/product/bookid/page/list") ? list : "{\"ret\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/pb_china/detail/7"));
            Activity detail = StartTest.next(main, PbChineseDetailActivity.class);
            detail.findViewById(R.id.chinese_detail_read).performClick();
            Activity reader = StartTest.next(detail, PbChinaReadActivity.class);
            RecyclerView pages = reader.findViewById(R.id.recyclerView);
            // Both pages bound, including the one without text.
            PickerSteps.await(() -> pages.getAdapter().getItemCount() == 2);
            // A second of main looper time lets work posted after binding run before the check.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(reader.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /** No text shown under the view is a generated placeholder label (its view's id in words, as "Tv Count Indactor"). */
    private static void noLabels(View view) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String text = ((TextView) view).getText().toString();
            // The id's entry name is spaced at each lower-to-upper change and at each underscore:
            // tvCountIndactor gives "tv Count Indactor", which matches "Tv Count Indactor"
            // ignoring case.
            String id = view.getResources().getResourceEntryName(view.getId()).replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ');
            // Empty text is never taken for a label.
            assertFalse("placeholder label " + text, !text.isEmpty() && text.equalsIgnoreCase(id));
        }
        // Recurses through each child of a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            noLabels(((ViewGroup) view).getChildAt(i));
        }
    }
}

