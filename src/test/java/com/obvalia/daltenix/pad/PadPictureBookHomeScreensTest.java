/*
 * Runs the picture-book home and the big album on an extra-large landscape screen, with a local
 * HttpServer answering through a request-rewriting interceptor. In the first test, one root
 * handler picks each answer by path: .png paths get the picture, the homepage gets all ten
 * sections, and any other path gets an empty item list. Each answered path counts down its own
 * latch, so the test can wait for the homepage and for particular pictures. The test then scrolls
 * to each section and checks the texts it shows and the id-derived labels it must not show. The
 * second test recreates the big album activity and counts the pager's pages.
 */
package com.obvalia.daltenix.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The picture-book home on a pad (an extra-large screen, which DisplayUtils.isPad reads as a pad):
 * the picture-book route opens NewDalteNixActivityPad there, and a local server answers its
 * homepage with every section type (1 banner .. 10 daily learn), each with the fields its model
 * reads. Scrolled through, each section shows its items, and no row shows the label of a view of
 * another layout (a theme's book cell holds its cover and title only). A big album made again, as
 * after a rotation, shows each of its albums once.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
@Config(qualifiers = "xlarge-land")
public class PadPictureBookHomeScreensTest {

    /**
     * Every path ending in .png is answered with these bytes, decoded afresh on each request.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void eachSectionTypeShowsItsItems() throws Exception {
        Activity main = StartTest.reachMain();

        // Port 0 lets the system choose a free port; the address is readable before start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] home = ("{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"items\":[" + sections(base) + "]}}}").getBytes(StandardCharsets.UTF_8);
        // The handler runs on server threads while the test reads these latches, hence a
        // concurrent map; each latch is filled before the server starts.
        Map<String, CountDownLatch> asked = new ConcurrentHashMap<>();
        for (String path : new String[]{"/ugc/daltenix/library/homepage", "/banner.png", "/daily.png", "/daily-banner.png"}) {
            asked.put(path, new CountDownLatch(1));
        }
        // The root context catches every path, so no app request goes unanswered.
        server.createContext("/", exchange -> {
            // Dropping "/klian" makes the keys match the app's paths; replace removes every
            // occurrence, not just a leading one.
            String path = exchange.getRequestURI().getPath().replace("/klian", "");
            byte[] reply = path.endsWith(".png") ? Base64.getDecoder().decode(PNG)
                    : path.equals("/ugc/daltenix/library/homepage") ? home
                    : "{\"ret\":1,\"data\":{\"ent\":{\"items\":[]}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            // Counting down after close means an open latch shows the reply was fully sent; an
            // untracked path counts down a throwaway latch.
            asked.getOrDefault(path, new CountDownLatch(1)).countDown();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        // the home's picture-book entry opens this route, which on a pad starts the pad home
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before belong to the start
        }
        assertTrue(Router.getInstance().open(main, "/daltenix/difficulty/list?language_type=0"));
        Activity pad = StartTest.next(main, NewDalteNixActivityPad.class);
        // Waits for the homepage answer to have been sent.
        assertTrue(asked.get("/ugc/daltenix/library/homepage").await(20, TimeUnit.SECONDS));
        // Takes the first RecyclerView in depth-first order under the recycleview view.
        RecyclerView list = (RecyclerView) find(pad.findViewById(R.id.recycleview), RecyclerView.class);
        // Same polling as before: 50 ms of sleep for the network threads and 100 ms of main looper
        // per round, up to 200 rounds.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(10, list.getAdapter().getItemCount());

        // Only a subset is required: the boutique sends four books but only two titles must
        // appear.
        String[][] shown = {
                {}, // 1 banner: its picture
                {"Listen", "Read"},
                {"Publishers", "Pub One", "Pub Two"},
                {"Age 4-5", "Starters", "Book 41", "Book 42"},
                {"Hot books", "Book 51", "Book 52", "Book 53"},
                {"Award winners", "Caldecott", "Book 61", "Book 62"},
                {"Characters", "Peppa", "Biscuit"},
                {"Editors' choice", "Bedtime", "Book 81", "Book 82"},
                {"Boutique", "Book 91", "Book 92"},
                {}, // 10 daily learn: its pictures
        };
        // The picture each position must request: position 0 asks for /banner.png and position 9
        // for /daily.png, while null skips the check.
        String[] pictures = {"/banner.png", null, null, null, null, null, null, null, null, "/daily.png"};
        for (int position = 0; position < 10; position++) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // findViewByPosition returns null for a position not laid out; the assert covers that
            // case as well.
            View row = list.getLayoutManager().findViewByPosition(position);
            assertTrue("section " + (position + 1) + " shows", row != null && row.isShown() && row.getHeight() > 0);
            if (pictures[position] != null) {
                // The wait succeeds only once the server has answered that picture path.
                assertTrue("section " + (position + 1) + " loads its picture", asked.get(pictures[position]).await(20, TimeUnit.SECONDS));
            }
            List<String> texts = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            texts(row, texts, labels);
            for (String text : shown[position]) {
                assertTrue("section " + (position + 1) + " shows " + text + ": " + texts, texts.contains(text));
            }
            // the section's own views whose text its code leaves as it is: the "more" link, and the
            // boutique's fifth title, which a pad in landscape (four columns) does not fill
            labels.removeIf(label -> label.equals("More") || label.equals("Tv book title 5"));
            // Any remaining label is text equal to its own id's words, such as "Tv book title 5"
            // from tv_book_title_5.
            assertTrue("section " + (position + 1) + " shows other layouts' labels: " + labels, labels.isEmpty());
        }
        // Both daily banners use the same path, so one served request opens this latch.
        assertTrue("the daily learn's banners load", asked.get("/daily-banner.png").await(20, TimeUnit.SECONDS));
        server.stop(0);
    }

    @Test
    public void aRecreatedBigAlbumShowsEachTabOnce() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The theme path gets the album named Animals with two sub-albums, Cats and Dogs;
            // every other path gets an empty book list.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/library/theme")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"item\":{\"name\":\"Animals\"},\"sub\":[{\"id\":11,\"name\":\"Cats\"},{\"id\":12,\"name\":\"Dogs\"}]}}}"
                    : "{\"ret\":1,\"data\":{\"ent\":{\"books\":[]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        // Empties the started-activity queue so the intent read below is the one the route starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before belong to the start
        }
        assertTrue(Router.getInstance().open(main, "/daltenix/english/big/album?pid=5&themeid=8"));
        // Builds the album from the intent the router started; setup runs it through create, start
        // and resume.
        ActivityController<BigAlbumActivityPad> album = Robolectric.buildActivity(BigAlbumActivityPad.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The condition is met once the pager's adapter has two pages, one per sub-album.
        PickerSteps.await(() -> tabs(album.get()) == 2);
        // made again, as after a rotation, it shows the two albums once, not twice
        album.recreate();
        // About one second of sleep, with the main looper run each round, so a reload after
        // recreate has time to finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Two pages, not four, after recreation.
        assertEquals(2, tabs(album.get()));
        server.stop(0);
    }

    private static int tabs(Activity album) {
        ViewPager pager = album.findViewById(R.id.eng_big_album_viewpager);
        // Returns 0 while the pager has no adapter.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static String books(int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // The separator goes before every book but the first; for example, books(41, 42) gives
            // "Book 41" and "Book 42". Their "BASE" covers are filled in by the replace in
            // sections().
            out.append(out.length() > 0 ? "," : "")
                    .append("{\"bookid\":" + id + ",\"title\":\"Book " + id + "\",\"paytype\":0,\"cover\":{\"tiny\":\"BASE/c.png\"}}");
        }
        return out.toString();
    }

    /** Every section type the homepage answers, with the fields its model reads. */
    private static String sections(String base) {
        // %s names the picture, so the banner becomes /banner.png and the daily banners
        // /daily-banner.png, both of which the first test tracks.
        String banner = "{\"plan_id\":1,\"resources\":[{\"attr_tag\":\"cover\",\"text\":\"BASE/%s.png\"},{\"attr_tag\":\"route\",\"text\":\"/daltenix/search\"}]}";
        String entry = "{\"icontype\":0,\"text\":\"%s\",\"url\":\"BASE/c.png\",\"padurl\":\"BASE/c.png\",\"route\":\"/daltenix/search\"}";
        // %d is the theme id and the second %s holds the books; a showstyle of 2 and isshowname
        // true are given to each theme that uses this template.
        String theme = "{\"themeid\":%d,\"name\":\"%s\",\"isshowname\":true,\"showstyle\":2,\"difficultrange\":\"A-C\","
                + "\"introduction\":\"Loved books\",\"route\":\"/daltenix/search\",\"bookinfos\":[%s]}";
        // The final replace swaps BASE for the server address across the whole string, including
        // the book covers.
        return ("{\"type\":1,\"info\":{\"bannerinfos\":[" + String.format(banner, "banner") + "]}},"
                + "{\"type\":2,\"info\":{\"entryinfos\":[" + String.format(entry, "Listen") + "," + String.format(entry, "Read") + "]}},"
                + "{\"type\":3,\"info\":{\"name\":\"Publishers\",\"descr\":\"Houses\",\"route\":\"/daltenix/search\",\"publishinfos\":["
                + "{\"themeid\":31,\"name\":\"Pub One\",\"introduction\":\"Tales\",\"booknum\":\"12\",\"icon\":\"BASE/c.png\",\"route\":\"/daltenix/search\"},"
                + "{\"themeid\":32,\"name\":\"Pub Two\",\"introduction\":\"Songs\",\"booknum\":\"8\",\"icon\":\"BASE/c.png\",\"route\":\"/daltenix/search\"}]}},"
                + "{\"type\":4,\"info\":{\"ageinfos\":[{\"name\":\"Age 4-5\",\"backcolor\":\"#FFF3E0\",\"circlecolor\":\"#FFB74D\",\"color\":\"#FB8C00\","
                + "\"childs\":[{\"name\":\"Starters\",\"difficultrange\":\"A-B\",\"introduction\":\"First books\",\"route\":\"/daltenix/search\","
                + "\"bookinfos\":[" + books(41, 42) + "]}]}]}},"
                + "{\"type\":5,\"info\":{\"name\":\"Hot books\",\"descr\":\"This week\",\"route\":\"/daltenix/english/rank\",\"rankinfos\":["
                + books(51, 52, 53) + "],\"badgeinfos\":[{\"bookid\":51,\"url\":\"BASE/c.png\"}]}},"
                + "{\"type\":6,\"info\":{\"name\":\"Award winners\",\"descr\":\"Medals\",\"route\":\"/daltenix/english/alltheme\",\"prizeinfos\":["
                + String.format(theme, 61, "Caldecott", books(61, 62, 63, 64, 65)) + "]}},"
                + "{\"type\":7,\"info\":{\"name\":\"Characters\",\"descr\":\"Friends\",\"route\":\"/daltenix/english/allip\",\"ipinfos\":["
                + "{\"themeid\":71,\"name\":\"Peppa\",\"difficultrange\":\"A\",\"icon\":\"BASE/c.png\",\"route\":\"/daltenix/search\"},"
                + "{\"themeid\":72,\"name\":\"Biscuit\",\"difficultrange\":\"B\",\"icon\":\"BASE/c.png\",\"route\":\"/daltenix/search\"}]}},"
                + "{\"type\":8,\"info\":{\"id\":3,\"name\":\"Editors' choice\",\"descr\":\"Picked\",\"route\":\"/daltenix/search\",\"choiceinfos\":["
                + String.format(theme, 81, "Bedtime", books(81, 82, 83, 84, 85)) + "]}},"
                + "{\"type\":9,\"info\":{\"name\":\"Boutique\",\"descr\":\"Fine books\",\"route\":\"/daltenix/search\",\"boutiqueinfos\":["
                + "{\"route\":\"/daltenix/search\",\"bookinfos\":[" + books(91, 92, 93, 94) + "]}]}},"
                + "{\"type\":10,\"info\":{\"dailybanner\":{\"dailystudy\":{\"book_name\":\"Today\",\"cover\":\"BASE/daily.png\",\"id\":1,"
                + "\"route\":\"/daltenix/search\",\"state\":2,\"background\":\"BASE/c.png\",\"btype\":0},\"bannerinfos\":{\"list\":["
                + String.format(banner, "daily-banner") + "," + String.format(banner, "daily-banner") + "]},"
                + "\"entryinfos\":{\"list\":[" + String.format(entry, "Songs") + "]}}}}")
                .replace("BASE", base);
    }

    /** The texts shown in the view, and those that are a view's placeholder label (its id's words). */
    private static void texts(View view, List<String> texts, List<String> labels) {
        // Null is accepted, so a missing row is skipped instead of failing here; hidden subtrees
        // are skipped, but unlike the phone test zero-size views are still read.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            try {
                // The id name only has its underscores turned into spaces, with no camel-case
                // split, so tv_book_title_5 matches the text "Tv book title 5".
                if (view.getId() != View.NO_ID
                        && text.equalsIgnoreCase(view.getResources().getResourceEntryName(view.getId()).replace('_', ' '))) {
                    labels.add(text);
                }
            } catch (Resources.NotFoundException e) {
                // an id the code made
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts, labels);
            }
        }
    }

    private static View find(View view, Class<? extends View> viewClass) {
        // Checks the view itself first, then its children depth-first, and returns the first match
        // or null.
        if (viewClass.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), viewClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
