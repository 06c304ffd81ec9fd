package com.alvevel.reading.app.home.cards;

import android.app.Activity;

import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.obvalia.utils.toast.ToastManager;

import app.daltenix.section.WordSection;

import app.router2.Router;

/**
 * After the next word book is set from the recite-word card, opens the router of the section the
 * card showed when it was clicked; a failure shows a short network toast.
 */
class NextWordBookCallback implements WordBookApi.Callback2 {

    final ReciteWordDelegate.ReciteWordHolder holder;
    final WordSection section;

    NextWordBookCallback(ReciteWordDelegate.ReciteWordHolder holder, WordSection section) {
        this.holder = holder;
        this.section = section;
    }

    @Override
    public void onFail(String error) {
        ToastManager.showShort("请检查网络是否异常");
    }

    @Override
    public void onSuccess(Object result) {
        Router.getInstance().openRoute((Activity) holder.itemView.getContext(), section.summary.router);
    }
}
