/*
 * Callback for a word-book request made from a recite-word holder. Failure shows a short toast
 * asking the user to check the network; success opens the book's summary router from the holder's
 * item view.
 */
package com.alvevel.reading.app.home.cards;

import android.app.Activity;

import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.obvalia.utils.toast.ToastManager;

import app.daltenix.section.WordSection;

import app.router2.Router;

class OpenBookCallback implements WordBookApi.Callback2 {

    final ReciteWordDelegate.ReciteWordHolder holder;
    final WordSection book;

    OpenBookCallback(ReciteWordDelegate.ReciteWordHolder holder, WordSection book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onFail(String error) {
        ToastManager.showShort("请检查网络是否异常");
    }

    @Override
    public void onSuccess(Object result) {
        // The item view's context is cast to Activity, so the holder must sit in an Activity.
        Router.getInstance().openRoute((Activity) holder.itemView.getContext(), book.summary.router);
    }
}
