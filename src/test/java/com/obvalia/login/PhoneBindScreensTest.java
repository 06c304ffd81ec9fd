/*
 * Runs login screens against one loopback HttpServer per test. start() creates the server and an
 * interceptor that sends every request to it. The server answers one chosen path with the given
 * JSON and every other path with {"ret":1}, and records each path in asked. The bind tests open
 * the phone-bind page and press back at once; waitFor then polls until the page finishes or the
 * force-bind dialog shows. The @After stops the server that start() stored.
 */
package com.obvalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.login.leads.LeadsConfigManager;
import com.obvalia.login.view.ForceBindPhoneDlg;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import analytics.report.JsonMap;

/**
 * After a third-party login the bind-phone page asks the server whether the account's phone is
 * bound: a user whose phone is bound leaves on back, one whose phone is not is asked to bind. The
 * set-password page of registration takes its progress overlay down when the server answers, and
 * the explore config after login is read from the answer.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class PhoneBindScreensTest {

    /**
     * The server's handler thread fills this list while the test thread reads it, hence a
     * copy-on-write list. The assertions print it so that a failure shows which paths were
     * requested.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Set by start(). It stays null in a test that fails before start(), so stop() checks it.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aUserWithABoundPhoneLeavesTheBindPageOnBack() throws Exception {
        Activity bind = bindPage("{\"ret\":1,\"data\":{\"ent\":{\"bind\":true}}}");
        // The wait ends on either outcome, and the assertions after it tell which one came.
        assertTrue(asked.toString(), waitFor(() -> bind.isFinishing() || shows(bind.getWindow().getDecorView())));
        assertTrue(bind.isFinishing());
        // With bind true, the page closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void aUserWithNoBoundPhoneIsAskedToBindOnBack() throws Exception {
        Activity bind = bindPage("{\"ret\":1,\"data\":{\"ent\":{\"bind\":false}}}");
        assertTrue(asked.toString(), waitFor(() -> bind.isFinishing() || shows(bind.getWindow().getDecorView())));
        // With bind false, the page stays open and its progress overlay is down.
        assertFalse(bind.isFinishing());
        assertFalse(XCProgressHUD.isShowing(bind));
    }

    @Test
    public void aFailedRegistrationTakesTheProgressOverlayDown() throws Exception {
        Activity main = start("/account/register", "{\"ret\":0,\"msg\":\"this phone is taken\"}");
        SetPasswordActivity.startRegisterForResult(main, "86", "13800000000", "1234", 3);
        Activity setPassword = StartTest.next(main, SetPasswordActivity.class);
        ((EditText) setPassword.findViewById(LoginResourceIds.et_password)).setText("abc123");
        setPassword.findViewById(LoginResourceIds.text_confirm).performClick();
        // The overlay is up right after the tap, before the server answers. The checks below see
        // it taken down once the failing answer arrives.
        assertTrue(XCProgressHUD.isShowing(setPassword));
        String error = setPassword.getString(StringResources.tips_set_password_error);
        // The test waits for the page's own error string as a toast, not for the server's msg.
        assertTrue(asked.toString(), waitFor(() -> ShadowToast.showedToast(error)));
        assertFalse(setPassword.isFinishing());
        assertFalse(XCProgressHUD.isShowing(setPassword));
    }

    @Test
    public void theExploreConfigIsReadFromTheServersAnswer() throws Exception {
        Activity main = start("/ugc/daltenix/account/explore/config", "{\"ret\":1,\"data\":{\"ent\":{\"version\":1,\"group\":\"b\"}}}");
        // A one-element array lets the lambda store the callback's result; null means the callback
        // has not run yet.
        Boolean[] finished = {null};
        // requestExploreConfig is private, so it is found by its exact parameter types and made
        // accessible before the call.
        Method request = LeadsConfigManager.class.getDeclaredMethod("requestExploreConfig", boolean.class, Activity.class,
                LeadsConfigManager.ConfigCallback.class);
        request.setAccessible(true);
        request.invoke(LeadsConfigManager.INSTANCE, true, main, (LeadsConfigManager.ConfigCallback) success -> finished[0] = success);
        assertTrue(asked.toString(), waitFor(() -> finished[0] != null));
        assertEquals(Boolean.TRUE, finished[0]);
        // "b" is the group field of the answer's ent, read back from the manager's config.
        assertEquals("b", LeadsConfigManager.INSTANCE.getConfig().getGroup());
    }

    /** Opens the bind-phone page of a third-party login and presses back before the bind check answers. */
    private Activity bindPage(String answer) throws Exception {
        Activity main = start("/ugc/daltenix/bindphone/check", answer);
        ModifyPhoneNumberActivity.startModifyPhone(main, "", 3, 1, new JsonMap());
        Activity bind = StartTest.next(main, ModifyPhoneNumberActivity.class);
        // Back is pressed right after the page starts, before the bind check answers, so the
        // answer decides what the back leads to.
        bind.onBackPressed();
        return bind;
    }

    /** Starts the program with a local server answering one path; other paths get an empty success. */
    private Activity start(String path, String answer) throws Exception {
        Activity main = StartTest.reachMain();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A leading /klian/ is stripped before comparing, so
            // /klian/ugc/daltenix/bindphone/check matches "/ugc/daltenix/bindphone/check".
            String asked = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            this.asked.add(asked);
            // Only an exact path match gets the given answer.
            byte[] reply = (asked.equals(path) ? answer : "{\"ret\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The port is read into a local so that the interceptor lambda captures a plain int.
        int port = server.getAddress().getPort();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()));
        return main;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 50 ms sleep and a main-looper idle, about 10 s. The condition is
        // evaluated once more at the end, so a timeout returns false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** The force-bind dialog stands on the screen. */
    private static boolean shows(View view) {
        // A depth-first search over the view tree, true at the first ForceBindPhoneDlg that is
        // shown.
        if (view instanceof ForceBindPhoneDlg && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
