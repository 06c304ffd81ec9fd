package com.obvalia.daltenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.base.ui.SearchBookAndUserMoreActivity;
import com.obvalia.daltenix.booklist.ui.EngBigAlbumActivity;
import com.obvalia.daltenix.booklist.ui.EngLittleAlbumActivity;
import com.obvalia.daltenix.buy.BuyRecordActivity;
import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;
import com.obvalia.daltenix.list.ui.DifficultyBooksDetailFragment;
import com.obvalia.daltenix.list.ui.RecommendBooksFragment;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.daltenix.playlist.ui.PlayAudioActivity;
import com.obvalia.daltenix.playlist.ui.ProductPlayListActivity;
import com.obvalia.daltenix.quality.ui.ChinesePictureBooksListActivity;
import com.obvalia.daltenix.quality.ui.QualityActivity;
import com.obvalia.daltenix.quality.ui.UpdateNoticeDialog;
import com.obvalia.daltenix.readrecord.ReadRecordActivity;
import com.obvalia.daltenix.readrecord.ReadRecordFragment;
import com.obvalia.daltenix.search.ui.SearchActivity;
import com.obvalia.daltenix.search.ui.SearchFragment;
import com.obvalia.daltenix.search.ui.SearchResultFragment;
import com.obvalia.daltenix.talentshow.ui.EnrollTalentShowActivity;
import com.obvalia.daltenix.talentshow.ui.TalentShowActivity;
import com.obvalia.daltenix.talentshow.ui.TalentShowEnrollActivity;
import com.obvalia.daltenix.talentshow.ui.TalentShowFragment;
import com.obvalia.daltenix.vip.ui.VipBookPressDetailActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicDetailActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.router2.Router;
import cn.cydevex.ui.widget.queryview.QueryGridView;

/**
 * The picture book library's other screens as the program reaches them from its main screen:
 * search and its results (a row per book the server answers), a level's book list, the VIP
 * topic, selected and publisher lists, albums, the Chinese picture book grade list and quality
 * book page, read and buy records, the talent show, the audio collections and the audio player.
 * The main screen's cards, buttons and list items open them through the program's routes or the
 * screens' own start methods.
 */
@RunWith(RobolectricTestRunner.class)
public class DaltenixScreensTest {

