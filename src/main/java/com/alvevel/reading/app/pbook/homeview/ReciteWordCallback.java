package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;

import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.obvalia.utils.toast.ToastHelper;

import app.daltenix.section.WordSection;
import app.router2.Router;

/**
 * Opens the lesson route once the word book request succeeds; a failure shows a short network
 * toast and the reason is not shown.
 */
class ReciteWordCallback implements WordBookApi.Callback2<Object> {
    final ReciteWordLayout layout;
    final WordSection lesson;

    ReciteWordCallback(ReciteWordLayout context, WordSection word) {
        layout = context;
        lesson = word;
    }

    @Override
    public void onFail(final String reason) {
        ToastHelper.showShort("请检查网络是否异常");
    }

    @Override
    public void onSuccess(final Object object) {
        // The layout's context must be an Activity for this cast; the route is taken from the
        // lesson summary router.
        Router.getInstance()
                .open((Activity) layout.getContext(), lesson.summary.router);
    }
}
