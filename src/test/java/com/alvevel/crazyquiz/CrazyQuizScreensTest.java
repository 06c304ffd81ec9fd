package com.alvevel.crazyquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.crazyquiz.cache.QuizCache;
import com.alvevel.crazyquiz.model.LevelData;
import com.alvevel.crazyquiz.view.ItemQuizEnView;
import com.alvevel.crazyquiz.view.ItemQuizView;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.newpicturebook.BookListsScreensTest;
import com.obvalia.network.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import analytics.report.JsonMap;
import app.router2.Router;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;

/**
 * The guessing quiz from the program's start, a local server answering the levels (words, pictures,
 * resources), the progress and the voice token: a level tapped on each home (English and Chinese)
 * opens the game screen with that level, and the web page's start brings the open home back, which
 * starts the level the page names.
 */
@RunWith(BookListsScreensTest.EachStartItsOwn.class)
public class CrazyQuizScreensTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";

    @Test
    public void aLevelStartsFromTheEnglishHome() throws Exception {
        Activity main = start();
        ActivityController<CrazyQuizHomeEnActivity> home = openEnglishHome(main);
        View start = level(home.get(), ItemQuizEnView.class, 0).findViewById(ViewIds.ivStartGame);
        start.performClick();   // selects the level's card
        start.performClick();   // starts it
        startsTheGame(home.get(), 501);
    }

    @Test
    public void aLevelStartsFromTheChineseHome() throws Exception {
        Activity main = start();
        assertTrue(Router.getInstance().open(main, "/guessWord/homelistCN"));
        CrazyQuizHomeActivity home = (CrazyQuizHomeActivity) StartTest.next(main, CrazyQuizHomeActivity.class);
        PickerSteps.await(() -> home.getQuizListManager().isCachedAndUnchanged(501, "m501"));
        PickerSteps.await(() -> QuizCache.Companion.getCallback() != null);
        level(home, ItemQuizView.class, 0).findViewById(ViewIds.ivLevel).performClick();
        startsTheGame(home, 501);
    }

    @Test
    public void aNewPlayersFirstLevelShowsTheGuideFirst() throws Exception {
        Activity main = start(true);
        assertTrue(Router.getInstance().open(main, "/guessWord/homelistCN"));
        CrazyQuizHomeActivity home = (CrazyQuizHomeActivity) StartTest.next(main, CrazyQuizHomeActivity.class);
        PickerSteps.await(() -> home.getQuizListManager().isCachedAndUnchanged(501, "m501"));
        level(home, ItemQuizView.class, 0).findViewById(ViewIds.ivLevel).performClick();
        ShadowLooper.idleMainLooper();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertNotNull("no guide started", guide);
        assertEquals(VideoPlayActivity.class.getName(), guide.getComponent().getClassName());
    }

    @Test
    public void theWebPagesStartBringsTheHomeBackWithTheLevel() throws Exception {
        Activity main = start();
        ActivityController<CrazyQuizHomeEnActivity> home = openEnglishHome(main);
        home.get().findViewById(R.id.ivWordCard).performClick();
        ShadowLooper.idleMainLooper();
        Activity page = StartTest.next(home.get(), WebViewActivity.class);
        home.pause().stop();
        BaseWebView webView = ((WebViewFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.vgFragment)).webView;
        assertNotNull(webView);

        // the page taps start: its bridge hands crazyWordGame.startGame to the handler registered on
        // its web view (the bridge serves only the hosts of the server's whitelist, so the handler is
        // called as the bridge calls it)
        JsonMap param = JsonMap.fromJson(new JSONObject("{\"game_id\":10001,\"level_id\":501,\"word_id\":7,\"challenge_id\":\"c1\",\"game_type\":\"game_en\"}"));
        new StartGameHandler(webView).handle(param, null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CrazyQuizHomeEnActivity.class.getName(), intent.getComponent().getClassName());
        // as Android does: a home whose launch mode keeps one instance in the task gets the intent,
        // any other is created anew
        ActivityInfo info = page.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        Activity shown;
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            home.restart().newIntent(intent).resume();
            shown = home.get();
        } else {
            shown = Robolectric.buildActivity(CrazyQuizHomeEnActivity.class, intent).setup().get();
        }
        PickerSteps.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        startsTheGame(shown, 501);
    }

    @Test
    public void theResultPagesNextLevelOfAnEnglishGameOpensTheEnglishHome() throws Exception {
        Activity main = start();
        ActivityController<CrazyQuizHomeEnActivity> home = openEnglishHome(main);
        // an English game ends: the game screen opens the result page with the game's type
        QuizDialogs.INSTANCE.openGuessResult(home.get(), 10001L, 501L, "", false, 2L);
        ShadowLooper.idleMainLooper();
        Activity page = StartTest.next(home.get(), WebViewActivity.class);
        WebViewFragment fragment = (WebViewFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.vgFragment);
        String gameType = Uri.parse(fragment.webViewParam.getUrl()).getQueryParameter("game_type");

        // the page taps next level and sends back the game type it was opened with
        JsonMap param = JsonMap.fromJson(new JSONObject().put("game_id", 10001).put("level_id", 502)
                .put("challenge_id", "c1").put("game_type", gameType));
        new NextLevelHandler(fragment.webView).handle(param, null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull("no home started", intent);
        assertEquals(CrazyQuizHomeEnActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Starts the program and a local server answering the quiz's requests; pictures are one-pixel PNGs. */
    private Activity start() throws Exception {
        return start(false);
    }

    /** As start(), with the first level marked as the player's current one when firstIsCurrent. */
    private Activity start(boolean firstIsCurrent) throws Exception {
        Activity main = StartTest.reachMain();
        // the homes loop their music; Robolectric's player posts each loop's end twice, so a
        // one-second sound would flood the looper: the tunes last as long as a real one
        for (int tune : new int[] {R.raw.audio_crazy_quiz_home_bgm, R.raw.audio_crazy_quiz_home_bgm_zh}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + tune),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String levels = "{\"info\":{\"title\":\"Guess\",\"levels\":[" + level(base, 501, "cat").replace("\"locked\":false", "\"locked\":false,\"current\":" + firstIsCurrent) + "," + level(base, 502, "dog") + "]}}";
        String progress = "{\"cardInfo\":{\"titleImage\":{\"url\":\"" + base + "/title.png\",\"tag\":\"v1\"}},\"levels\":["
                + "{\"levelId\":501,\"star\":2,\"locked\":false},{\"levelId\":502,\"star\":0,\"locked\":false}]}";
        String token = "{\"entry\":{\"token\":\"voice-token\",\"expireTime\":" + (System.currentTimeMillis() + 3_600_000L) + "}}";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String data = path.endsWith("/challenge/game/resource") ? levels : path.endsWith("/challenge/game/homepage") ? progress
                    : path.endsWith("/aiagent/access_token/get") ? token : null;
            byte[] reply = path.endsWith(".png") ? Base64.getDecoder().decode(PNG)
                    : (data == null ? "{\"ret\":0}" : "{\"ret\":1,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // every request goes to the local server, whichever host the app picks while it starts
        HttpClient.getInstance(main).addExtraInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
                .newBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort()).build()).build()));
        return main;
    }

    private static String level(String base, long id, String word) {
        return "{\"id\":" + id + ",\"gameId\":10001,\"level\":" + (id - 500) + ",\"levelIndex\":" + (id - 501) + ",\"locked\":false,"
                + "\"levelImgUnlocked\":\"" + base + "/l" + id + ".png\",\"bgUnlocked\":\"" + base + "/b" + id + ".png\","
                + "\"resourceUrl\":\"" + base + "/r" + id + ".zip\",\"md5\":\"m" + id + "\",\"totalCount\":1,"
                + "\"words\":[{\"wordId\":" + id + "1,\"answer\":\"" + word + "\"}],"
                + "\"items\":[{\"id\":" + id + "1,\"word\":\"" + word + "\",\"imageUrl\":\"" + base + "/" + word + ".png\"}]}";
    }

    /** Opens the English home by its route and waits until its first level is cached and the voice token is. */
    private static ActivityController<CrazyQuizHomeEnActivity> openEnglishHome(Activity main) {
        assertTrue(Router.getInstance().open(main, "/guessWord/homelist"));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CrazyQuizHomeEnActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CrazyQuizHomeEnActivity> home = Robolectric.buildActivity(CrazyQuizHomeEnActivity.class, intent).setup();
        PickerSteps.await(() -> home.get().getGameController().isCachedAndUnchanged(501, "m501"));
        PickerSteps.await(() -> QuizCache.Companion.getCallback() != null);
        return home;
    }

    /** The row of the level at this position on the home's list. */
    private static <T extends View> View level(Activity home, Class<T> type, int index) {
        ViewGroup list = home.findViewById(R.id.vList);
        PickerSteps.await(() -> rows(list, type) > index);
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = find(list.getChildAt(i), type);
            if (row != null && seen++ == index) {
                return row;
            }
        }
        throw new AssertionError("no row " + index);
    }

    private static int rows(ViewGroup list, Class<?> type) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += find(list.getChildAt(i), type) != null ? 1 : 0;
        }
        return n;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home started the game screen with the level, the voice token and the game's id. */
    private static void startsTheGame(Activity home, long levelId) {
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertNotNull("no game screen started", game);
        assertEquals(CrazyQuizGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(levelId, ((LevelData) game.getSerializableExtra(CrazyQuizGameActivity.Companion.getLevelDataKey())).getLevelId());
        assertEquals("voice-token", game.getStringExtra(CrazyQuizGameActivity.Companion.getVoiceTokenKey()));
    }
}
