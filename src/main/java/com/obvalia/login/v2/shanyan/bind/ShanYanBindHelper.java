/*
 * Launches one-key phone binding: launch releases any previous OneKeyBindController, starts a new
 * one, and maps its BindFlowListener events either onto the LandingCallback or, for the
 * other-phone and error paths, onto opening BindPhoneActivity with the same thirdLoginInfo.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.app.Activity;

import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.utils.toast.ToastHelper;

public class ShanYanBindHelper {

    private Activity activity;
    private OneKeyBindController oneKeyBindFlow;

    public ShanYanBindHelper(Activity context) {
        activity = context;
    }

    /**
     * Passed unchanged through OneKeyBindController to ShanYanUiLayout.buildLayout for both
     * configs.
     */
    public static class BindOptions {
        public boolean showCheckBox;
    }

    public void launch(LandingPresenter.LandingCallback callback, BindOptions config, ThirdLoginInfo thirdLoginInfo) {
        // Releasing first cancels the old controller's tasks and unregisters its lifecycle
        // callbacks before the new controller registers its own.
        if (oneKeyBindFlow != null) {
            oneKeyBindFlow.release();
        }
        oneKeyBindFlow = new OneKeyBindController(activity);
        oneKeyBindFlow.startBind(new OneKeyBindController.BindFlowListener() {
            @Override
            public void onBindSuccess() {
                BindPhoneActivity.start(activity, thirdLoginInfo);
            }

            @Override
            public void onBindFailed() {
                if (callback != null) {
                    callback.onAuthSuccess(false);
                }
            }

            @Override
            public void onError(String msg) {
                ToastHelper.showShort(msg);
                // Errors, including the empty messages from auth failures, fall back to
                // BindPhoneActivity after the toast.
                BindPhoneActivity.start(activity, thirdLoginInfo);
            }

            @Override
            public void onBindResult(boolean create) {
                if (callback != null) {
                    callback.onAuthSuccess(create);
                }
            }

            @Override
            public void onBack() {
                // Back-button and skip both end here with onNextStep(true).
                if (callback != null) {
                    callback.onNextStep(true);
                }
            }
        }, config, thirdLoginInfo);
    }
}
