package com.obvalia.daltenix.booklist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.booklist.ui.EngBigAlbumActivity;
import com.obvalia.daltenix.booklist.ui.EngLittleAlbumActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * A big album whose theme the server does not know: a local server answers the theme with a
 * failure; the no-network view shows on screen with its refresh, and a tap on the refresh asks
 * the server for the theme again. A little album whose theme fails shows its refresh on screen too.
 */
@RunWith(RobolectricTestRunner.class)
public class BigAlbumScreensTest {

    @Test
    public void anUnknownThemeShowsTheRefreshOnScreen() throws Exception {
        Activity main = StartTest.reachMain();
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/ugc/daltenix/library/theme")) {
                asked.incrementAndGet();
            }
            byte[] reply = "{\"ret\":0,\"msg\":\"no such theme\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened
        }
        assertTrue(Router.getInstance().open(main, "/daltenix/english/big/album?pid=5&themeid=404"));
        Activity album = StartTest.next(main, EngBigAlbumActivity.class);
        View noNetwork = album.findViewById(R.id.eng_big_no_network);
        PickerSteps.await(() -> asked.get() == 1 && noNetwork.isShown());
        View refresh = noNetwork.findViewById(R.id.eng_no_net_refresh);
        assertTrue("the refresh is on screen", onScreen(refresh));
        refresh.performClick();
        PickerSteps.await(() -> asked.get() == 2);
        // a little album whose theme fails shows its refresh on screen too
        assertTrue(Router.getInstance().open(main, "/daltenix/english/little/album?pid=7&themeid=3&show_type=100"));
        View littleNoNetwork = StartTest.next(main, EngLittleAlbumActivity.class).findViewById(R.id.eng_little_no_network);
        PickerSteps.await(littleNoNetwork::isShown);
        assertTrue("the little album's refresh is on screen", onScreen(littleNoNetwork.findViewById(R.id.eng_no_net_refresh)));
        server.stop(0);
    }

    private static boolean onScreen(View view) {
        Rect at = new Rect();
        View page = view.getRootView();
        return view.isShown() && view.getGlobalVisibleRect(at) && new Rect(0, 0, page.getWidth(), page.getHeight()).contains(at)
                && at.height() > 0;
    }
}
