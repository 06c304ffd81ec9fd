/*
 * Opens the Home tab and keeps its name label, then signs in against a local server that answers
 * every request. It waits, letting the main looper run, until that same label shows the server's
 * name.
 */
package com.alvevel.reading.app.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * After a password sign-in the Home tab's header shows the user's name: the tab (on a phone) holds its
 * own header alone, not the pad home's header above it, which nothing refreshed there (its guest label stayed).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderScreensTest {

    @Test
    public void headerShowsTheNameAfterSignIn() throws Exception {
        Activity main = StartTest.reachMain();
        ((ViewPager) main.findViewById(R.id.viewMainPager)).setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // The label is looked up once, before the login; the test expects this same view to be
        // updated, not a new one.
        TextView name = main.findViewById(R.id.tv_head_name);
        // a local server answers the login (with the member's info) and the profile
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths ending in /account/login get the member's info with the name Momo; any other
            // path gets a profile whose name is also Momo, so either answer can fill the header.
            byte[] reply = ("{\"ret\":1,\"data\":" + (exchange.getRequestURI().getPath().endsWith("/account/login")
                    ? "{\"mid\":5,\"pw\":\"pw5\",\"token\":\"tk5\",\"member_info\":{\"name\":\"Momo\",\"avatar\":\"http://127.0.0.1:1/a.png\",\"gender\":2}}"
                    : "{\"ent\":{\"name\":\"Momo\",\"vipinfo\":{}}}") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Each request from here on keeps its path but goes to the local server's scheme, host and
        // port.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        UserPasswordLoginActivity.start(main);
        Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret12");
        login.findViewById(R.id.text_confirm).performClick();
        // At most 100 rounds of a 50 ms sleep and a main-looper idle (about 5 s), ending early
        // once the label reads Momo; the idle delivers answers posted to the main thread.
        for (int i = 0; i < 100 && !"Momo".contentEquals(name.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The server stops before the assertion, so a failed check leaves no server running.
        server.stop(0);
        assertEquals("Momo", name.getText().toString());
    }
}
