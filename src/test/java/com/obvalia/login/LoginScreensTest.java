package com.obvalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.widget.input.CountryActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.startup.runner.StartUpTaskManager;
import com.obvalia.login.guest.GuestPhoneLoginDlg;
import com.obvalia.login.thirdparty.WeChatQrLogin;
import com.obvalia.login.v2.land.LandingActivityV2;
import com.obvalia.login.v2.login.LoginPresenter;
import com.obvalia.login.v2.login.FindPasswordActivity;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.login.v2.login.UserRegisterActivity;
import com.obvalia.login.v2.shanyan.bind.BindPhoneActivity;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.userinfo.FillUserInfoActivity;
import com.obvalia.login.view.ForceBindPhoneDlg;
import com.obvalia.login.view.PrivacyDlg;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.yalantis.ucrop.UCropActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.CaptchaTask;
import app.router2.Router;

/**
 * The account screens a user reaches after the start: password login, register, find and modify
 * password, bind and modify phone, nickname, user info, the QR login page and the account routes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private static Activity main;

    /** The other test starts the program again in this JVM, and its start registers Koin and the startup tasks anew. */
    @After
    public void stop() {
        GlobalContextExtKt.stopKoin();
        StartUpTaskManager.INSTANCE.clearTasks();
    }

    /** A nickname typed past its limit that ends with an emoji loses the whole emoji, not half of it. */
    @Test
    public void aNicknameCutAtItsLimitKeepsNoHalfEmoji() {
        main = StartTest.reachMain();
        ModifyNickNameActivity.openModifyUserNameRoute(main, 3);
        EditText input = StartTest.next(main, ModifyNickNameActivity.class).findViewById(LoginResourceIds.etInput);
        input.setText("abcdefghijklmno\uD83D\uDE00");
        assertEquals("abcdefghijklmno", input.getText().toString());
    }

    @Test
    public void theAccountScreensOpenFromTheMainScreen() throws Exception {
        main = StartTest.reachMain();

        // phone login -> "password login", and its country code opens the country list
        UserPasswordLoginActivity.start(main);
        Activity passwordLogin = shows(UserPasswordLoginActivity.class, R.id.view_phone);
        // its fields start empty and stand one under another, the login button under them
        View phone = passwordLogin.findViewById(R.id.view_phone), password = passwordLogin.findViewById(R.id.view_password);
        assertEquals(0, ((TextView) password.findViewById(R.id.et_input)).length());
        assertTrue(phone.getHeight() > 0 && password.getTop() >= phone.getBottom()
                && passwordLogin.findViewById(R.id.text_confirm).getTop() >= password.getBottom());
        passwordLogin.findViewById(R.id.text_code).performClick();
        ListView countries = StartTest.next(passwordLogin, CountryActivity.class).findViewById(R.id.lvCountry);
        // the list comes from the bundled country.json; a row shows the country's name
        assertEquals("China", ((TextView) countries.getAdapter().getView(0, null, countries).findViewById(R.id.tv_country)).getText().toString());
        // a wrong password: the account server (a local one) answers with its message, shown as a toast
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/account/login", exchange -> {
            byte[] reply = "{\"ret\":0,\"msg\":\"wrong password for 13912345678\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ((EditText) passwordLogin.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) passwordLogin.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("wrong");
        passwordLogin.findViewById(R.id.text_confirm).performClick();
        for (int i = 0; i < 100 && !ShadowToast.showedToast("wrong password for 13912345678"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        server.stop(0);
        assertTrue(ShadowToast.showedToast("wrong password for 13912345678"));
        // phone login -> "register"
        UserRegisterActivity.start(main);
        shows(UserRegisterActivity.class, R.id.view_rect);
        // settings -> "change password"
        FindPasswordActivity.openForResult(main, 101);
        shows(FindPasswordActivity.class, R.id.view_rect);
        com.obvalia.login.v2.login.ModifyPasswordActivity.launchModify(main);
        shows(com.obvalia.login.v2.login.ModifyPasswordActivity.class, R.id.view_rect);
        // personal info -> phone (none bound yet)
        ThirdLoginInfo info = new ThirdLoginInfo();
        info.bindPhone = true;
        info.showLoginPage = true;
        BindPhoneActivity.start(main, info);
        shows(BindPhoneActivity.class, R.id.view_phone);
        // landing -> a new user fills in the profile
        FillUserInfoActivity.start(main);
        Activity fill = shows(FillUserInfoActivity.class, R.id.img_avatar);
        // its next button has room under the form (the page scrolls to it)
        assertTrue(fill.findViewById(R.id.text_confirm).getHeight() > 0);
        // its avatar: a photo picked in the picker opens the crop screen
        Activity picker = PickerSteps.pick(fill, () -> fill.findViewById(R.id.img_avatar).performClick());
        shadowOf(fill).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(StartTest.next(fill, UCropActivity.class).findViewById(com.yalantis.ucrop.R.id.ucrop));
        // login -> WeChat QR code
        LoginQrCodeActivity.startWithQrImage(main, new byte[0], 4);
        Activity qr = shows(LoginQrCodeActivity.class, R.id.img_code);
        // the user authorises the scan: the WeChat SDK hands the login presenter the auth code,
        // and the QR page closes with its result
        LoginPresenter presenter = new LoginPresenter(main, null, "");
        presenter.startQrLogin();
        Field task = LoginPresenter.class.getDeclaredField("qrLoginTask");
        task.setAccessible(true);
        ((WeChatQrLogin) task.get(presenter)).onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, "code");
        assertTrue(qr.isFinishing() && shadowOf(qr).getResultCode() == Activity.RESULT_OK);

        // the account routes
        route("/account/login", LoginActivity.class, R.id.input_phone);
        route("/account/register/phone?ext_flags=0&request_code=3", InputPhoneNumberActivity.class, R.id.input_phone);
        InputVerifyCodeActivity.openVerifyCodePage(main,
                new RequestParams("86", "13800000000", "", CaptchaTask.CaptchaType.kRegister), 28);
        shows(InputVerifyCodeActivity.class, R.id.text_desc);
        route("/account/register/info?countryCode=86&phone=13800000000&VerificationCode=1234&request_code=3",
                InputRegisterInfoActivity.class, R.id.tvMale);
        route("/account/register/setpasswd?countryCode=86&keyPhone=13800000000&keyVeritifyCode=1234&request_code=3",
                SetPasswordActivity.class, R.id.et_password);
        route("/account/reset/passwd?request_code=3", FindPasswordInputPhoneNumberActivity.class, R.id.vInputPhoneNumber);
        route("/account/modify/phone?old_phone=13800000000&request_code=3&type=0", ModifyPhoneNumberActivity.class, R.id.input_phone);
        route("/account/modify/passwd", ModifyPasswordActivity.class, R.id.et_password);
        route("/user/modify/username?request_code=3", ModifyNickNameActivity.class, R.id.etInput);

        // the account overlays and dialogs
        ForceBindPhoneDlg.show(main, null);
        overlay(ForceBindPhoneDlg.class);
        PrivacyDlg.show(main, null);
        overlay(PrivacyDlg.class);
        GuestPhoneLoginDlg guestLogin = GuestPhoneLoginDlg.show((androidx.fragment.app.FragmentActivity) main, false, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(guestLogin.isAdded());

        // settings -> "log out", confirmed (the alert's confirm button calls the screen's logout):
        // the account server (a local one) registers a new guest, and its answer opens the landing
        // page; the requests after it (a new nickname) carry the guest's session token
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer accounts = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        accounts.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/klian/", "/");
            sent.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = (path.equals("/account/register_guest") ? "{\"ret\":1,\"data\":{\"mid\":7,\"pw\":\"pw7\",\"token\":\"session-7\"}}"
                    : "{\"ret\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        accounts.start();
        // the account requests go there, whatever the base URL (a failed request elsewhere sets it anew)
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(!chain.request().url().encodedPath().contains("/account/")
                ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                .host("127.0.0.1").port(accounts.getAddress().getPort()).build()).build()));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the steps above started and this test does not open
        }
        SettingsActivity.openByRoute(main, "");
        Method logout = SettingsActivity.class.getDeclaredMethod("logout");
        logout.setAccessible(true);
        logout.invoke(StartTest.next(main, SettingsActivity.class));
        // the main screen restarts (to log out there too), then the landing page opens
        assertEquals(MainActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Activity landing = StartTest.next(main, LandingActivityV2.class);
        assertTrue(sent.toString(), sent.stream().anyMatch(request -> request.startsWith("/account/register_guest ")));
        ModifyNickNameActivity.openModifyUserNameRoute(landing, 3);
        Activity nickname = StartTest.next(landing, ModifyNickNameActivity.class);
        ((EditText) nickname.findViewById(LoginResourceIds.etInput)).setText("Mia");
        nickname.findViewById(LoginResourceIds.bnNext).performClick();
        for (int i = 0; i < 100 && !nickname.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        accounts.stop(0);
        assertTrue(sent.toString(), sent.stream().anyMatch(request -> request.startsWith("/account/update_name ")
                && request.contains("\"token\":\"session-7\"")));
    }

    private static Activity shows(Class<? extends Activity> screen, int boundView) {
        Activity activity = StartTest.next(main, screen);
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        assertNotNull(screen.getSimpleName(), activity.findViewById(boundView));
        return activity;
    }

    private static void route(String url, Class<? extends Activity> screen, int boundView) {
        assertTrue(url, Router.getInstance().open(main, url));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shows(screen, boundView);
    }

    private static void overlay(Class<? extends View> dialog) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog.getSimpleName(), find(main.getWindow().getDecorView(), dialog));
    }

    private static boolean find(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
