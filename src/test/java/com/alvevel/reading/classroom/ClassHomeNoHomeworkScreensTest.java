/*
 * Starts the app, sends every app HTTP request to a local server, and opens the class home by
 * route. The server answers the class list with two classes and homework statuses but no
 * newest-homework list, and answers every other path with ret 0. The test builds the started
 * activity from the recorded intent and waits until the class list shows four rows. The server is
 * stopped in a finally block, so it also stops when the wait or an assertion fails.
 */
package com.alvevel.reading.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * The class home of a user whose classes have had no homework yet: the answer to the class list
 * holds no newest-homework list, and the page shows the user's two classes between its header and
 * footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeNoHomeworkScreensTest {

    @Test
    public void classesWithNoHomeworkYetShow() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, so one handler serves all requests.
        server.createContext("/", exchange -> {
            // the list queries ask the primary host (/klian/...): they come here too
            String path = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            // Only the class list path gets real data; its statuses match the two classes by
            // dialogid, 101 and 102.
            String reply = path.equals("/ugc/class/have/list") ? "{\"ret\":1,\"data\":{\"ent\":{\"items\":"
                    + "[{\"info\":{\"dialogid\":101,\"name\":\"Bears\"}},{\"info\":{\"dialogid\":102,\"name\":\"Owls\"}}],\"more\":0},"
                    + "\"ext\":{\"publishschoolenable\":true,"
                    + "\"homeworkstatuses\":[{\"bussid\":101,\"status\":0,\"ct\":1},{\"bussid\":102,\"status\":0,\"ct\":2}]}}}" : "{\"ret\":0}";
            // The length is the UTF-8 byte count, which is what the body write sends.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // Keeps each request's path and query and only moves it to the local server's scheme,
            // host and port.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

            // The route must be handled, or the test fails here.
            assertTrue(Router.getInstance().open(main, "/tab/home/class"));
            // Robolectric records started activities without running them, so the test builds the
            // activity from this intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ClassDiscoverActivity.class.getName(), intent.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(ClassDiscoverActivity.class, intent).setup().get();

            // the header, the two classes and the footer
            RecyclerView list = home.findViewById(R.id.recycler_my_class);
            // Four rows come from one header, the two classes and one footer.
            PickerSteps.await(() -> list.isShown() && list.getAdapter().getItemCount() == 4);
        } finally {
            server.stop(0);
        }
    }
}
