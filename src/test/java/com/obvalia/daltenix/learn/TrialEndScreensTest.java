package com.obvalia.daltenix.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.learn.ui.common.FlipperViewPager;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;

/**
 * A guest (no VIP) listens to a picture book whose trial the server limits to one page
 * (readpagecn 1): swiping past that page shows the trial's end page, which fills the screen; its
 * upgrade button opens the VIP web page and its share link asks the server for the share text.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialEndScreensTest {

    /** A page's picture: one white pixel. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void theTrialEndPageFillsTheScreenAndItsButtonsWork() throws Exception {
        Activity main = StartTest.reachMain();
        String page = "{\"bookid\":5,\"pageid\":%d,\"picture\":{\"origin\":\"http://127.0.0.1/p.png\"},\"text\":\"Page %<d\"}";
        List<String> asked = serve(main, "{\"ent\":{\"items\":[" + String.format(page + "," + page + "," + page, 1, 2, 3) + "]},"
                + "\"ext\":{\"readpagecn\":1,\"bookinfo\":{\"bookid\":5,\"level\":1,\"screen\":1,\"title\":\"Cat\"}}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/product_official/5"));
        Activity listener = StartTest.next(main, DalteNixListenerActivity.class);
        FlipperViewPager pager = listener.findViewById(R.id.viewPager);
        // the one page of the trial, then its end
        PickerSteps.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        View decor = listener.getWindow().getDecorView();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        for (int i = 0; i <= 10; i++) {   // the user swipes the page to the next one
            decor.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, decor.getWidth() * (9 - i * 0.8f) / 10, at[1] + pager.getHeight() / 2f, 0));
        }
        PickerSteps.await(() -> pager.getCurrentItem() == 1 && listener.findViewById(R.id.tvUpgrade) != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View upgrade = listener.findViewById(R.id.tvUpgrade);
        View endPage = (View) upgrade.getParent().getParent();
        assertEquals("the end page fills the screen", listener.findViewById(android.R.id.content).getHeight(), endPage.getHeight());

        tap(listener, upgrade);
        Intent vip = shadowOf(listener).getNextStartedActivity();
        assertNotNull("the upgrade button opens the VIP page", vip);
        assertEquals(cn.cydevex.webview.WebViewActivity.class.getName(), vip.getComponent().getClassName());
        tap(listener, listener.findViewById(R.id.tvShare));
        PickerSteps.await(() -> asked.contains("/klian/ugc/daltenix/sharetext/get"));
    }

    /**
     * A local server answering the book's pages with this data, their pictures and the share text,
     * every other request with failure; the app's requests go to it. Returns the paths asked for.
     */
    static List<String> serve(Activity main, String pages) throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            String data = path.endsWith("/page/list") ? pages
                    : path.endsWith("/sharetext/get") ? "{\"ent\":{\"text\":\"Read Cat with me\"}}" : null;
            byte[] reply = path.endsWith(".png") ? Base64.getDecoder().decode(PNG)
                    : (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        return asked;
    }

    /** A finger's tap at the middle of the view, dispatched to the screen: it reaches the view only if nothing covers it. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View decor = screen.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