    @Test
    public void theLibraryScreensOpenFromTheMainScreen() throws Exception {
        Activity main = StartTest.reachMain();
        // the API answers from a local server: a level's books, a search's books
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/klian/ugc/daltenix/level/list", exchange -> {
            String book = "{\"bookid\":2%d,\"level\":2,\"screen\":0}";
            boolean levelB = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("\"difficulty\":2");
            byte[] reply = ("{\"ret\":1,\"data\":{\"ent\":{\"items\":[" + (levelB ? String.format(book + "," + book + "," + book, 1, 2, 3) : "")
                    + "]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/klian/ugc/daltenix/theme/recommend/list", exchange -> {
            byte[] reply = "{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"themeid\":1,\"name\":\"Cats\",\"booklist\":[{\"bookid\":21},{\"bookid\":22}]}]}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/klian/ugc/daltenix/mime/userlearnstate/list", exchange -> {
            byte[] reply = "{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"bookid\":1,\"title\":\"Cat Day\",\"difficulty\":1,\"cover\":{\"tiny\":\"http://127.0.0.1/c.png\"}}]}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/klian/account/search/daltenix/combine", exchange -> {
            byte[] reply = ("{\"ret\":1,\"data\":{\"ent\":{\"books\":{\"items\":["
                    + "{\"bookid\":1,\"level\":3,\"screen\":1,\"title\":\"Cat Day\"},"
                    + "{\"bookid\":2,\"level\":3,\"screen\":1,\"title\":\"Cat Night\"}]}},"
                    + "\"ext\":{\"levels\":[{\"level\":3,\"name\":\"Level C\"}]}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // the app asks its API host (https://<host>/klian/...): the local server answers in its place
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        // search (the home header's search button) and its "more" lists
        SearchActivity.openSearch(main);
        Activity search = StartTest.next(main, SearchActivity.class);
        shows(search, R.id.flContainerResult);
        added(search, SearchFragment.class);
        EditText keyword = search.findViewById(R.id.etSearch);
        // the search field paints its hint over the input it holds (an input outside it left no hint colours)
        assertSame(search.findViewById(R.id.autoHintLayout), keyword.getParent());
        // the local server answers the search with two books; each row shows the book's cover,
        // title and level, and nothing else
        keyword.setText("cat");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        added(search, SearchResultFragment.class);
        // the results lie over the suggestions, in the same place
        View suggestions = search.findViewById(R.id.flContainer), results = search.findViewById(R.id.flContainerResult);
        ViewGroup both = (ViewGroup) results.getParent();
        assertTrue(suggestions.getParent() == both && both.indexOfChild(results) > both.indexOfChild(suggestions));
        assertTrue(results.getTop() == suggestions.getTop() && results.getHeight() == suggestions.getHeight());
        ViewGroup rows = search.findViewById(R.id.vgBookContent);
        for (int i = 0; i < 100 && rows.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertEquals("Cat Night", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Level C", ((TextView) row.findViewById(R.id.tvLevel)).getText().toString());
        assertTrue(row.findViewById(R.id.ivCover).isShown());
        assertNull(row.findViewById(R.id.tvBook));
        assertNull(row.findViewById(R.id.tvNoResult));
        assertNotNull(((ViewGroup) results).getChildAt(0).getBackground()); // they hide the suggestions under them
        shows(route(main, "/daltenix/search", SearchActivity.class), R.id.flContainerResult);
        shows(route(main, "/daltenix/search/book/more?search_word=cat", SearchBookAndUserMoreActivity.class), R.id.qlv);
        shows(route(main, "/daltenix/search/user/more?search_word=cat", SearchBookAndUserMoreActivity.class), R.id.qlv);

        // a level's book list: the level tabs come from the bundled difficulty.json; a tap on a tab
        // opens that level's books
        Activity level = route(main, "/daltenix/list/5", BookDifficultyListActivity.class);
        shows(level, R.id.difficulty_list);
        added(level, RecommendBooksFragment.class);
        // the recommended theme (from the local server) shows its books in a row, each cover filling its card
        ViewGroup themeBooks = null;
        for (int i = 0; i < 100 && themeBooks == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            themeBooks = level.findViewById(R.id.vg_books);
        }
        View firstBook = themeBooks.getChildAt(0), cover = firstBook.findViewById(R.id.img_cover);
        assertTrue(themeBooks.getChildAt(2).getTop() == firstBook.getTop() && themeBooks.getChildAt(2).getLeft() > firstBook.getRight());
        assertEquals(((View) cover.getParent()).getHeight(), cover.getHeight());
        RecyclerView tabs = level.findViewById(R.id.difficulty_list);
        assertEquals(5, tabs.getAdapter().getItemCount());
        TextView tabB = tabs.getChildAt(1).findViewById(R.id.text_name);
        assertEquals("B", tabB.getText().toString());
        long now = SystemClock.uptimeMillis(); // a finger's tap; the tab answers once its press animation ends
        tabB.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tabB.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        GridView books = null;
        for (int i = 0; i < 300 && (books == null || books.getCount() < 3); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Fragment page : ((FragmentActivity) level).getSupportFragmentManager().getFragments()) {
                if (page instanceof DifficultyBooksDetailFragment && page.getUserVisibleHint() && page.getView() != null) {
                    books = ((QueryGridView) page.getView().findViewById(R.id.qvBooks)).getRefreshableView();
                }
            }
        }
        assertEquals(3, books.getCount());
        assertEquals(level.getString(R.string.book_list_title, "B"), ((TextView) level.findViewById(R.id.tv_title)).getText().toString());
        // the level's filter: its options open over the list, and the one tapped is shown
        level.findViewById(R.id.tv_book_select).performClick();
        level.getWindow().getDecorView().findViewById(R.id.tv_unread).performClick();
        assertEquals(level.getString(R.string.read_unread), ((TextView) level.findViewById(R.id.tv_book_select)).getText().toString());

        // VIP lists
        shows(route(main, "/daltenix/vip/topic/list", VipBookTopicListActivity.class), R.id.qvList);
        shows(route(main, "/daltenix/vip/list/3", VipBookTopicDetailActivity.class), R.id.tvTopicTitle);
        shows(route(main, "/daltenix/selected", VipBookTopicDetailActivity.class), R.id.tvTopicTitle);
        shows(route(main, "/daltenix/publisher/list/3", VipBookPressDetailActivity.class), R.id.tvTopicTitle);

        // albums, the Chinese grade list and a quality book
        shows(route(main, "/daltenix/english/big/album?pid=1&themeid=2", EngBigAlbumActivity.class), R.id.eng_big_toolbar);
        shows(route(main, "/daltenix/english/little/album?pid=1&themeid=2&show_type=100", EngLittleAlbumActivity.class),
                R.id.eng_little_toolbar);
        Activity grades = route(main, "/pb_china/grade_home/list", ChinesePictureBooksListActivity.class);
        shows(grades, R.id.iv_left);
        // the grade list's WeChat follow and update notice dialogs
        WechatSubDlg.show((FragmentActivity) grades, 1, false);
        UpdateNoticeDialog.Factory.create().show(((FragmentActivity) grades).getSupportFragmentManager(), "update_notice");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        added(grades, WechatSubDlg.class);
        added(grades, UpdateNoticeDialog.class);
        shows(route(main, "/chosenbook/detail/5", QualityActivity.class), R.id.share);

        // read and buy records (nothing routes "/user/purchased/list" to the buy record before
        // "/user/:type/:id" takes it, so the record opens by its own start)
        Activity read = route(main, "/user/readrecord", ReadRecordActivity.class);
        shows(read, R.id.viewPagerRead);
        added(read, ReadRecordFragment.class);
        TextView readBook = null; // the local server's read book shows in a row, its cover loading
        for (int i = 0; i < 100 && readBook == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            readBook = read.findViewById(R.id.tvAlbumName);
        }
        server.stop(0);
        assertEquals("Cat Day", readBook.getText().toString());
        BuyRecordActivity.Companion.start(main);
        shows(StartTest.next(main, BuyRecordActivity.class), R.id.viewPagerRead);

        // talent show and audio collections
        Activity show = route(main, "/daltenix/product/show/1", TalentShowActivity.class);
        shows(show, R.id.llContainer);
        added(show, TalentShowFragment.class);
        shows(route(main, "/talentshow/enrolled/list", TalentShowEnrollActivity.class), R.id.lvRank);
        shows(route(main, "/talentshow/enroll", EnrollTalentShowActivity.class), R.id.lvProduct);
        shows(route(main, "/user/collections", ProductPlayListActivity.class), R.id.lvProductAudio);

        // the audio player: a collection's list item hands its loaded audios to the player and
        // opens it (the media player is told the loopback audio's length, as a device knows it)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AudioInfo audio = new AudioInfo();
        audio.parseJson(new JSONObject("{\"id\":9,\"title\":\"Song\",\"albumtitle\":\"Songs\",\"url\":\"http://127.0.0.1/a.mp3\"}"));
        ArrayList<AudioInfo> audios = new ArrayList<>();
        audios.add(audio);
        assertTrue(PlaylistPlayer.getInstance().setPlayList(Album.getInstance(), audios));
        PlayAudioActivity.openPlayer(main);
        shows(StartTest.next(main, PlayAudioActivity.class), R.id.vgController);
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
