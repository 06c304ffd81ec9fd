package com.alvevel.reading.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;
import com.alvevel.reading.classroom.ui.ClassDiscoverActivity;
import com.alvevel.reading.classroom.ui.EnterClassListActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.router2.Router;

/**
 * The class home: with no classes, the find-public-class text shows a word; with two classes
 * (school publishing on), the header and the footer around the class rows read as what a tap on
 * them opens and show no class row's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeScreensTest {

    private static volatile String classes = "[]";

    @Test
    public void headerAndFooterReadAsWhatATapDoes() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // the list queries ask the primary host (/klian/...): they come here too
            String path = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            String reply = path.equals("/ugc/class/have/list") ? "{\"ret\":1,\"data\":{\"ent\":{\"items\":" + classes
                    + ",\"more\":0},\"ext\":{\"newesthomeworkinfos\":[],\"publishschoolenable\":true,"
                    + "\"homeworkstatuses\":[{\"bussid\":101,\"status\":0,\"ct\":1},{\"bussid\":102,\"status\":0,\"ct\":2}]}}}" : "{\"ret\":0}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        assertTrue(Router.getInstance().open(main, "/tab/home/class"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassDiscoverActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ClassDiscoverActivity> controller = Robolectric.buildActivity(ClassDiscoverActivity.class, intent).setup();
        Activity home = controller.get();

        // no classes: the text the user taps to find a public class shows a word
        TextView find = home.findViewById(R.id.text_find_public_class);
        PickerSteps.await(find::isShown);
        assertFalse(find.getText().toString().trim().isEmpty());
        assertTrue(find.getWidth() > 0);

        // two classes: back on the page, the list shows the header, the classes and the footer
        classes = "[{\"info\":{\"dialogid\":101,\"name\":\"Bears\"}},{\"info\":{\"dialogid\":102,\"name\":\"Owls\"}}]";
        controller.pause().resume();
        RecyclerView list = home.findViewById(R.id.recycler_my_class);
        PickerSteps.await(() -> list.isShown() && list.getAdapter().getItemCount() == 4);
        List<String> header = textsAt(list, 0);
        List<String> footer = textsAt(list, 3);
        assertEquals(List.of("Public class select"), header);
        assertEquals(List.of("Enter class list"), footer);
        // a tap on the footer opens the screen it names
        list.getLayoutManager().findViewByPosition(3).performClick();
        assertEquals(EnterClassListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        server.stop(0);
    }

    /** The texts the row at that position shows, once scrolled to. */
    private static List<String> textsAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        PickerSteps.await(() -> list.getLayoutManager().findViewByPosition(position) != null);
        List<String> texts = new ArrayList<>();
        gather(list.getLayoutManager().findViewByPosition(position), texts);
        return texts;
    }

    private static void gather(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            gather(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
