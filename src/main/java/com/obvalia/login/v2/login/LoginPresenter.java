/*
 * Runs the login screen's network steps and reports the outcomes to a LoginCallback supplied by
 * the screen. Third-party sign-in goes through a ThirdPartyLoginController, whose listener toggles
 * the progress indicator and forwards results. An encrypted-data login posts to the server and
 * maps the reply into a ThirdLoginInfo. A QR flow stores the auth code it receives so that
 * loginWithAuthToken can pass it on later. register sends a phone number and verification code
 * through RegisterTask2. The HTTP-backed steps show a progress indicator on the given activity,
 * and their listeners normally dismiss it.
 */
package com.obvalia.login.v2.login;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.login.LandingActivity;
import com.obvalia.login.LoginQrCodeActivity;
import com.obvalia.login.thirdparty.WeChatQrLogin;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.thirdlogin.ThirdPartyLoginController;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.device.ChannelInfo;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;
import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;
import account.AccountHelper;
import account.AccountManager;
import account.RegisterRequest;
import account.RegisterTask2;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

public class LoginPresenter {
    /**
     * Implemented by the screen that owns the presenter. Every call site checks the callback for
     * null, so a presenter built with a null callback still runs its requests and simply drops the
     * results.
     */
    public interface LoginCallback {
        void onThirdPartyResult(ThirdLoginInfo info);

        void onRegisterSuccess(boolean isNew);
        void onRegisterFailed();

        void onRegisterError(String error);

        void onRegisterClick();
    }

    private Activity activity;
    private ThirdPartyLoginController thirdPartyLogin;
    private WeChatQrLogin qrLoginTask;
    /**
     * Holds the auth code from the QR flow. It stays empty until onAuthCode fires, and
     * loginWithAuthToken does nothing while it is empty.
     */
    private String authToken;
    private LoginCallback callback;
    private String thirdPartyId;
    private RegisterTask2 registerTask;

    public LoginPresenter(Activity activity, LoginCallback callback, String id) {
        this.activity = activity;
        this.callback = callback;
        // The listener shows the indicator once authorization is granted and hides it on failure
        // or on a result. Failures are only shown as a toast and never reach the callback.
        thirdPartyLogin = new ThirdPartyLoginController(activity, new ThirdPartyLoginController.ThirdPartyLoginListener() {
            @Override
            public void onFailed(int code, String message) {
                XCProgressHUD.dismiss(activity);
                ToastManager.showShort(message);
            }

            @Override
            public void onAuthorized() {
                XCProgressHUD.show(activity);
            }

            @Override
            public void onResult(ThirdLoginInfo info) {
                XCProgressHUD.dismiss(activity);
                if (callback != null) {
                    callback.onThirdPartyResult(info);
                }
            }
        });
        // The same id becomes the controller's event id and is also kept in thirdPartyId.
        thirdPartyLogin.setEventId(id);
        thirdPartyId = id;
    }

    /**
     * The two entry points differ only in the argument they pass to startLogin.
     */
    public void thirdPartyLoginFirst() {
        thirdPartyLogin.startLogin(2);
    }

    public void thirdPartyLoginSecond() {
        thirdPartyLogin.startLogin(1);
    }

