package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.crazyquiz.CrazyQuizGameActivity;
import com.alvevel.crazyquiz.CrazyQuizHomeEnActivity;
import com.alvevel.crazyquiz.model.LevelData;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.app.homev2.mine.MyAwatarActivity;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.game.render.GuessingParam;
import com.alvevel.ui.widgets.PKDialog;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.FindPasswordActivity;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router2.Router;

/**
 * A user signs in with a password (the login answer carries the whole member_info) and meets the
 * account's values where the program reads them: the id in the ad list request and on the own
 * achievement page, the name and avatar in settings, the avatar page and the PK card, the phone in
 * find-password, the session token in the quiz game's result.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void theSignedInAccountShowsAndSendsItsOwnValues() throws Exception {
        Activity main = StartTest.reachMain();
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String avatar = "http://127.0.0.1:" + server.getAddress().getPort() + "/momo.png";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            sent.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = path.endsWith(".png") ? Base64.getDecoder().decode(PNG) : (path.endsWith("/account/login")
                    ? "{\"ret\":1,\"data\":{\"mid\":77,\"token\":\"session-77\",\"phone\":\"13912345678\",\"member_info\":{\"name\":\"Momo\","
                    + "\"avatar\":\"" + avatar + "\",\"birthday\":1433116800,\"gender\":2}}}" : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));

        UserPasswordLoginActivity.start(main);
        Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret1");
        login.findViewById(R.id.text_confirm).performClick();
        PickerSteps.await(login::isFinishing);

        // the PK card shows the user's name and loads the user's avatar
        assertTrue(Router.getInstance().open(main, "/utils/messagePkDlg?objUid=5&myLevel=1&myAchieve=1&name=Ann&avatar=x"));
        PickerSteps.await(() -> ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PKDialog && f.getView() != null));
        Fragment pk = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PKDialog).findFirst().get();
        assertEquals("Momo", ((TextView) pk.getView().findViewById(R.id.nickname)).getText().toString());
        PickerSteps.await(() -> sent.stream().anyMatch(request -> request.startsWith("/momo.png")));

        // the mine tab's ad list request carries the user's id
        ((ViewPager) main.findViewById(R.id.viewMainPager)).setCurrentItem(3, false);
        PickerSteps.await(() -> sent.stream().anyMatch(request -> request.contains("/ad/list/")));
        assertTrue(sent.toString(), sent.stream().filter(request -> request.contains("/ad/list/")).allMatch(request -> request.contains("\"uid\":77")));

        // the own achievement page asks whether the user's box is open (only the own page does)
        assertTrue(Router.getInstance().open(main, "/daltenix/achievement/"));
        StartTest.next(main, CommodityTopicListActivity.class);
        PickerSteps.await(() -> sent.stream().anyMatch(request -> request.contains("/growthsystem/box/isopen")));

        // settings and its avatar page show the name and the birthday; the phone row opens
        // find-password with the user's phone
        SettingsActivity.openByRoute(main, "");
        Activity settings = StartTest.next(main, SettingsActivity.class);
        assertEquals("Momo", ((TextView) settings.findViewById(R.id.tv_setting_nickname)).getText().toString());
        settings.findViewById(R.id.item_setting_avartar).performClick();
        Activity info = StartTest.next(settings, MyAwatarActivity.class);
        assertEquals("Momo", ((TextView) info.findViewById(R.id.txvId)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.txvBirthday)).getText().toString().startsWith("2015-"));
        info.findViewById(R.id.ll_phone).performClick();
        Activity findPassword = StartTest.next(info, FindPasswordActivity.class);
        assertEquals("13912345678", ((TextView) findPassword.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).getText().toString());

        // the quiz game, when its engine reports the end, sends the result with the session token
        assertTrue(Router.getInstance().open(main, "/guessWord/homelist"));
        Activity quiz = StartTest.next(main, CrazyQuizHomeEnActivity.class);
        CrazyQuizGameActivity.Companion.start(quiz, 10001, new LevelData(), "voice-token", "", 0, 0);
        GuessingParam result = new GuessingParam();
        result.setStarThresholds(new int[] {1, 2, 3});
        ((CrazyQuizGameActivity) StartTest.next(quiz, CrazyQuizGameActivity.class)).submitResult(result);
        PickerSteps.await(() -> sent.stream().anyMatch(request -> request.contains("/game/result/set")));
        assertTrue(sent.toString(), sent.stream().anyMatch(request -> request.contains("/game/result/set")
                && request.contains("\\\"token\\\":\\\"session-77\\\"")));
        server.stop(0);
    }
}
