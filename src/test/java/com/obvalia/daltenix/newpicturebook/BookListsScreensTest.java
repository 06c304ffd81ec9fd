package com.obvalia.daltenix.newpicturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.booklist.ui.EngBigAlbumActivity;
import com.obvalia.daltenix.booklist.ui.EngLittleAlbumActivity;
import com.obvalia.daltenix.booklist.ui.holder.BigAlbumViewHolder;
import com.obvalia.daltenix.booklist.ui.holder.LinearViewHolder;
import com.obvalia.daltenix.home.RankViewModel;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixPadActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixViewHolder;
import com.obvalia.daltenix.newpicturebook.history.HistoryHeadView;
import com.obvalia.daltenix.newpicturebook.history.StudyHistoryActivity;
import com.obvalia.daltenix.newpicturebook.ui.DalteNixRankActivity;
import com.obvalia.daltenix.newpicturebook.ui.RankFragment;
import com.obvalia.daltenix.newpicturebook.view.AllPublishActivity;
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * The picture-book lists built of several item types, each opened from the program's start by
 * the route the server's entries give, with a local server answering every item type its list
 * holds: a first page of books (the fields their models read), then, once the user has scrolled to
 * the end and the list shows its loading row, the next page. The ranks (an age stage's book rows and the
 * loading row), the reading history (its header, book cells, loading row), a little album as
 * a list and as a grid, a big album's album pages, and all books' level pages (on a phone and on a
 * tablet). Each row shows its own data and no placeholder label of a view its holder does not fill.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class BookListsScreensTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    private HttpServer server;
    private String base;
    /** Path -> {first page, next page}. */
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** A next page is answered once the list has shown its loading row. */
    private volatile CountDownLatch loadingRowSeen = new CountDownLatch(1);
    private volatile CountDownLatch nextPageAsked = new CountDownLatch(1);

    @Test
    public void theRanksShowAnAgeStagesBooksAndTheLoadingRow() throws Exception {
        Activity main = start("/ugc/daltenix/library/rank/config",
                "{\"ent\":{\"month\":\"December\",\"monthcolor\":\"#FF8800\",\"backpic\":\"BASE/b.png\",\"firstbadgepic\":\"BASE/1.png\","
                        + "\"secbadgepic\":\"BASE/2.png\",\"thirdbadgepic\":\"BASE/3.png\",\"agestages\":[{\"name\":\"Age 3-5\",\"id\":35},"
                        + "{\"name\":\"Age 6-8\",\"id\":68}],\"viptext\":\"Join VIP\",\"viproute\":\"/vip/center\",\"vipbuttoncolor\":\"#FFAA00\","
                        + "\"viptextcolor\":\"#FFFFFF\"}}", null,
                "/ugc/daltenix/library/rank/list",
                "{\"ent\":{\"items\":[" + book(51, "Rank One") + "," + book(52, "Rank Two") + "],\"more\":true,\"offset\":2}}",
                "{\"ent\":{\"items\":[" + book(53, "Rank Three") + "],\"more\":false,\"offset\":3}}");
        Activity rank = open(main, "/daltenix/english/rank", DalteNixRankActivity.class);
        RecyclerView list = list(rank);
        View first = row(list, "Rank One", RankFragment.BookItemHolder.class);
        assertEquals("51 次", ((TextView) first.findViewById(R.id.tv_read_count)).getText().toString());
        assertEquals("About Rank One", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
        loadsTheNextPage(list, "Rank Three", RankFragment.BookItemHolder.class);
    }

    /** An age stage the server answers without an item list shows the no-data view (it crashed the rank screen). */
    @Test
    public void anAgeStageWithoutBooksShowsTheNoDataView() throws Exception {
        Activity main = start("/ugc/daltenix/library/rank/config",
                "{\"ent\":{\"month\":\"December\",\"monthcolor\":\"#FF8800\",\"backpic\":\"BASE/b.png\",\"firstbadgepic\":\"BASE/1.png\","
                        + "\"secbadgepic\":\"BASE/2.png\",\"thirdbadgepic\":\"BASE/3.png\",\"agestages\":[{\"name\":\"Age 3-5\",\"id\":35},"
                        + "{\"name\":\"Age 6-8\",\"id\":68}],\"viptext\":\"Join VIP\",\"viproute\":\"/vip/center\",\"vipbuttoncolor\":\"#FFAA00\","
                        + "\"viptextcolor\":\"#FFFFFF\"}}", null,
                "/ugc/daltenix/library/rank/list", "{\"ent\":{\"more\":false,\"offset\":0}}", null);
        FragmentActivity rank = (FragmentActivity) open(main, "/daltenix/english/rank", DalteNixRankActivity.class);
        Fragment[] page = new Fragment[1];
        assertTrue("the shown age stage's page is answered", waitFor(() -> {
            for (Fragment fragment : rank.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RankFragment && fragment.isResumed() && fragment.getView() != null && fragment.getView().isShown()
                        && ViewModelProviders.of(fragment).get(RankViewModel.class).getRankLiveData().getValue() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        }));
        assertTrue(page[0].getView().findViewById(R.id.view_no_data).isShown());
    }

    /** A publisher the server answers with no themes shows the no-data view, not a blank page. */
    @Test
    public void aPublisherWithoutThemesShowsTheNoDataView() throws Exception {
        Activity main = start("/ugc/daltenix/library/alltheme/list",
                "{\"ent\":{\"title\":\"Empty press\",\"items\":[],\"more\":false,\"offset\":0}}", null);
        Activity publish = open(main, "/daltenix/english/allpublish?publishid=7&title=Press", AllPublishActivity.class);
        assertTrue("the server's answer is shown", waitFor(() -> find(publish.getWindow().getDecorView(), "Empty press") != null));
        assertTrue(publish.findViewById(R.id.noDataView).isShown());
    }

    @Test
    public void theReadingHistoryShowsItsHeaderItsBooksAndTheLoadingRow() throws Exception {
        Activity main = start("/ugc/daltenix/books/reading/list",
                "{\"ent\":{\"item\":{\"days\":7},\"items\":[" + book(61, "Read One") + "," + book(62, "Read Two") + "],\"more\":true,\"offset\":2}}",
                "{\"ent\":{\"item\":{\"days\":7},\"items\":[" + book(63, "Read Three") + "],\"more\":false,\"offset\":3}}");
        Activity history = open(main, "/daltenix/english/reading/record/list", StudyHistoryActivity.class);
        RecyclerView list = list(history);
        row(list, "Read One", AllDalteNixViewHolder.class);
        row(list, "Read Two", AllDalteNixViewHolder.class);
        View header = list.getChildAt(0);
        assertTrue(header instanceof HistoryHeadView && header.isShown() && header.getHeight() > 0);
        assertEquals("近7天", ((TextView) header.findViewById(R.id.text_days)).getText().toString());
        loadsTheNextPage(list, "Read Three", AllDalteNixViewHolder.class);
    }

    @Test
    public void aLittleAlbumShowsItsBooksAsAListAndAsAGrid() throws Exception {
        String album = "\"item\":{\"name\":\"Little album\",\"zhdesc\":\"About\",\"descbanner\":\"BASE/b.png\",\"difficulty\":\"A-B\",\"total\":3}";
        Activity main = start("/ugc/daltenix/library/theme/book/get",
                "{\"ent\":{" + album + ",\"books\":[" + book(71, "Little One") + "," + book(72, "Little Two") + "],\"more\":true,\"offset\":2}}",
                "{\"ent\":{" + album + ",\"books\":[" + book(73, "Little Three") + "],\"more\":false,\"offset\":3}}");
        // show type 100: a row per book with its introduction and level
        Activity rows = open(main, "/daltenix/english/little/album?pid=1&themeid=2&show_type=100", EngLittleAlbumActivity.class);
        RecyclerView list = list(rows);
        View first = row(list, "Little One", LinearViewHolder.class);
        assertEquals("About Little One", ((TextView) first.findViewById(R.id.eng_linear_content)).getText().toString());
        assertEquals("B", ((TextView) first.findViewById(R.id.eng_linear_diff_content)).getText().toString());
        loadsTheNextPage(list, "Little Three", LinearViewHolder.class);
        // show type 101: a cover grid
        loadingRowSeen = new CountDownLatch(1);
        nextPageAsked = new CountDownLatch(1);
        Activity grid = open(main, "/daltenix/english/little/album?pid=1&themeid=3&show_type=101", EngLittleAlbumActivity.class);
        list = list(grid);
        row(list, "Little One", BigAlbumViewHolder.class);
        row(list, "Little Two", BigAlbumViewHolder.class);
        loadsTheNextPage(list, "Little Three", BigAlbumViewHolder.class);
    }

    @Test
    public void aBigAlbumShowsItsAlbumsBooksAndTheLoadingRow() throws Exception {
        Activity main = start("/ugc/daltenix/library/theme",
                "{\"ent\":{\"item\":{\"name\":\"Big album\",\"zhdesc\":\"About\",\"descbanner\":\"BASE/b.png\"},"
                        + "\"sub\":[{\"id\":11,\"name\":\"Album A\"},{\"id\":12,\"name\":\"Album B\"}]}}", null,
                "/ugc/daltenix/library/theme/book/list",
                "{\"ent\":{\"items\":[" + book(81, "Big One") + "," + book(82, "Big Two") + "],\"more\":true,\"offset\":2}}",
                "{\"ent\":{\"items\":[" + book(83, "Big Three") + "],\"more\":false,\"offset\":3}}");
        Activity big = open(main, "/daltenix/english/big/album?pid=1&themeid=2", EngBigAlbumActivity.class);
        RecyclerView list = list(big);
        row(list, "Big One", BigAlbumViewHolder.class);
        row(list, "Big Two", BigAlbumViewHolder.class);
        loadsTheNextPage(list, "Big Three", BigAlbumViewHolder.class);
    }

    /** A big album that holds no albums yet opens and shows its introduction. */
    @Test
    public void aBigAlbumWithoutAlbumsShowsItsIntroduction() throws Exception {
        Activity main = start("/ugc/daltenix/library/theme",
                "{\"ent\":{\"item\":{\"name\":\"Empty album\",\"zhdesc\":\"Coming soon\",\"descbanner\":\"BASE/b.png\"},\"sub\":[]}}", null);
        Activity big = open(main, "/daltenix/english/big/album?pid=1&themeid=2", EngBigAlbumActivity.class);
        assertTrue("the introduction shows", waitFor(() -> find(big.getWindow().getDecorView(), "Coming soon") != null));
        assertFalse(big.isFinishing());
    }

    @Test
    public void allBooksShowALevelsBooksAndTheLoadingRow() throws Exception {
        allBooks(false);
    }

    /** On a tablet the route opens the tablet's all-books page. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void allBooksOnATabletShowALevelsBooksAndTheLoadingRow() throws Exception {
        allBooks(true);
    }

    private void allBooks(boolean tablet) throws Exception {
        String pics = "\"clickpic\":\"BASE/a.png\",\"defaultpic\":\"BASE/a.png\"";
        Activity main = start("/ugc/daltenix/difficulty/list",
                "{\"ent\":{\"items\":[{\"difficulty\":1,\"name\":\"A\"," + pics + "},{\"difficulty\":2,\"name\":\"B\"," + pics + "}]}}", null,
                "/ugc/daltenix/level/list",
                "{\"ent\":{\"items\":[" + book(91, "All One") + "," + book(92, "All Two") + "],\"more\":true,\"offset\":2}}",
                "{\"ent\":{\"items\":[" + book(93, "All Three") + "],\"more\":false,\"offset\":3}}");
        Activity all = open(main, "/daltenix/all/pic/book", tablet ? AllDalteNixPadActivity.class : AllDalteNixActivity.class);
        RecyclerView list = list(all);
        row(list, "All One", AllDalteNixViewHolder.class);
        row(list, "All Two", AllDalteNixViewHolder.class);
        loadsTheNextPage(list, "All Three", AllDalteNixViewHolder.class);
    }

    @After
    public void stopServer() {
        loadingRowSeen.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    /** The user scrolls to the list's end: the loading row shows, then the next page's book in its place. */
    private void loadsTheNextPage(RecyclerView list, String nextTitle, Class<?> holder) throws Exception {
        list.smoothScrollBy(0, 10 * list.getHeight());
        assertTrue("the next page is asked for", waitFor(() -> nextPageAsked.getCount() == 0));
        assertTrue("the loading row shows", waitFor(() -> loadingRow(list) != null));
        View loading = loadingRow(list);
        assertTrue(loading.isShown() && loading.getHeight() > 0);
        loadingRowSeen.countDown();
        row(list, nextTitle, holder);
        assertTrue("the loading row goes", waitFor(() -> loadingRow(list) == null));
    }

    private static View loadingRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DaltenixLoadingMoreView) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits for the list's row of the holder type showing the title; the row shows no placeholder
     * label (a text view its holder leaves as its layout wrote it), nor does any other row.
     */
    private static View row(RecyclerView list, String title, Class<?> holder) throws Exception {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(list, title)) != null);
        assertNotNull(title + " shown", found[0]);
        View row = found[0];
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertTrue(title, holder.isInstance(list.getChildViewHolder(row)));
        assertTrue(title, row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        noPlaceholderLabels(list);
        return row;
    }

    private static void noPlaceholderLabels(View view) {
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            String words = name.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').trim();
            assertNotEquals(name, Character.toUpperCase(words.charAt(0)) + words.substring(1), ((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                noPlaceholderLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The book list on screen (a pager's shown page) once the server's first page is in it. */
    private static RecyclerView list(Object screen) throws Exception {
        View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        RecyclerView[] found = new RecyclerView[1];
        assertTrue("the list shows the server's books", waitFor(() -> (found[0] = shownList(root)) != null));
        return found[0];
    }

    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.recycler_view && view.isShown()
                && view.getGlobalVisibleRect(new Rect()) && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (at most 20 s); returns whether it holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** A book as the lists' models read it: cover, title, introduction, level, plays, pay type, bubbles. */
    private static String book(int id, String title) {
        return "{\"bookid\":" + id + ",\"title\":\"" + title + "\",\"introduction\":\"About " + title + "\",\"playcount\":" + id
                + ",\"difficulty\":2,\"paytype\":" + id % 3 + ",\"readbubble\":" + (id % 2 == 0) + ",\"recordbubble\":" + (id % 3 == 0)
                + ",\"cover\":{\"tiny\":\"BASE/c.png\"},\"commoninfo\":{\"name\":\"B\",\"bgimg\":\"BASE/d.png\"}}";
    }

    /**
     * Starts the program and a local server answering each path (path, first page, next page or
     * null): the first page for a request at offset 0, the next page for a later offset once the
     * list has shown its loading row; covers and pictures are one-pixel PNGs.
     */
    private Activity start(String... pathsAndPages) throws Exception {
        Activity main = StartTest.reachMain();
        for (int i = 0; i < pathsAndPages.length; i += 3) {
            answers.put(pathsAndPages[i], new String[] {pathsAndPages[i + 1], pathsAndPages[i + 2]});
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] png = Base64.getDecoder().decode(PNG);
        server.createContext("/", exchange -> {
            boolean picture = exchange.getRequestURI().getPath().endsWith(".png");
            exchange.sendResponseHeaders(picture ? 200 : 404, picture ? png.length : -1);
            if (picture) {
                exchange.getResponseBody().write(png);
            }
            exchange.close();
        });
        server.createContext("/klian", exchange -> {
            String[] pages = answers.get(exchange.getRequestURI().getPath().substring("/klian".length()));
            Matcher offset = Pattern.compile("\"offset\":(\\d+)").matcher(read(exchange.getRequestBody()));
            boolean next = pages != null && pages[1] != null && offset.find() && !"0".equals(offset.group(1));
            if (next) {
                nextPageAsked.countDown();
                try {
                    loadingRowSeen.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] reply = pages == null ? new byte[0]
                    : ("{\"ret\":1,\"data\":" + pages[next ? 1 : 0].replace("BASE", base) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(pages == null ? 404 : 200, pages == null ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // the app asks its API host (https://<host>/klian/...): the local server answers in its place
        int port = server.getAddress().getPort();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()));
        return main;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Opens a route from the main screen as the server's entries do, and builds the screen it starts. */
    private static Activity open(Activity main, String url, Class<? extends Activity> expected) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before belong to the previous step
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertTrue(url, Router.getInstance().open(main, url));
        Activity screen = StartTest.next(main, expected);
        assertFalse(expected.getSimpleName() + " finished", screen.isFinishing());
        return screen;
    }

    /**
     * Each test method starts the program as a device starts its process: in a sandbox of its own
     * (the program's singletons, its Koin application and its request threads serve one start; a
     * second start in the same sandbox meets them, and its requests never leave).
     */
    public static class EachStartItsOwn extends RobolectricTestRunner {
        public EachStartItsOwn(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // a class name no class has, one per method: sandboxes are shared by equal configurations only
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(BookListsScreensTest.class.getName() + "#" + method.getName()).build();
        }
    }
}
