/*
 * Signs in through the password screen against a local HTTP server, then leaves a book's unlock
 * text on the clipboard and brings the Home tab back into view. It then searches the main window's
 * views for the unlock dialog and checks that the dialog's start-reading text is shown on an
 * opaque background. Every request the app makes after the server starts is rewritten to reach
 * that server, whatever host it names.
 */
package com.alvevel.reading.app.advert;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.home.ui.VipBookUnLockDialog;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A book unlocked from the clipboard: the user signs in with a password (a local server answers
 * the login), copies a book's unlock text and comes back to the home tab; the server resolves the
 * text as a book unlock, and the unlock dialog shows its text on a card over the home.
 */
@RunWith(RobolectricTestRunner.class)
public class BookUnlockScreensTest {

    @Test
    public void aBookUnlockedFromTheClipboardShowsItsTextOnACard() throws Exception {
        Activity main = StartTest.reachMain();
        // Port 0 lets the system pick a free port; the interceptor reads it back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths are matched by their ending, so a prefix before them still matches. The
            // resolve answer is type 5, and its meta is a JSON string with escaped quotes that
            // holds bookinfo with bookid 5 and an empty tiny cover. Every other path gets ret 0.
            String reply = path.endsWith("/account/login") ? "{\"ret\":1,\"data\":{\"mid\":8,\"token\":\"t8\"}}"
                    : path.endsWith("/ugc/shear/plate/resolve") ? "{\"ret\":1,\"data\":{\"ent\":{\"type\":5,"
                    + "\"meta\":\"{\\\"bookinfo\\\":{\\\"bookid\\\":5,\\\"cover\\\":{\\\"tiny\\\":\\\"\\\"}}}\"}}}" : "{\"ret\":0}";
            // The length passed to sendResponseHeaders must equal the bytes written.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // From here on, each request keeps its path and query but has its scheme, host and port
        // replaced with the local server's.
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        UserPasswordLoginActivity.start(main);
        Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret");
        login.findViewById(R.id.text_confirm).performClick();
        // The login screen finishing is taken as the sign that its confirm step has run.
        PickerSteps.await(login::isFinishing);

        // The clipboard is filled only after the login, just before the Home tab is shown again.
        main.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "unlock book 5"));
        ViewPager pager = main.findViewById(R.id.viewMainPager);
        // Moving to tab 1 and back to tab 0 shows the Home tab anew; the idle in between lets the
        // first switch settle.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.setCurrentItem(0, false);
        PickerSteps.await(() -> find(main.getWindow().getDecorView()) != null);
        View text = find(main.getWindow().getDecorView()).findViewById(R.id.tvStartReading);
        Drawable card = text.getBackground();
        // An opaque background is what tells a card apart from the text lying straight on the
        // home.
        assertTrue("the text shows on a card", text.isShown() && text.getHeight() > 0 && card != null && card.getOpacity() == PixelFormat.OPAQUE);
        // The server stops only after the assertion passes.
        server.stop(0);
    }

    /**
     * Depth-first search of the view tree, returning the first dialog found in pre-order, or null
     * if there is none. The loop stops at once on views that are not groups.
     */
    private static VipBookUnLockDialog find(View view) {
        if (view instanceof VipBookUnLockDialog) {
            return (VipBookUnLockDialog) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VipBookUnLockDialog found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
