/*
 * Drives one-click login. start polls the number-fetch state on the main thread, retrying every
 * 500 ms while there is no result. Once a result exists, whether success or failure, it launches
 * OneKeyLoginPresenter. Authorization outcomes are forwarded to the LandingCallback, while an
 * error, a closed auth page or an exhausted poll opens the phone and verification-code login page.
 * cancel stops polling and releases the current auth helper.
 */
package com.obvalia.login.v2.land;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.obvalia.login.onekey.OneKeyLoginPresenter;
import com.obvalia.login.v2.login.PhoneAndVerifyCodeLoginActivity;
import com.obvalia.login.v2.login.config.LoginExperiment;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;

import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;
import login.onekey.OneKeyLogin;
import app.analytics.ReportUtils;

/**
 * 一键登录控制器。
 *
 * <p>轮询取号状态，取号结束后拉起闪验一键登录；轮询超限或授权失败时转到手机号验证码登录。
 */
public class OneClickLoginController {

    private Activity activity;
    private LandingPresenter.LandingCallback listener;

    private OneKeyLoginPresenter authHelper;
    /**
     * Set once the auth page is closed; any later poll then goes straight to phone login.
     */
    private boolean authFinished;

    /**
     * Counted before each state check, so with maxRetries 6 the state is read at most six times.
     * Polls 1 to 5 reschedule, and the sixth opens phone login about 2.5 s after start.
     */
    private int retryCount = 0;
    private int retryDelayMs = 500;
    private int maxRetries = 6;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposting this one instance by identity lets removeCallbacks find it, so only one poll stays
     * pending.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollLoginState();
        }
    };

    public OneClickLoginController(Activity activity, LandingPresenter.LandingCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void pollLoginState() {
        if (authFinished) {
            goToPhoneLogin();
            return;
        }
        retryCount++;
        LoginExperiment.INSTANCE.refreshMode();
        int loginState = OneKeyLogin.getLoginState();
        if (loginState == OneKeyLogin.stateNone) {
            // 取号尚无结果时按间隔重试，超过次数后改走手机号登录
            if (retryCount < maxRetries) {
                // Removing first keeps at most one poll queued, even if start is called again.
                handler.removeCallbacks(pollRunnable);
                handler.postDelayed(pollRunnable, retryDelayMs);
            } else {
                goToPhoneLogin();
            }
        } else if (loginState == OneKeyLogin.stateAvailable) {
            ReportUtils.reportTagged(activity, "Login_One_Click_Page", "取号成功");
            startOneKeyLogin();
        } else if (loginState == OneKeyLogin.stateUnavailable) {
            ReportUtils.reportTagged(activity, "Login_One_Click_Page", "取号失败");
            startOneKeyLogin();
        }
    }

    private void startOneKeyLogin() {
        // Releases any earlier helper so that only one auth session is live.
        if (authHelper != null) {
            authHelper.release();
        }
        authHelper = new OneKeyLoginPresenter(activity, new OneKeyLoginPresenter.AuthListener() {
            @Override
            public void onAuthSuccess(ThirdLoginInfo model) {
                if (listener != null) {
                    listener.onThirdLoginSuccess(model);
                }
            }

            @Override
            public void onAuthError(String msg) {
                goToPhoneLogin();
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }

            @Override
            public void onAuthBack() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAuthCancelled() {
                if (listener != null) {
                    listener.onNextStep(false);
                }
            }

            @Override
            public void onPrivacyResult(boolean isRegister) {
                if (listener != null) {
                    listener.onAuthSuccess(isRegister);
                }
                Analytics.INSTANCE.track(isRegister ? EventKeys.registerEvent : EventKeys.loginEvent);
                ReportUtils.reportTagged(activity, "Login_One_Click_Page", isRegister ? "本机号码一键登录按钮点击且注册成功" : "本机号码一键登录按钮点击且登录成功");
            }

            @Override
            public void onAuthClosed() {
                // Unlike onAuthError, this also sets authFinished, so pending polls stop retrying.
                goToPhoneLogin();
                OneKeyLoginManager.getInstance().finishAuthActivity();
                authFinished = true;
            }
        });
        authHelper.startOneKeyLogin();
    }

    private void goToPhoneLogin() {
        PhoneAndVerifyCodeLoginActivity.start(activity);
    }

    public void cancel() {
        handler.removeCallbacks(pollRunnable);
        if (authHelper != null) {
            authHelper.release();
        }
    }

    public void start() {
        pollLoginState();
    }
}
