/*
 * Handles the reply to the set-current-book request from the test button. Success reports the book
 * with immediate set to false. It then opens the book test route when source is 0 and a provider
 * is set; otherwise it finishes the activity with result code 1. Failure is ignored.
 */
package com.alvevel.reading.app.reciteword;

import com.alvevel.reading.app.reciteword.network.WordBookApi;

import app.router2.Router;

class TestCallback implements WordBookApi.Callback2 {

    final TestClickListener clickListener;

    TestCallback(TestClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        clickListener.holder.fragment.listener.onSelect(clickListener.book, clickListener.holder.fragment.position, false);
        if (clickListener.holder.fragment.source == 0 && clickListener.holder.fragment.provider != null) {
            String routeStr = clickListener.holder.fragment.provider.getWordBookConfig().bookTestRoute;
            Router.getInstance().open(clickListener.holder.fragment.getActivity(), routeStr);
        } else {
            clickListener.holder.finishWithResult(clickListener.book, 1);
        }
    }

    @Override
    public void onFail(String error) {
    }
}
