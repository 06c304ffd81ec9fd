package com.alvevel.reading.app;

import static com.alvevel.business.picture.PickerSteps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.share.SharePreviewDialogFragment;
import com.alvevel.reading.R;
import com.alvevel.reading.app.home.ui.InviteCodeDialog;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.router2.Router;
import cn.obvalia.talk.ui.moments.honor.studentunion.MemberListActivity;

/**
 * From the program's start, with a local server answering: an invite code the user copied shows,
 * once the user has logged in, the offer's dialog with the server's button text, and a tap opens
 * the offer's route; a book's share shows the poster's picture above the share sheet. Each start
 * in a sandbox of its own.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class InviteCodeAndPosterScreensTest {

    @Test
    public void aCopiedInviteCodeShowsTheOffersButtonWhichOpensItsRoute() throws Exception {
        Activity main = StartTest.reachMain();
        serve("/account/login", "{\"mid\":7,\"token\":\"t\"}",
                "/ugc/shear/plate/resolve", "{\"ent\":{\"type\":1,\"meta\":\"{\\\"code\\\":\\\"AB12\\\"}\"}}",
                "/specialoffer/set/refer", "{\"ent\":{\"msg\":\"A gift for you\",\"btntext\":\"Join now\",\"route\":\"/stu_union/members/5\"}}");
        // the user has copied an invite code
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "AB12"));
        // the user logs in with a password, then comes back to the home tab
        UserPasswordLoginActivity.start(main);
        Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret");
        login.findViewById(R.id.text_confirm).performClick();
        await(login::isFinishing);
        ViewPager pager = main.findViewById(R.id.viewMainPager);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.setCurrentItem(0, false);
        await(() -> dialog(main, InviteCodeDialog.class) != null);
        View offer = dialog(main, InviteCodeDialog.class).getView();
        assertEquals("Join now", ((TextView) offer.findViewById(R.id.tvBtn)).getText().toString());
        // a tap on the offer opens its route
        offer.findViewById(R.id.dlgDataRoot).performClick();
        StartTest.next(main, MemberListActivity.class);
    }

    @Test
    public void aBooksShareShowsThePostersPictureAboveTheSheet() throws Exception {
        Activity main = StartTest.reachMain();
        serve("/ugc/daltenix/detail", "{\"ent\":{\"productinfo\":{\"productid\":5},\"bookinfo\":{\"bookid\":123,\"level\":1,\"screen\":1,\"title\":\"Ducks\"}},\"ext\":{}}",
                "/ugc/daltenix/enshare/text/get", "{\"ent\":{\"share_picture\":{\"url\":\"http://127.0.0.1/poster.html\"}}}",
                "/base/html2img/get", "{\"ent\":{\"url\":\"BASE/poster.png\"}}");
        assertTrue(Router.getInstance().open(main, "/daltenix/detail/123"));
        Activity detail = StartTest.next(main, DalteNixDetailActivity.class);
        await(() -> text(detail.getWindow().getDecorView(), "Ducks"));
        // the user taps the share button: the poster's preview stands above the share sheet
        View share = detail.findViewById(R.id.iv_share);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            share.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, share.getWidth() / 2f, share.getHeight() / 2f, 0));
        }
        ImageView[] preview = new ImageView[1];
        await(() -> dialog(detail, SharePreviewDialogFragment.class) != null
                && (preview[0] = find(dialog(detail, SharePreviewDialogFragment.class).getView(), ImageView.class)) != null
                && preview[0].getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) preview[0].getDrawable()).getBitmap();
        assertTrue(preview[0].isShown() && preview[0].getHeight() > 0);
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    /**
     * A local server answering each path given (pairs of path and data) with success and that data
     * (BASE in it standing for the server's address), and /poster.png with a red picture, to which
     * the app's requests go from now on.
     */
    private static void serve(String... pathsAndData) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Bitmap red = Bitmap.createBitmap(75, 133, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            exchange.getRequestBody().readAllBytes();
            byte[] body = ("{\"ret\":0,\"msg\":\"no " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < pathsAndData.length; i += 2) {
                if (path.equals(pathsAndData[i])) {
                    body = ("{\"ret\":1,\"data\":" + pathsAndData[i + 1].replace("BASE", base) + "}").getBytes(StandardCharsets.UTF_8);
                }
            }
            body = path.equals("/poster.png") ? png.toByteArray() : body;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // the start's requests to the built-in hosts fail first (a failure points the client back to them)
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl(base + "/");
        // a failed request points the client back to the built-in hosts: they are this server too
        int port = server.getAddress().getPort();
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build()));
    }

    private static DialogFragment dialog(Activity host, Class<? extends DialogFragment> type) {
        for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (text(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
