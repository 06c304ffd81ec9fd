/*
 * Checks the VIP centre's video panel in Robolectric against a local HTTP server that answers the
 * VIP offer path with a price and every other path with ret 0. The first test shows that the panel
 * stays hidden until the common video dialog route plays a video, and then lies within the screen
 * with its duration label and button title. The second, in an xlarge landscape configuration,
 * shows that the open panel changes the requested orientation and that back closes it and restores
 * the earlier value. Both wait for the floating pay button's click listener as the sign that the
 * page has loaded, and an @After hook resets global state between them.
 */
package com.alvevel.reading.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import app.router2.Router;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.startup.runner.StartUpTaskManager;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The VIP centre (route /daltenix/membercenter), a local server answering its offer: its video
 * panel stays hidden until a video offer plays (route /utils/commonvideodialog), then shows over
 * the page, the video and its button in sight.
 */
@RunWith(RobolectricTestRunner.class)
public class VipVideoPanelScreensTest {

    /** The other test starts the program again in this JVM, and its start registers Koin and the startup tasks anew. */
    @After
    public void stop() {
        GlobalContextExtKt.stopKoin();
        // Koin's global context and the startup task list live for the whole process, so both are
        // reset here to let the next reachMain register them again from empty.
        StartUpTaskManager.INSTANCE.clearTasks();
    }

    @Test
    public void theVideoPanelShowsOnlyWithAVideo() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Uses contains rather than endsWith, so any path under /base/growthsystem/user/vip/
            // gets the same offer body.
            byte[] reply = (exchange.getRequestURI().getPath().contains("/base/growthsystem/user/vip/")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"price\":19800},\"ext\":{}}}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Redirects every request to the local server by replacing scheme, host and port while
            // keeping the path.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/daltenix/membercenter?channel=37"));
            Activity vip = StartTest.next(main, VipProfileActivity.class);
            // The pay button's listener is used as the readiness signal before the hidden-state
            // checks.
            PickerSteps.await(() -> vip.findViewById(R.id.floatingPayButton).hasOnClickListeners());
            // The container, price label and blur layer must all be hidden before any video is
            // requested.
            for (int id : new int[] {R.id.flContainer, R.id.video_price, R.id.video_blur}) {
                assertFalse(vip.findViewById(id).isShown());
            }
            assertTrue(Router.getInstance().open(vip, "/utils/commonvideodialog?videourl=http%3A%2F%2F127.0.0.1%2Fv.mp4&btntitle=Join"));
            // Runs main-looper tasks due within the next second so that the panel's show steps
            // complete.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View screen = vip.getWindow().getDecorView();
            for (int id : new int[] {R.id.flContainer, R.id.video_price}) {
                Rect seen = new Rect();
                // Each view must be at least partly visible and must end at or above the window's
                // bottom edge, not below the screen.
                assertTrue(vip.findViewById(id).getGlobalVisibleRect(seen) && seen.bottom <= screen.getHeight());
            }
            assertTrue(vip.findViewById(R.id.flContainer).findViewById(R.id.text_duration).isShown());
            // The button's label is the route's btntitle query parameter, here Join.
            assertEquals("Join", ((TextView) vip.findViewById(R.id.video_price)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    /** On a pad the open panel holds the page in its orientation; back closes it and the page turns freely again. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void closingTheVideoPanelFreesThePadPage() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = (exchange.getRequestURI().getPath().contains("/base/growthsystem/user/vip/")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"price\":19800},\"ext\":{}}}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/daltenix/membercenter?channel=37"));
            Activity vip = StartTest.next(main, VipProfileActivity.class);
            PickerSteps.await(() -> vip.findViewById(R.id.floatingPayButton).hasOnClickListeners());
            // Records the page's orientation request before the panel opens, for comparison after
            // it opens and after it closes.
            int before = vip.getRequestedOrientation();
            assertTrue(Router.getInstance().open(vip, "/utils/commonvideodialog?videourl=http%3A%2F%2F127.0.0.1%2Fv.mp4&btntitle=Join"));
            // The panel's opening is detected only by the requested orientation moving away from
            // the recorded value.
            PickerSteps.await(() -> vip.getRequestedOrientation() != before);
            // Back must close the panel and leave the page open, which the next two checks
            // confirm.
            vip.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertFalse(vip.findViewById(R.id.flContainer).isShown());
            // The orientation request must return exactly to its value from before the panel
            // opened.
            assertEquals(before, vip.getRequestedOrientation());
        } finally {
            server.stop(0);
        }
    }
}
