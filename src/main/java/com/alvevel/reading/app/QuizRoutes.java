/*
 * Registers the main-screen and word-quiz routes with the shared Router when invoked as an
 * ActionCallback. Each handler reads at most one value from the JsonMap, starts its screen, and
 * returns true. The two guess-word routes fall back to a launcher-supplied game id when the route
 * has none.
 */
package com.alvevel.reading.app;

import android.app.Activity;

import com.alvevel.crazyquiz.CrazyQuizHomeActivity;
import com.alvevel.crazyquiz.CrazyQuizHomeEnActivity;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.reciteword.ReciteWordActivity;

import app.callback.registry.ActionCallback;
import analytics.report.JsonMap;
import app.router2.Router;

public class QuizRoutes implements ActionCallback {
    @Override
    public void invoke() {
        registerQuizRoutes();
    }

    private void registerQuizRoutes() {
        // The action string is passed through so the main screen can act on it after it starts.
        Router.getInstance().register("/daltenix/main", new Router.ActivityRoute(MainActivityV2.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                MainActivityV2.startWithAction(activity, jsonMap.getString("action"));
                return true;
            }
        });

        Router.getInstance().register("/reciteword/bookselect", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                // fromtype is read as an int and handed to the book-selection screen.
                ReciteWordActivity.start2(activity, jsonMap.getInt("fromtype"));
                return true;
            }
        });

        Router.getInstance().register("/guessWord/homelist", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                CrazyQuizHomeEnActivity.Launcher launcher = CrazyQuizHomeEnActivity.Launcher;
                // optLong falls back to the launcher's default game id when gameId is absent, so
                // the route still opens with a game.
                launcher.launch(activity, jsonMap.optLong("gameId", launcher.getDefaultGameId()));
                return true;
            }
        });

        Router.getInstance().register("/guessWord/homelistCN", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {

                CrazyQuizHomeActivity.Companion launcher = CrazyQuizHomeActivity.Companion;
                // The Chinese-language variant uses the same fallback, but its default comes from
                // getCnGameId.
                launcher.startGame(activity, jsonMap.optLong("gameId", launcher.getCnGameId()));
                return true;
            }
        });
    }
}
