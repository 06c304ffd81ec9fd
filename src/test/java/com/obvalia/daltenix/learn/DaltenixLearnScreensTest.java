package com.obvalia.daltenix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.china.home.ui.PbChinaHomeActivity;
import com.obvalia.daltenix.china.list.ui.PbChinaKindActivity;
import com.obvalia.daltenix.china.list.ui.PbChinaThemeActivity;
import com.obvalia.daltenix.china.read.ui.PbChinaReadActivity;
import com.obvalia.daltenix.china.read.ui.PbChinaReadingFinalActivity;
import com.obvalia.daltenix.china.search.ui.PbChinaSearchBooksActivity;
import com.obvalia.daltenix.detail.ui.BookDetailFragment;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.detail.ui.ProductTabFragment;
import com.obvalia.daltenix.learn.ui.click.DalteNixClickContainerFragment;
import com.obvalia.daltenix.learn.ui.click.DalteNixClickListenerActivity;
import com.obvalia.daltenix.learn.ui.common.DalteNixFragment;
import com.obvalia.daltenix.learn.ui.common.FlipperLayout;
import com.obvalia.daltenix.learn.ui.end.VXShareDlg;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.daltenix.learn.ui.reading.PictureReadingCloseDlg;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixActivity;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixRecyclerView;
import com.obvalia.daltenix.newpicturebook.history.StudyHistoryActivity;
import com.obvalia.daltenix.newpicturebook.ui.DalteNixRankActivity;
import com.obvalia.daltenix.newpicturebook.view.AllIpActivity;
import com.obvalia.daltenix.newpicturebook.view.AllPrizeActivity;
import com.obvalia.daltenix.newpicturebook.view.AllPublishActivity;
import com.obvalia.daltenix.newpicturebook.view.NewDalteNixActivity;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.perusal.ui.PerusalActivity;
import com.obvalia.daltenix.perusal.ui.PerusalDetailActivity;
import com.obvalia.daltenix.perusal.ui.PerusalFinalPageActivity;
import com.obvalia.daltenix.perusal.ui.PerusalLevelDetailActivity;
import com.obvalia.daltenix.perusal.ui.UnLockBookDlg;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analytics.report.JsonMap;
import app.router2.Router;

/**
 * The picture book screens as the program reaches them from its main screen: the picture book
 * home and its lists, ranks and history, a book's detail, listening (its first page shows) and
 * click-to-read pages, the Chinese picture books (home, kind and theme lists, detail, reading, final page, search), the
 * intensive reading (perusal) pages, and the leave, share and unlock dialogs these pages show. The main screen's cards, buttons and list items open them
 * through the program's routes or the screens' own start methods.
 */
@RunWith(RobolectricTestRunner.class)
public class DaltenixLearnScreensTest {

