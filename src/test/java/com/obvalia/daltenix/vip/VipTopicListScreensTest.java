/*
 * Drives the VIP topic list screen against a loopback HttpServer. An interceptor on the program's
 * HttpClient rewrites each request's scheme, host and port so the screen's calls reach that
 * server. The first test cuts connectivity through Robolectric's ConnectivityManager shadow, waits
 * for the no-network view's reconnect button to sit inside the window, then restores Wi-Fi,
 * switches the shared flag so the server returns two topics, and taps reconnect. The second serves
 * a last page with pay-VIP fields and a red PNG, and checks that the footer's ImageView shows the
 * PNG and keeps it.
 */
package com.obvalia.daltenix.vip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.daltenix.vip.ui.VipBookTopicListActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.router2.Router;
import cn.cydevex.ui.widget.queryview.QueryListView;

/**
 * The VIP topic list opened offline shows its Reconnect on screen; back online, a tap on it shows
 * the local server's topics in rows, the first on screen below the list's header. A last page with
 * pay-VIP tips ends in a footer that shows the icon the server names, and keeps it.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTopicListScreensTest {

    @Test
    public void offlineTheReconnectThenTheTopicRowsAreOnScreen() throws Exception {
        Activity main = StartTest.reachMain();
        // The handler reads this flag on every request: answers before it is set carry ret 0, and
        // later ones carry the two topics. It is set only after the network is back, just before
        // the tap.
        AtomicBoolean online = new AtomicBoolean();
        // Port 0 lets the system pick a free port, and server.getAddress().getPort() reads the
        // chosen one for the interceptor.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/klian/ugc/daltenix/vip/topic/newstyle/list", exchange -> {
            byte[] reply = (online.get() ? "{\"ret\":1,\"data\":{\"ent\":{\"items\":[{\"topicid\":1,\"name\":\"Cats\"},{\"topicid\":2,\"name\":\"Dogs\"}]}}}"
                    : "{\"ret\":0,\"msg\":\"offline\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Only scheme, host and port are replaced, so each request keeps its path, which must
        // match the context registered above.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Clearing all networks and setting a null active network makes the shadow report no
        // connection. The broadcast lets receivers see the change before the topic list opens.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertTrue(Router.getInstance().open(main, "/daltenix/vip/topic/list"));
        Activity topics = StartTest.next(main, VipBookTopicListActivity.class);
        View reconnect = topics.findViewById(R.id.noNetworkView).findViewById(R.id.btnReConnect);
        // Polls until reconnect lies wholly inside the root view's bounds, not merely until it is
        // attached.
        PickerSteps.await(() -> onScreen(reconnect));

        // The network is restored and its broadcast sent before the flag is set and the button is
        // tapped, so the reload the tap starts sees a connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        online.set(true);
        reconnect.performClick();
        ListView list = (ListView) ((QueryListView) topics.findViewById(R.id.qvList)).getRefreshableView();
        // Header views come first among the list's children, so the first topic row is the child
        // at index getHeaderViewsCount. With one header, the count becomes 3 once both topics
        // arrive, and child 1 must be on screen.
        PickerSteps.await(() -> list.getCount() > list.getHeaderViewsCount() && list.getChildCount() > list.getHeaderViewsCount()
                && onScreen(list.getChildAt(list.getHeaderViewsCount())));
        server.stop(0);
    }

    @Test
    public void thePayVipFooterKeepsTheIconItLoaded() throws Exception {
        Activity main = StartTest.reachMain();
        // A solid red 4x4 bitmap, stored as PNG, is the icon the server hands out; red() later
        // recognises it by its top-left pixel.
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" answers every path: a path ending in /icon.png gets the PNG, and any
        // other path gets the list JSON. That JSON's ext names the icon, and its ent has more set
        // to false, which makes the page the last one.
        server.createContext("/", exchange -> {
            byte[] reply = exchange.getRequestURI().getPath().endsWith("/icon.png") ? png.toByteArray()
                    : ("{\"ret\":1,\"data\":{\"ext\":{\"payviptips\":\"All books\",\"payviptext\":\"Join\",\"payviproute\":\"/vip/center\","
                    + "\"payvipicon\":\"http://127.0.0.1/icon.png\"},\"ent\":{\"more\":false,\"items\":[{\"topicid\":1,\"name\":\"Cats\"}]}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/daltenix/vip/topic/list"));
        Activity topics = StartTest.next(main, VipBookTopicListActivity.class);
        ListView list = (ListView) ((QueryListView) topics.findViewById(R.id.qvList)).getRefreshableView();
        // The footer appears once a last page with the pay-VIP fields has loaded.
        PickerSteps.await(() -> list.getFooterViewsCount() > 0);
        // the footer, the list's last row, shows the server's icon once loaded, and keeps it
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ImageView icon = footer.findViewById(R.id.imvBottomVip);
        PickerSteps.await(() -> red(icon.getDrawable()));
        // Once the icon is red, up to 30 rounds of a 50 ms sleep plus 100 ms of main-looper time
        // give any later reload a chance to replace it. The loop ends early if the drawable stops
        // being red, and the assertion below then fails.
        for (int i = 0; i < 30 && red(icon.getDrawable()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the loaded icon stays", red(icon.getDrawable()));
        server.stop(0);
    }

    /**
     * True only for a BitmapDrawable whose pixel (0,0) is exactly Color.RED; a null or any other
     * drawable gives false.
     */
    private static boolean red(Drawable drawable) {
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == Color.RED;
    }

    /**
     * On screen means shown, with a visible rect of positive height lying wholly inside the root
     * view's 0,0,width,height box; a view clipped by the window's edge fails the contains check.
     */
    private static boolean onScreen(View view) {
        Rect at = new Rect();
        View page = view.getRootView();
        return view.isShown() && view.getGlobalVisibleRect(at) && at.height() > 0
                && new Rect(0, 0, page.getWidth(), page.getHeight()).contains(at);
    }
}
