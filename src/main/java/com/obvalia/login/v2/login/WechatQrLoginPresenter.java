/*
 * Drives a QR-code login screen. It fetches a token and QR image from the token/get endpoint and
 * shows the image, then polls the token/poll endpoint every 2000 ms on the main looper until the
 * server reports login phase 3. Each poll response does one of three things: it schedules the next
 * poll, it completes the login by saving account data and finishing the activity, or, when the
 * request fails, it fetches a fresh QR code. A shared stopped flag is set by stopPolling and
 * cleared by requestQrCode and showQrLogin. While it is set, no new poll is queued and late
 * responses return early.
 */
package com.obvalia.login.v2.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import account.AccountHelper;
import account.AccountManager;

import app.analytics.ReportUtils;
import app.image.ImageService;
import app.net.ApiClient;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.land.LandingPresenter;
import com.obvalia.login.v2.thirdlogin.DushulangAuthActivity;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.WechatQrLoginView;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 * 微信扫码登录presenter：展示二维码，轮询登录结果
 */
public class WechatQrLoginPresenter {
    private WechatQrLoginView qrView;
    private PhoneAndVerifyCodeLoginActivity activity;

    /**
     * Token from the latest token/get response, sent as tv_token in every poll; it stays null
     * until the first QR request succeeds.
     */
    private String tvToken;
    /**
     * Created lazily by ensureHandler; stopPolling checks it for null because polling may never
     * have started.
     */
    private Handler pollHandler;
    /**
     * Checked in schedulePoll and in both network callbacks, so responses arriving after
     * stopPolling change nothing.
     */
    private boolean stopped;