    /** A page's picture: one white pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void thePictureBookScreensOpenFromTheMainScreen() throws Exception {
        Activity main = StartTest.reachMain();

        // English and Chinese picture book home (the home's picture book entries route here), the
        // home's "all" entries, ranks and the reading history: the home's sections, the level tabs,
        // each level's books and the themes come from the API, a local server here
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String pics = "\"clickpic\":\"" + base + "/a.png\",\"defaultpic\":\"" + base + "/b.png\"}";
        answer(server, "/a.png", Base64.getDecoder().decode(PNG));
        answer(server, "/b.png", Base64.getDecoder().decode(PNG));
        HttpHandler levelList = answer("{\"difficulty\":1,\"name\":\"A\"," + pics + ",{\"difficulty\":2,\"name\":\"B\"," + pics);
        server.createContext("/klian/ugc/daltenix/difficulty/list", exchange -> {
            System.gc(); // garbage is collected while the levels are asked for: the screens still get the answer
            levelList.handle(exchange);
        });
        String book = "{\"bookid\":3%d,\"title\":\"Book %<d\",\"cover\":{\"tiny\":\"http://127.0.0.1/c.png\"}}";
        server.createContext("/klian/ugc/daltenix/level/list", answer(String.format(book + "," + book + "," + book, 1, 2, 3)));
        String themes = "{\"themeid\":1,\"name\":\"Theme 1\",\"cover\":\"http://127.0.0.1/c.png\"},{\"themeid\":2,\"name\":\"Theme 2\"}";
        server.createContext("/klian/ugc/daltenix/library/homepage", answer("{\"type\":3,\"info\":{\"name\":\"Publishers\",\"publishinfos\":["
                + themes + "]}}"));
        server.createContext("/klian/ugc/daltenix/library/alltheme/list", answer(themes));
        server.start();
        // the app asks its API host (https://<host>/klian/...): the local server answers in its place
        AtomicInteger apiPort = new AtomicInteger(server.getAddress().getPort());
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(apiPort.get()).build()).build()));
        Activity home = route(main, "/daltenix/difficulty/list?language_type=0", NewDalteNixActivity.class);
        shows(home, R.id.recycleview);
        shows(route(main, "/daltenix/difficulty/list?language_type=1", NewDalteNixActivity.class), R.id.recycleview);
        assertEquals(1, loaded(home, R.id.recycleview, 1)); // the home shows the server's section
        for (int i = 0; i < 20; i++) {
            // a user looks at the homes a moment, as the levels' pictures they asked for arrive
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Activity all = route(main, "/daltenix/all/pic/book", AllDalteNixActivity.class);
        shows(all, R.id.text_title);
        RecyclerView levels = all.findViewById(R.id.difficulty_list);
        AllDalteNixRecyclerView books = null;
        for (int i = 0; i < 300 && (books == null || books.getDataSource().size() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            books = all.findViewById(R.id.refreshview); // the shown level's page
        }
        assertEquals(2, levels.getAdapter().getItemCount());
        assertEquals(3, books.getDataSource().size());
        // both level tabs stand side by side on screen
        assertTrue(levels.getChildCount() == 2 && levels.getChildAt(1).getRight() <= levels.getWidth());
        Activity prizes = route(main, "/daltenix/english/alltheme", AllPrizeActivity.class);
        shows(prizes, R.id.recycleview);
        assertEquals(2, loaded(prizes, R.id.recycleview, 2)); // a row per theme the server answers
        server.stop(0);
        shows(route(main, "/daltenix/english/allip", AllIpActivity.class), R.id.recycleview);
        shows(route(main, "/daltenix/english/allpublish", AllPublishActivity.class), R.id.recycleview);
        shows(route(main, "/daltenix/english/rank", DalteNixRankActivity.class), R.id.eng_big_toolbar_layout);
        shows(route(main, "/daltenix/english/reading/record/list", StudyHistoryActivity.class), R.id.text_title);

        // a book's detail with its tabs, the product detail, listening and click-to-read pages;
        // a local server answers the book, whose 3:4 cover then gives the header its height: the
        // tab strip and the pages stay on screen
        server = serve("{\"ret\":1,\"data\":{\"ent\":{\"productinfo\":{\"productid\":5},\"bookinfo\":"
                + "{\"bookid\":123,\"level\":1,\"screen\":1,\"cover\":{\"tiny\":\"COVER\"}}},\"ext\":{}}}");
        apiPort.set(server.getAddress().getPort());
        Activity detail = route(main, "/daltenix/detail/123", DalteNixDetailActivity.class);
        shows(detail, R.id.id_viewpager);
        added(detail, BookDetailFragment.class);
        added(detail, ProductTabFragment.class);
        View header = detail.findViewById(R.id.header), pager = detail.findViewById(R.id.id_viewpager);
        for (int i = 0; i < 40 && header.getHeight() != header.getWidth() * 4 / 3; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        server.stop(0);
        assertEquals(header.getWidth() * 4 / 3, header.getHeight());
        int[] tabs = new int[2], pages = new int[2];
        detail.findViewById(R.id.id_indicator).getLocationInWindow(tabs);
        pager.getLocationInWindow(pages);
        int window = detail.getWindow().getDecorView().getHeight();
        assertTrue(tabs[1] < window && pages[1] < window / 2 && pages[1] + pager.getHeight() <= window);
        shows(route(main, "/daltenix/product/5?view=detail", ProductDetailActivity.class), R.id.headerimg);
        shows(route(main, "/daltenix/product/record/5", DalteNixReadingActivity.class), R.id.vgFragment);
        // the listening page: a local server answers the book's pages and their pictures; once the
        // first page's picture has loaded, the page shows in the page flipper (whose last page, the
        // free VIP end page of a book counting read pages, folds as a flipper page too)
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] reply = path.endsWith(".png") ? Base64.getDecoder().decode(PNG)
                    : path.endsWith("page/list") ? ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"bookid\":5,\"pageid\":1,"
                    + "\"text\":\"A cat.\",\"picture\":{\"origin\":\"" + host + "/p1.png\"}}]},"
                    + "\"ext\":{\"readpagecn\":1,\"bookinfo\":{\"bookid\":5,\"level\":1,\"screen\":1,\"title\":\"Cat\"}}}}").getBytes(StandardCharsets.UTF_8)
                    : new byte[0];
            exchange.sendResponseHeaders(reply.length > 0 ? 200 : 404, reply.length > 0 ? reply.length : -1);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        apiPort.set(server.getAddress().getPort());
        Activity listener = route(main, "/daltenix/product/5", DalteNixListenerActivity.class);
        shows(listener, R.id.btnAudioListen);
        added(listener, DalteNixFragment.class);
        View page = null;
        for (int i = 0; i < 100 && (page == null || !page.isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            page = find(listener.getWindow().getDecorView(), FlipperLayout.class);
        }
        server.stop(0);
        assertTrue(page.isShown());
        assertNotNull(page.findViewById(R.id.imvPage));
        // the listening page's leave and WeChat share dialogs
        PictureReadingCloseDlg.show(listener, new PictureReadingCloseDlg.ActionListener2() {
            @Override
            public void onLeave() {
            }

            @Override
            public void onContinue() {
            }
        }, new PictureReadingCloseDlg.ContentConfig(R.drawable.pic_listen_complete, "Well done"));
        dialogShows(listener, PictureReadingCloseDlg.class);
        VXShareDlg.show(listener, new VXShareDlg.ShareCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialogShows(listener, VXShareDlg.class);
        Activity click = route(main, "/daltenix/click_read/5?url=http%3A%2F%2F127.0.0.1%2Fbook.html",
                DalteNixClickListenerActivity.class);
        shows(click, R.id.starsView);
        added(click, DalteNixClickContainerFragment.class);

        // Chinese picture books
        shows(route(main, "/pb_china/home", PbChinaHomeActivity.class), R.id.refreshLayout);
        shows(route(main, "/pb_china/list/3", PbChinaKindActivity.class), R.id.list);
        JsonMap theme = new JsonMap();
        theme.put("theme_id", 4);
        PbChinaThemeActivity.launch(main, theme); // a theme card of the Chinese home
        shows(StartTest.next(main, PbChinaThemeActivity.class), R.id.list);
        shows(route(main, "/pb_china/detail/3", PbChineseDetailActivity.class), R.id.chinese_detail_back);
        shows(route(main, "/pb_china/read/3", PbChinaReadActivity.class), R.id.recyclerView);
        PbChinaReadingFinalActivity.start(main, 3, 4); // the reader's last page
        shows(StartTest.next(main, PbChinaReadingFinalActivity.class), R.id.book_again);
        shows(route(main, "/pb_china/search", PbChinaSearchBooksActivity.class), R.id.et_input);

        // intensive reading: the level list, a level's picture, a lesson and its final page
        Activity perusal = route(main, "/perusal/entry", PerusalActivity.class);
        shows(perusal, R.id.viewpager);
        UnLockBookDlg.show(perusal, () -> { }, new UnLockBookDlg.DialogConfig()); // a locked lesson
        dialogShows(perusal, UnLockBookDlg.class);
        shows(route(main, "/daltenix/intensive/level/detail?image_url=http%3A%2F%2F127.0.0.1%2Flevel.png",
                PerusalLevelDetailActivity.class), R.id.img_back);
        Perusal lesson = new Perusal();
        lesson.parseJson(new JSONObject("{\"level\":1,\"sequence\":1,\"progress\":0,\"title\":\"Lesson\","
                + "\"nodes\":[{\"nodeid\":7,\"type\":0,\"title\":\"Listen\",\"route\":\"/daltenix/product/5\"}]}"));
        PerusalDetailActivity.launchForResult(main, lesson, 1, 100); // a lesson of the level list
        shows(StartTest.next(main, PerusalDetailActivity.class), R.id.vg_perusal);
        PerusalFinalPageActivity.start(main, lesson, 1, false, null); // a finished lesson
        shows(StartTest.next(main, PerusalFinalPageActivity.class), R.id.img_back);
    }

    /** Waits for the list in the screen's view to hold this many rows; returns the rows it holds. */
    private static int loaded(Activity screen, int listId, int rows) throws InterruptedException {
        RecyclerView list = (RecyclerView) find(screen.findViewById(listId), RecyclerView.class);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return list.getAdapter().getItemCount();
    }

