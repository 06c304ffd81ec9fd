/*
 * Points the app's shared HttpClient at a local HttpServer that serves a fixed home page of two
 * sections, of types 42 and 3. It then refreshes a HomePageLoader and polls for its result. Only
 * onResult is recorded, so an error or a timeout leaves the reference null and fails the first
 * check.
 */
package com.obvalia.daltenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.model.DaltenixHomeBaseModel;
import com.obvalia.daltenix.newpicturebook.model.PublishModel;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picture-book home's loader, a local server answering its sections: a section of a type the
 * app has no model for is passed over, and the sections it knows still reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageLoaderTest {

    @Test
    public void aSectionOfAnUnknownTypeIsPassedOver() throws Exception {
        Activity main = StartTest.reachMain();
        byte[] home = ("{\"ret\":1,\"data\":{\"ent\":{\"more\":false,\"items\":[{\"type\":42,\"info\":{\"name\":\"New kind\"}},"
                + "{\"type\":3,\"info\":{\"name\":\"Publishers\",\"publishinfos\":[{\"name\":\"Oak Press\"}]}}]}}}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which the interceptor below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/klian/ugc/daltenix/library/homepage", exchange -> {
            // The exact body length is sent, so the client reads the whole reply before the close.
            exchange.sendResponseHeaders(200, home.length);
            exchange.getResponseBody().write(home);
            exchange.close();
        });
        server.start();
        try {
            // Every request keeps its path but has its scheme, host and port rewritten to the
            // local server.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            AtomicReference<List<DaltenixHomeBaseModel>> shown = new AtomicReference<>();
            HomePageLoader loader = new HomePageLoader(0, new HomePageLoader.HomeListener() {
                @Override
                public void onResult(List<DaltenixHomeBaseModel> modelList, boolean hasMore, boolean fromRemote) {
                    shown.set(modelList);
                }

                @Override
                public void onError(boolean fromRemote) {
                }
            }, false);
            loader.refresh();
            // Polls for up to 200 rounds of 50 ms, about 10 seconds. Each round idles the main
            // looper so that a result posted to the main thread is delivered.
            for (int i = 0; i < 200 && shown.get() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertTrue("the known sections reach the screen", shown.get() != null);
            assertEquals(1, shown.get().size());
            assertEquals("Oak Press", ((PublishModel) shown.get().get(0)).info.publishinfos.get(0).name);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
