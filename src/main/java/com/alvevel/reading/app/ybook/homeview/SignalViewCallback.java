/*
 * Handles the result of a WordBookApi call for HomeYearReciteWordSignalView: failure shows a short
 * network-error toast, and success opens the route of the view's currentItem.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.app.Activity;

import com.alvevel.reading.app.reciteword.network.WordBookApi;
import com.obvalia.utils.toast.ToastManager;

import app.router2.Router;

class SignalViewCallback implements WordBookApi.Callback2 {
    final HomeYearReciteWordSignalView view;

    SignalViewCallback(HomeYearReciteWordSignalView view) {
        this.view = view;
    }

    @Override
    public void onFail(String reason) {
        ToastManager.showShort("请检查网络是否异常");
    }

    @Override
    public void onSuccess(Object cb) {
        // The view's context is cast to Activity, so the view must sit in an Activity context.
        Router.getInstance().open((Activity) view.getContext(),view.currentItem.router);
    }
}