    /** A local server answering the book detail with the reply, whose COVER is a 3:4 picture it serves. */
    private static HttpServer serve(String reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", cover);
        for (String path : new String[] {"/ugc/daltenix/detail", "/klian/ugc/daltenix/detail"}) {
            // (a failed or slow request sets the base URL anew: the built-in host's path comes here too)
            answer(server, path, reply.replace("COVER", base + "/cover.png").getBytes(StandardCharsets.UTF_8));
        }
        answer(server, "/cover.png", cover.toByteArray());
        server.start();
        // the start's requests to the built-in hosts fail first (a failure points the client back to them)
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl(base + "/");
        return server;
    }

    private static void answer(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** A server reply of success carrying these items. */
    private static HttpHandler answer(String items) {
        return exchange -> {
            byte[] reply = ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[" + items + "]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        };
    }

    /** Opens a route from the main screen as its cards do, and builds the screen it starts. */
    private static Activity route(Activity main, String url, Class<? extends Activity> expected) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before belong to the previous step
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        assertTrue(url, Router.getInstance().open(main, url));
        return StartTest.next(main, expected);
    }

    private static void shows(Activity screen, int boundViewId) {
        assertFalse(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
        View view = screen.findViewById(boundViewId);
        assertNotNull(screen.getClass().getSimpleName() + " shows its views", view);
    }

    /** A dialog drawn in the host's window, as these dialogs add themselves to it. */
    private static void dialogShows(Activity host, Class<? extends View> dialogClass) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View dialog = find(host.getWindow().getDecorView(), dialogClass);
        assertNotNull(dialogClass.getSimpleName() + " shown on " + host.getClass().getSimpleName(), dialog);
        assertTrue(dialogClass.getSimpleName(), dialog.isShown());
    }

    private static View find(View view, Class<? extends View> viewClass) {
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

    private static void added(Activity host, Class<? extends Fragment> fragmentClass) {
        for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                assertTrue(fragmentClass.getSimpleName(), fragment.isAdded());
                assertNotNull(fragmentClass.getSimpleName(), fragment.getView());
                return;
            }
        }
        throw new AssertionError(fragmentClass.getSimpleName() + " not added to " + host.getClass().getSimpleName());
    }
}
