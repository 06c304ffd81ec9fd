package com.alvevel.reading.service;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.reading.profile.achievement.LearnStatusManager;

import app.service.ActionRouter;
import h.c.a.exchange.model.PieceInfo;

/**
 * Forwards progress and amount calls to the LearnStatusManager singleton. clearEvents and both
 * observer methods do nothing, so observers passed here never receive updates.
 */
@Route(path = "/profile/study_info/get")
public class ProfileBridgeProvider implements PieceInfo {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setProgress(long l, ActionRouter actionRouter) {
        LearnStatusManager.getInstance().setProgress(l, actionRouter);
    }

    @Override
    public long getAmount(long l) {
        return LearnStatusManager.getInstance().getAmount(l);
    }

    @Override
    public void clearEvents() {

    }

    @Override
    public void observe(LifecycleOwner lifecycleOwner, Observer<Object> observer) {

    }

    @Override
    public void observeEvents(Observer<Object> observer) {

    }
}
