/*
 * Drives the old VIP centre in Robolectric: a password sign-in, then the route to
 * VipProfileOldActivity, with an in-process HTTP server in place of the backend. An interceptor
 * sends every request to that server. The server records each path and answers by path suffix, so
 * the test can later check that tapping pay produced an order request. The steps must run in this
 * order: sign-in finishes before the route opens, and the equity reply is on screen before the
 * layout and scroll checks.
 */
package com.alvevel.reading.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.AppGlobals;
import app.router2.Router;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.vip.ui.VipProfileOldActivity;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The old VIP centre (route /daltenix/membercenter_old), which opens for a signed-in user: the user
 * signs in with a password, and a local server answers the sign-in and the user's equity data (not
 * a VIP): the page lays out with it and shows its free-reading notice and the equity pictures (below
 * anchor_view, which the code places below the banner); the menu scrolls to its pay button, and a tap
 * on it asks the server for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVipCentreScreensTest {

    @Test
    public void theOldVipCentreShowsTheEquityData() throws Exception {
        Activity main = StartTest.reachMain();
        // A copy-on-write list, because the server's handler thread appends to it while the test
        // thread reads it in the final await.
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port, and the interceptor reads the real port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // The login and equity paths get success bodies (ret 1), and any other path gets ret
            // 0, so unmatched requests still receive a JSON reply.
            byte[] reply = (path.endsWith("/account/login") ? "{\"ret\":1,\"data\":{\"mid\":42,\"token\":\"t42\",\"name\":\"Mia\"}}"
                    : path.endsWith("/base/growthsystem/user/vip/equity/get")
                    ? "{\"ret\":1,\"data\":{\"ent\":{\"vipinfo\":{},\"price\":19800,\"vipfreedesc\":\"Three books free\","
                    + "\"vipimages\":[{\"title\":\"Books\",\"imgs\":[\"http://127.0.0.1/a.png\",\"http://127.0.0.1/b.png\"]}],"
                    + "\"items\":[{\"title\":\"Picture books\"},{\"title\":\"Cartoons\"}]},\"ext\":{}}}"
                    : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared up front, so the body written next must be exactly
            // that array.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // Keeps each request's path and query but replaces scheme, host and port, which sends
            // all of the client's traffic to the local server.
            HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request()
                    .url().newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
            UserPasswordLoginActivity.start(main);
            Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
            ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
            ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret");
            login.findViewById(R.id.text_confirm).performClick();
            // The route is for signed-in users, so it is opened only after the sign-in reply has
            // reached the global user info.
            PickerSteps.await(() -> AppGlobals.getUserInfo().isLoggedIn());
            assertTrue(Router.getInstance().open(main, "/daltenix/membercenter_old?channel=37"));
            Activity vip = StartTest.next(main, VipProfileOldActivity.class);
            TextView notice = vip.findViewById(R.id.vip_menu_tv_notice);
            // The notice text comes from vipfreedesc in the equity reply, so its appearance shows
            // the reply was parsed and bound to the page.
            PickerSteps.await(() -> notice.isShown() && "Three books free".equals(notice.getText().toString()));
            // The equity reply carries an empty vipinfo, and the user must stay non-VIP.
            assertFalse(UserProfileManager.getInstance().isVip());
            ViewGroup cards = vip.findViewById(R.id.vip_menu_rl_card_container);
            // anchor_view must be third from the end of the card container, so exactly two
            // children follow it.
            assertSame(vip.findViewById(R.id.anchor_view), cards.getChildAt(cards.getChildCount() - 3));
            TextView pay = vip.findViewById(R.id.vip_pay_btn_confirm);
            // Runs pending layout so that the pay button's parent has a real top before it is used
            // as the scroll target.
            ShadowLooper.idleMainLooper();
            ((ScrollView) vip.findViewById(R.id.vip_menu_sv_scroll)).scrollTo(0, ((View) pay.getParent()).getTop());
            ShadowLooper.idleMainLooper();
            Rect seen = new Rect();
            // The visible rect's height must equal the button's full height, so the scroll has to
            // bring the button wholly into view, not just partly.
            assertTrue(pay.getGlobalVisibleRect(seen) && seen.height() == pay.getHeight());
            pay.performClick();
            // The tap is checked only through the server's path log: some request must end in
            // /order/requiredepositorder.
            PickerSteps.await(() -> paths.stream().anyMatch(p -> p.endsWith("/order/requiredepositorder")));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