    /**
     * A success with no data, or whose data lacks islogin, reaches the callback with isLogin false
     * and takes the early return below. A logged-in reply is saved only when AccountHelper accepts
     * its logininfo; otherwise nothing reaches the callback.
     */
    public void loginByThirdParty(String encryptedData) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A failed put is only printed, and the request is still sent with whatever the object
            // holds.
            jsonObject.put("encryptedData", encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XCProgressHUD.show(activity);
        ApiClient.requestWithTag(null, "/baseapi/base/account/thirdparty/dralatro/login", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httptask) {
                if (httptask.response.success) {
                    JSONObject json = httptask.response.data;
                    ThirdLoginInfo info = new ThirdLoginInfo();
                    info.loginType = 3;
                    // With null data every flag keeps false, so isLogin is false and the early
                    // return is taken before json is dereferenced again.
                    if (json != null) {
                        info.needBindPhone = json.optBoolean("isneedbindphone", false);
                        info.forceBindPhone = json.optBoolean("isforcebindphone", false);
                        info.isLogin = json.optBoolean("islogin", false);
                        info.code = json.optString("code");
                    }
                    if (!info.isLogin) {
                        // Authorized but not logged in: the caller continues, the progress stays shown
                        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_授权但是未登录");
                        if (callback != null) {
                            callback.onThirdPartyResult(info);
                        }
                        return;
                    }
                    // The account data is stored, the in-memory account updated and login finished
                    // before the callback runs, so the caller already sees the logged-in state.
                    JSONObject loginInfo = json.optJSONObject("logininfo");
                    if (AccountHelper.isLoginSuccess(loginInfo)) {
                        AccountHelper.saveLoginInfo(loginInfo);
                        AccountManager.getInstance().updateFromJson(loginInfo);
                        AccountHelper.finishLogin();
                        AccountManager.getInstance().saveLastLoginType(9);
                        if (callback != null) {
                            info.isLogin = true;
                            callback.onThirdPartyResult(info);
                        }
                        ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_登录成功");
                    }
                } else {
                    // On failure the server's error message is both toasted and appended to the
                    // report tag.
                    ToastManager.showShort(httptask.response.getErrorMessage());
                    ReportUtils.reportTaggedDefault("Login_Verification_Code_Page", "读书郎_登录失败" + httptask.response.getErrorMessage());
                }
                // Reached on failure and after a logged-in reply, whether or not its logininfo was
                // accepted.
                XCProgressHUD.dismiss(activity);
            }
        });
    }

    public void loginWithAuthToken() {
        // Without a stored QR auth code this method does nothing.
        if (!TextUtils.isEmpty(authToken)) {
            thirdPartyLogin.startWeChatLogin(authToken);
        }
    }

    public void startQrLogin() {
        XCProgressHUD.show(activity);
        // Each call starts a new QR task and replaces the previous reference.
        qrLoginTask = new WeChatQrLogin();
        qrLoginTask.start(ShareConfig.getWeChatAppId(), new WeChatQrLogin.QrLoginListener() {
            @Override
            public void onQrcode(byte[] qrImage) {
                // The QR image bytes are handed to the QR activity, and the indicator is hidden
                // after that activity is started.
                LoginQrCodeActivity.startWithQrImage(activity, qrImage, 4000);
                XCProgressHUD.dismiss(activity);
            }

            @Override
            public void onQrError(String message) {
                ToastManager.showLong(message);
                XCProgressHUD.dismiss(activity);
                // Both QR outcomes are broadcast on the default EventBus as landing-screen QR
                // states, so subscribers there decide what follows.
                EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_FAIL));
            }

            @Override
            public void onAuthCode(String code) {
                // The code is only stored here; loginWithAuthToken uses it later.
                authToken = code;
                EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_SUCC));
            }
        });
    }

    /**
     * The click is reported before the request is built. The category is fixed at 1 and tempAuth
     * (the verify type the code was sent for) goes into verifyType. Each call replaces registerTask.
     */
    public void register(String countryCode, String phone, String vericodeNum, String tempAuth) {
        if (null != callback) {
            callback.onRegisterClick();
        }
        RegisterRequest request = new RegisterRequest();
        request.area = countryCode;
        request.category = 1;
        request.accountType = ChannelInfo.getSceneType();
        request.code = vericodeNum;
        request.verifyType = tempAuth;
        request.phone = phone;
        XCProgressHUD.show(activity);
        registerTask = new RegisterTask2(request, (isSuccess, isNewUser, errorMessage) -> {

                // The indicator is hidden first, on both the success and the failure path.
                XCProgressHUD.dismiss(activity);
                if (isSuccess) {
                    if (null != callback) {
                        callback.onRegisterSuccess(isNewUser);
                    }

                    // The analytics event follows the callback: a new user is tracked as a
                    // registration, a returning one as a login.
                    if (isNewUser) {
                        Analytics.INSTANCE.track(EventKeys.registerEvent);
                    } else {
                        Analytics.INSTANCE.track(EventKeys.loginEvent);
                    }

                } else {
                    // On failure the message is toasted, then onRegisterFailed and onRegisterError
                    // are called in that order, the latter receiving the same message.
                    ToastManager.showShort(errorMessage);
                    if (null != callback) {
                        callback.onRegisterFailed();
                    }

                    if (null != callback) {
                        callback.onRegisterError(errorMessage);
                    }
                }

        });
        // request() starts the task, and the result arrives through the lambda above.
        registerTask.request();
    }
}
