/*
 * A routable ExchangeView registered at "/profile/achievement/check" that forwards most calls to
 * the AchievementManager singleton. clearEvents, observeEvents, observe and init are empty here,
 * so observers attached through this service receive nothing. AchievementManager's own observe, by
 * contrast, would deliver its clearEvents notifications.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.service.ActionRouter;
import h.c.a.exchange.model.ExchangeView;

@Route(path = "/profile/achievement/check")
public class AchievementService implements ExchangeView {
    @Override
    public boolean isEnabled() {
        // Consumes the manager's one-shot comment flag, so two calls in a row return true at most
        // once.
        return AchievementManager.getInstance().isEnabled();
    }

    @Override
    public void showDialog(Activity activity, String promptText, int delay, boolean showExp) {
        AchievementManager.getInstance().showDialog(activity, promptText, delay, showExp);
    }

    @Override
    public void onEnter(Activity activity) {
        AchievementManager.getInstance().onEnter(activity);
    }

    @Override
    public void clearEvents() {
    }

    @Override
    public void observeEvents(Observer<Object> observer) {

    }

    @Override
    public void reset() {
        AchievementManager.getInstance().reset();
    }

    @Override
    public int getCount() {
        return AchievementManager.getInstance().getCount();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void observe(LifecycleOwner owner, Observer<Object> observer) {
    }

    @Override
    public void onResult(int fromType, int from, ActionRouter router) {
        AchievementManager.getInstance().onResult(fromType, from, router);
    }

    @Override
    public void showPrompt(Activity activity, String promptText, int delay) {
        AchievementManager.getInstance().showPrompt(activity, promptText, delay);
    }
}
