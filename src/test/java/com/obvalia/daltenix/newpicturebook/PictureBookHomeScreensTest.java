/*
 * Opens the picture-book home from the main screen and has a local HttpServer stand in for the
 * app's API host. An interceptor rewrites each request's scheme, host and port to that server. The
 * homepage handler holds its answer on a latch until the test has the new screen, so all ten
 * sections arrive while the home is live. The test then waits for ten adapter items and scrolls to
 * each one. shownTexts gathers what each section shows and fails on any placeholder label. Last,
 * it checks the banner and daily-learn pictures and taps a shelf book to reach the detail screen.
 */
package com.obvalia.daltenix.newpicturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.view.NewDalteNixActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The picture-book home (route /daltenix/difficulty/list) as a user opens it from the main screen,
 * with a local server answering its sections, all ten types in one answer: each section, scrolled
 * to, shows its items (banner, entries, publishers, the age shelf's books, the hot list, the award
 * winners' and editors' choice books, characters, boutique titles, daily learn), and no view shows
 * a generated placeholder label (its own id as text) in their place.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureBookHomeScreensTest {

    /** A picture: one white pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void everySectionTypeShowsItsItems() throws Exception {
        // Every later step starts from this activity: the route is opened from it, and the HTTP
        // client is taken from it.
        Activity main = StartTest.reachMain();

        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server is already bound after create, so its port can be read before start; this one
        // URL replaces every picture in the answer.
        String img = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
        // One JSON object per section type, 1 to 10, in list order; the final replace also reaches
        // the "IMG" covers that books() writes, because it runs on the joined string.
        String sections = String.join(",",
                "{\"type\":1,\"info\":{\"bannerinfos\":[{\"plan_id\":1,\"resources\":[{\"attr_tag\":\"cover\",\"text\":\"IMG\"},"
                        + "{\"attr_tag\":\"route\",\"text\":\"/daltenix/english/allip\"}]}]}}",
                "{\"type\":2,\"info\":{\"entryinfos\":[{\"text\":\"Levels\",\"url\":\"IMG\"},{\"text\":\"Ranks\",\"url\":\"IMG\"},"
                        + "{\"text\":\"History\",\"url\":\"IMG\"}]}}",
                "{\"type\":3,\"info\":{\"name\":\"Publishers\",\"descr\":\"Houses\",\"publishinfos\":[{\"name\":\"Oak Press\","
                        + "\"introduction\":\"Tales\",\"booknum\":\"12\",\"icon\":\"IMG\"},{\"name\":\"Elm Press\",\"booknum\":\"8\"}]}}",
                "{\"type\":4,\"info\":{\"ageinfos\":[{\"name\":\"Age 4-5\",\"backcolor\":\"#FFF3E0\",\"circlecolor\":\"#FFB74D\","
                        + "\"color\":\"#FB8C00\",\"childs\":[{\"name\":\"Starters\",\"bookinfos\":[" + books("Shelf", 2) + "]}]}]}}",
                "{\"type\":5,\"info\":{\"name\":\"Hot books\",\"descr\":\"Read most\",\"rankinfos\":[" + books("Hot", 3) + "],\"badgeinfos\":[]}}",
                "{\"type\":6,\"info\":{\"name\":\"Award winners\",\"descr\":\"Medals\",\"prizeinfos\":[{\"themeid\":6,\"name\":\"Gold medal\","
                        + "\"showstyle\":2,\"isshowname\":true,\"difficultrange\":\"Level 2\",\"introduction\":\"Prized\",\"bookinfos\":["
                        + books("Prize", 3) + "]}]}}",
                "{\"type\":7,\"info\":{\"name\":\"Characters\",\"descr\":\"Friends\",\"ipinfos\":[{\"themeid\":7,\"name\":\"Little Fox\","
                        + "\"icon\":\"IMG\",\"difficultrange\":\"Level 1\"}]}}",
                "{\"type\":8,\"info\":{\"id\":3,\"name\":\"Editors' choice\",\"descr\":\"Picked\",\"choiceinfos\":[{\"themeid\":8,"
                        + "\"name\":\"Bedtime\",\"showstyle\":2,\"isshowname\":true,\"difficultrange\":\"Level 1\",\"introduction\":\"Calm\","
                        + "\"bookinfos\":[" + books("Choice", 3) + "]},{\"themeid\":9,\"name\":\"Seasons\",\"showstyle\":1,\"isshowname\":true,"
                        + "\"difficultrange\":\"Level 3\",\"introduction\":\"Weather\",\"homebanner\":\"IMG\"}]}}",
                "{\"type\":9,\"info\":{\"name\":\"Boutique\",\"descr\":\"Fine books\",\"boutiqueinfos\":[{\"bookinfos\":["
                        + books("Fine", 3) + "]}]}}",
                "{\"type\":10,\"info\":{\"dailybanner\":{\"dailystudy\":{\"book_name\":\"Today\",\"cover\":\"IMG\",\"id\":1,"
                        + "\"route\":\"/daltenix/detail/1\",\"state\":0,\"background\":\"IMG\",\"btype\":0},\"bannerinfos\":{\"list\":["
                        + "{\"resources\":[{\"attr_tag\":\"cover\",\"text\":\"IMG\"}]}]},\"entryinfos\":{\"list\":[]}}}}").replace("IMG", img);
        // Wraps the sections in the envelope the home parses (ret 1, data.ent.items, more false);
        // the bytes are built once so their length can be sent as the content length.
        byte[] home = ("{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"items\":[" + sections + "]}}}").getBytes(StandardCharsets.UTF_8);
        // Opens when the homepage request reaches the server, before any answer is sent.
        CountDownLatch asked = new CountDownLatch(1);
        // Opened by the test once it holds the screen; this releases the held answer.
        CountDownLatch shown = new CountDownLatch(1);
        server.createContext("/klian/ugc/daltenix/library/homepage", exchange -> {
            asked.countDown();
            try {
                // The wait is bounded, so the answer still goes out after 20 seconds even if the
                // test never opens the latch.
                shown.await(20, TimeUnit.SECONDS); // the answer comes once the home shows
            } catch (InterruptedException e) {
                // Restores the interrupt flag and falls through, so the answer is still written.
                Thread.currentThread().interrupt();
            }
            // The content length must match the bytes written next; close ends the exchange.
            exchange.sendResponseHeaders(200, home.length);
            exchange.getResponseBody().write(home);
            exchange.close();
        });
        byte[] png = Base64.getDecoder().decode(PNG);
        // HttpServer matches contexts by path prefix, so any path starting with /p.png gets the
        // picture.
        server.createContext("/p.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            // the app asks its API host (https://<host>/klian/...): the local server answers in its place
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/daltenix/difficulty/list?language_type=0"));
            Activity screen = StartTest.next(main, NewDalteNixActivity.class);
            // The order matters: the request must already be waiting before shown opens, otherwise
            // the handler's wait would just run out.
            assertTrue("the home asks for its sections", asked.await(20, TimeUnit.SECONDS));
            shown.countDown();
            // The section list is the recycler_view inside the view with id recycleview.
            RecyclerView list = screen.findViewById(R.id.recycleview).findViewById(R.id.recycler_view);
            // Each round sleeps 50 ms so the network threads can run, then runs the main looper
            // for 100 ms so posted callbacks bind the data; with at most 200 rounds, the loop
            // gives up after roughly 10 seconds of sleep.
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 10; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            // Ten sections answered must give ten items, one per section.
            assertEquals(10, list.getAdapter().getItemCount());

            // Texts each position must show, indexed like the sections; texts may hold more than
            // these. The banner (0) and daily learn (9) show only pictures, checked further down.
            String[][] expected = {
                    {}, {"Levels", "Ranks", "History"}, {"Publishers", "Oak Press", "Elm Press"},
                    {"Age 4-5", "Starters", "Shelf 1", "Shelf 2"}, {"Hot books", "Hot 1", "Hot 2", "Hot 3"},
                    {"Award winners", "Gold medal", "Prize 1", "Prize 2", "Prize 3"}, {"Characters", "Little Fox"},
                    {"Editors' choice", "Bedtime", "Choice 1", "Choice 3", "Seasons"}, {"Boutique", "Fine 1", "Fine 2", "Fine 3"}, {}};
            for (int position = 0; position < 10; position++) {
                RecyclerView.ViewHolder holder = scrollTo(list, position);
                View section = holder.itemView;
                // isShown needs the view and all its ancestors visible and attached; a height
                // above zero shows it was laid out.
                assertTrue("section " + (position + 1) + " shows", section.isShown() && section.getHeight() > 0);
                List<String> texts = new ArrayList<>();
                // This also asserts that no shown text is a placeholder label.
                shownTexts(section, texts);
                for (String text : expected[position]) {
                    assertTrue("section " + (position + 1) + " shows " + text + ": " + texts, texts.contains(text));
                }
            }
            // the banner and the daily learn cards show their pictures
            assertTrue(scrollTo(list, 0).itemView.findViewById(R.id.bannerView).getHeight() > 0);
            // Scrolling back to 9 after scrolling to 0 makes the daily row bound again.
            View daily = scrollTo(list, 9).itemView;
            assertTrue(daily.findViewById(R.id.civ_cover).isShown() && daily.findViewById(R.id.civ_top).isShown());

            // a tap on a book of the age shelf opens its detail
            View shelf = scrollTo(list, 3).itemView;
            // Returns null if the title is absent, and the loop below would then throw.
            View book = findText(shelf, "Shelf 1");
            // Climbs to the cell whose parent is the shelf's inner list, so the click lands on the
            // whole book cell, as a tap would.
            while (!(book.getParent() instanceof RecyclerView)) {
                book = (View) book.getParent();
            }
            book.performClick();
            // The detail activity must be the next one started from the home.
            StartTest.next(screen, DalteNixDetailActivity.class);
            // The home stays open under the detail.
            assertFalse(screen.isFinishing());
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    /** Books titled "name 1".."name n", each with a cover. */
    private static String books(String name, int n) {
        // For example, books("Hot", 3) gives ids 101 to 103 titled "Hot 1" to "Hot 3"; their "IMG"
        // covers are filled in by the caller's replace.
        List<String> books = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            books.add("{\"bookid\":" + (100 + i) + ",\"title\":\"" + name + " " + i + "\",\"cover\":{\"tiny\":\"IMG\"}}");
        }
        return String.join(",", books);
    }

    /** Scrolls the list as a user does until the section at this position is laid out on screen. */
    private static RecyclerView.ViewHolder scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only asks for the scroll, so the looper must run before the holder
        // exists.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // This is null when the position has not been laid out, which the next assert reports.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("section " + (position + 1) + " bound", holder != null);
        return holder;
    }

    /**
     * Collects the texts shown under the view; no shown text is a generated placeholder label (the
     * humanized id of its view, as "Tv title" or "Age range") that the section's data should have
     * replaced.
     */
    private static void shownTexts(View view, List<String> texts) {
        // Skips hidden or zero-size views and everything under them, so only what a user can see
        // is collected.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // (a section's "more" button keeps the label its layout gives it, and so do the boutique
            // row's fourth and fifth title slots, which a phone's three columns leave unused)
            if (view.getId() != View.NO_ID && view.getId() != R.id.more && view.getId() != R.id.tv_book_title_4
                    && view.getId() != R.id.tv_book_title_5) {
                // Turns the view's id name into words, so "tvTitle" becomes "tv Title" and
                // "age_range" becomes "age range"; the equalsIgnoreCase check below then treats
                // "Tv title" and "Age range" as equal.
                String id = view.getResources().getResourceEntryName(view.getId()).replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ');
                // An empty text is never counted as a placeholder label.
                assertFalse("placeholder label " + text, text.equalsIgnoreCase(id) && !text.isEmpty());
            }
            // Exempt views still add their text.
            texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence directly; the first match in depth-first order
        // wins, and null means nothing matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