    /**
     * Wires both buttons of qrView; no network work starts here, since polling begins only through
     * requestQrCode or showQrLogin.
     */
    public WechatQrLoginPresenter(final PhoneAndVerifyCodeLoginActivity activity, WechatQrLoginView qrView, boolean withDushulang) {
        this.qrView = qrView;
        this.activity = activity;

        this.qrView.phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polling stops before the view is hidden, so a queued message cannot fire a
                // request for a screen that is gone.
                stopPolling();
                WechatQrLoginPresenter.this.qrView.setVisibility(View.GONE);
                ((InputPhoneNumberViewV2) activity.findViewById(LoginResourceIds.view_phone)).setInputFocusable(true);
                ((InputVerifyCodeView) activity.findViewById(LoginResourceIds.view_verifycode)).setInputFocusable(true);

                ReportUtils.logEvent("Login_Verification_Code_Page", "手机号登录点击");
            }
        });

        // The second login button is shown only when withDushulang is true.
        this.qrView.dushulangLoginButton.setVisibility(withDushulang ? View.VISIBLE : View.GONE);
        this.qrView.dushulangLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auth activity is launched from the listener passed to showPrivacyCheck, not
                // directly from this click.
                WechatQrLoginPresenter.this.activity.showPrivacyCheck(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DushulangAuthActivity.startForResult(WechatQrLoginPresenter.this.activity);
                        ReportUtils.logEvent("Login_Verification_Code_Page", "读书郎授权按钮_click");
                    }
                });
            }
        });
    }

    /**
     * Idempotent: repeated calls reuse one Handler, so removeMessages(1) in stopPolling clears
     * every queued poll.
     */
    private void ensureHandler() {
        if (pollHandler != null) {
            return;
        }

        // Bound to the main looper, so each poll request and its follow-up UI work start on the UI
        // thread; any message triggers one poll.
        pollHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pollLoginResult();
            }
        };
    }

    /**
     * ensureHandler runs before the stopped check, so the handler exists even when nothing is
     * queued.
     */
    private void schedulePoll() {
        ensureHandler();
        if (stopped) {
            return;
        }
        // Message what=1 matches the removeMessages(1) in stopPolling; the 2000 ms delay sets the
        // polling interval.
        pollHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * One poll round trip; each branch of the response either queues the next poll, ends the login
     * or restarts with a new QR code.
     */
    private void pollLoginResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tv_token", tvToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(null, "/baseapi/base/account/tv/token/poll", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (stopped) {
                    return;
                }
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    int tvLoginPhase = result.data.optInt("tv_login_phase");
                    // Phase 3 is the only phase that finishes the login; every other phase,
                    // including 2, just polls again after 2000 ms.
                    if (tvLoginPhase == 3) {
                        // 正式登录成功
                        JSONObject loginInfo = task.response.data.optJSONObject("logininfo");
                        // Phase 3 with login info that isAfterLoginSuccess rejects keeps polling
                        // rather than failing.
                        if (AccountHelper.isLoginSuccess(loginInfo)) {
                            // 根据登录结果设置环境, 保存登录信息
                            AccountHelper.saveLoginInfo(loginInfo);
                            AccountManager.getInstance().updateFromJson(loginInfo);
                            AccountHelper.finishLogin();
                            // Account info is saved and applied before finishLogin, and the last
                            // login type is recorded as 1.
                            AccountManager.getInstance().saveLastLoginType(1);

                            // The result handed to the landing flow marks an existing uid with no
                            // binding or registration needed, with login type 1.
                            ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo();
                            thirdLoginInfo.accessToken = "0";
                            thirdLoginInfo.uidExists = true;
                            thirdLoginInfo.autoRegister = false;
                            thirdLoginInfo.mustBind = false;
                            thirdLoginInfo.loginType = 1;
                            LandingPresenter.setThirdLoginResult(activity, thirdLoginInfo);

                            activity.finish();
                            ReportUtils.logEvent("Login_Verification_Code_Page", "微信扫码登录成功");
                        } else {
                            schedulePoll();
                        }
                    } else {
                        // 其他阶段继续轮询
                        schedulePoll();
                        // Phase 2 only adds an analytics event; the next poll is already queued.
                        if (tvLoginPhase == 2) {
                            // 授权中埋点日志
                            ReportUtils.logEvent("Login_Verification_Code_Page", "微信扫码登录授权中");
                        }
                    }
                } else {
                    // 请求失败时重新请求二维码
                    requestQrCode();
                }
            }
        });
    }

    /**
     * Clears stopped and shows a progress HUD, which is dismissed when the image load reports back
     * or the request fails or is stopped.
     */
    public void requestQrCode() {
        XCProgressHUD.show(activity);
        stopped = false;

        ReportUtils.logEvent("Login_Verification_Code_Page", "进入微信扫码登录页面");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srcreg", "4_learning_machine");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(null, "/baseapi/base/account/tv/token/get", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // A response arriving after stopPolling still dismisses the HUD so it is not left
                // on screen.
                if (stopped) {
                    XCProgressHUD.dismiss(activity);
                    return;
                }
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject entity = result.data.optJSONObject("ent");
                    final String token = entity.optString("tv_token");
                    final String qrUrl = entity.optString("qrcode_url");
                    // Stored before polling starts so the first poll sends the new token.
                    tvToken = token;
                    qrView.showQrCode(qrUrl, new ImageService.ImageLoadCallback() {
                        @Override
                        public void onResult(boolean success, Bitmap result, String url) {
                            XCProgressHUD.dismiss(activity);
                        }
                    });

                    // Called without waiting for the image to load, so polling runs while the QR
                    // image is still loading.
                    showQrLogin();
                } else {
                    XCProgressHUD.dismiss(activity);
                }
            }
        });
    }

    /**
     * Sets the flag first so an in-flight response is ignored, then drops any queued poll message.
     */
    public void stopPolling() {
        stopped = true;
        if (pollHandler != null) {
            pollHandler.removeMessages(1);
        }
    }

    /**
     * Clears stopped, shows the QR view and queues the first poll 2000 ms later; it reuses the
     * current tvToken.
     */
    public void showQrLogin() {
        stopped = false;
        qrView.setVisibility(View.VISIBLE);
        schedulePoll();

        ReportUtils.logEvent("Login_Verification_Code_Page", "进入微信扫码登录页面");
    }
}
