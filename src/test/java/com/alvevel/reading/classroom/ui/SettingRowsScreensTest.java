/*
 * Opens the parent-control entry against a local server and checks the titles on its three setting
 * rows, then opens the class select page and checks its two row titles. Every request is
 * redirected to the server. It answers the parent-control settings path with content control and a
 * time list, and gives every other path `{"ret":0}`. The server is stopped in `finally` before the
 * class select step, which reads only static row titles.
 */
package com.alvevel.reading.classroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.router2.Router;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.classroom.ui.parentcontrol.PCEntryActivity;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting rows as a user reaches them: parent control (/im/group/parentcontrol, a local server
 * answering content and time control on) and the class select (/im/group/select) show each row's
 * title.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsScreensTest {

    @Test
    public void settingRowsShowTheirTitles() throws Exception {
        Activity main = StartTest.reachMain();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // `endsWith` matches the path whatever prefix comes before it. The reply sets
            // `ground_content_type` 1, `status` 6 and a `time_list` of 30 and 60.
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/ugc/parentcontrol/setting/get/v2")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"info\":{\"ground_content_type\":1,\"status\":6},\"time_list\":[30,60]}}}"
                    : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Unlike a path-keyed redirect, this sends every request from the client to the local
            // server, keeping its path and query.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            assertTrue(Router.getInstance().open(main, "/im/group/parentcontrol"));
            Activity entry = StartTest.next(main, PCEntryActivity.class);
            String close = entry.getString(R.string.parent_control_entry_close);
            // The commit button only reads the close string once the settings reply has been
            // applied, so waiting for it orders the row checks after loading.
            PickerSteps.await(() -> close.equals(((TextView) entry.findViewById(R.id.pc_setting_commit)).getText().toString()));
            // Rows and expected titles are paired by index, so both arrays must keep the same
            // order and length.
            int[] rows = {R.id.pc_setting_content_item, R.id.pc_setting_time_no_work_item, R.id.pc_setting_time_work_item};
            String[] titles = {"Content", "Time week", "Time work"};
            for (int i = 0; i < rows.length; i++) {
                TextView title = entry.findViewById(rows[i]).findViewById(R.id.pc_setting_item_title);
                assertTrue(title.isShown());
                assertEquals(titles[i], title.getText().toString());
            }
        } finally {
            // `stop(0)` closes the server at once, with no grace period for open exchanges.
            server.stop(0);
        }
        assertTrue(Router.getInstance().open(main, "/im/group/select"));
        Activity select = StartTest.next(main, PublicClassSelectActivity.class);
        assertEquals("Class", ((TextView) select.findViewById(R.id.si_class).findViewById(R.id.titleView)).getText().toString());
        assertEquals("School", ((TextView) select.findViewById(R.id.si_school).findViewById(R.id.titleView)).getText().toString());
    }
}
