package com.obvalia.daltenix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.buy.BuyRecordActivity;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.daltenix.search.ui.SearchActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * Keywords typed into the search (route /daltenix/search) and the purchase records (route
 * /user/purchased/list, which /user/:type/:id declined and did not hand on), from a local server: each row is one item high, so all
 * of them stand in their list (rows inflated through getItemLayout were as high as the list), and the
 * keywords' "more" row shows the typed word (its tvKeywordMid was a plain View: ClassCastException as
 * it was bound).
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class SearchAndPurchaseScreensTest {

    @Test
    public void keywordAndPurchaseRowsAreOneItemHigh() throws Exception {
        Activity main = StartTest.reachMain();
        String think = "{\"ent\":{\"text\":\"cat\",\"items\":[{\"txt\":\"cat\",\"type\":0},{\"txt\":\"catch\",\"type\":0},"
                + "{\"txt\":\"cat\",\"type\":1}]}}";
        String bought = "{\"ent\":{\"contentlist\":[{\"bookid\":1,\"title\":\"Sea turtle\"},{\"bookid\":2,\"title\":\"Moon\"}],"
                + "\"more\":false,\"offset\":2}}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String data = path.endsWith("/account/search/daltenix/think") ? think : path.endsWith("/ugc/daltenix/my/buylist") ? bought : null;
            byte[] reply = (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        assertTrue(Router.getInstance().open(main, "/daltenix/search"));
        Activity search = StartTest.next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("cat");
        PickerSteps.await(() -> search.findViewById(R.id.rvKeyRec) != null);
        RecyclerView keywords = search.findViewById(R.id.rvKeyRec);
        rows(keywords, 3);
        assertEquals("cat", ((TextView) keywords.getChildAt(2).findViewById(R.id.tvKeywordMid)).getText().toString());

        // /user/:type/:id, registered first, declines the route and hands it on
        assertTrue(Router.getInstance().open(main, "/user/purchased/list"));
        ViewPager pager = StartTest.next(main, BuyRecordActivity.class).findViewById(R.id.viewPagerRead);
        for (int i = 0; i < 2; i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            rows(((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.rvReadRecord), 2);
        }
        server.stop(0);
    }

    @Test
    public void searchOpensWithTheKeyboardHidden() throws Exception {
        Activity main = StartTest.reachMain();
        assertTrue(Router.getInstance().open(main, "/daltenix/search"));
        Activity search = StartTest.next(main, SearchActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // onStart's hideKeyboard runs 200 ms after the start
        assertFalse(shadowOf((InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    /** The list shows the given number of rows, each with a height, all within the list. */
    private static void rows(RecyclerView list, int count) {
        PickerSteps.await(() -> list.getChildCount() == count);
        for (int i = 0; i < count; i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i, row.isShown() && row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        }
    }
}
