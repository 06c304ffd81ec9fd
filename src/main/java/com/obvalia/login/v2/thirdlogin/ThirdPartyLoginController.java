/*
 * Runs a QQ or WeChat login by creating one helper at a time and acting as the LoginCallback those
 * helpers report to. startLogin picks the helper by type and starts its auth, onAuthSuccess then
 * asks the same helper to call the server, and onLoginSuccess and the two failure callbacks pass
 * results on to the ThirdPartyLoginListener. Failures also cancel the helper and send reports,
 * tagged with eventId when it is set. setActivity and setEventId must be called before startLogin
 * to affect that run.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import apm.log.ApmLogger;
import com.obvalia.login.thirdparty.ThirdPartyLogin;
import com.obvalia.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录控制器
 */
public class ThirdPartyLoginController implements LoginCallback {

    /**
     * activity is fixed at construction and is used to send reports.
     * setActivity changes only currentActivity, which is used to start logins.
     */
    private Activity activity;
    private Activity currentActivity;
    private ThirdPartyLoginListener listener;
    /**
     * Holds at most one helper. Every start path cancels the previous helper first, and failures
     * clear it.
     */
    private ThirdPartyLogin currentLogin;
    /**
     * Set only by startLogin, and read by the failure reports to pick the QQ (2) or WeChat (1)
     * label.
     */
    private int loginType;
    private String eventId;

    public interface ThirdPartyLoginListener {
        void onFailed(int errorCode, String errorMessage);
        void onAuthorized();
        void onResult(ThirdLoginInfo info);
    }

    public ThirdPartyLoginController(Activity activity, ThirdPartyLoginListener listener) {
        this.activity = activity;
        this.currentActivity = activity;
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        if (activity != null) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onLoginFailed(int errCode, String msg) {
        // Cancelling first clears currentLogin, so a retry from the listener starts from a clean
        // state.
        cancelCurrentLogin();
        if (listener != null) {
            listener.onFailed(errCode, msg);
        }
        // With eventId set, loginType 2 reports the click failure with the QQ label and 1 with the
        // WeChat label; any other type sends no event report.
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, String> params = new HashMap<>();
            params.put("err", msg);
            if (loginType == 2) {
                ReportUtils.reportWithParams(activity, eventId,"QQ登录按钮点击失败", params);
            } else if (loginType == 1) {
                ReportUtils.reportWithParams(activity, eventId,"微信登录按钮点击失败", params);
            }
        }
        String errMsg = msg;
        // An empty message becomes one space for the APM and failure reports; for example, errCode
        // 7 with a null msg logs errerCode "7" and errerMsg " ".
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = " ";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("errerCode", String.valueOf(errCode));
            params.put("errerMsg", errMsg);
        } catch (JSONException ee) {
        }
        ApmLogger.logEvent("登录模块_第三方登录失败",
                "1012", params.toString());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("err_msg", errMsg);
        hashMap.put("err_code", String.valueOf(errCode));
        ReportUtils.reportWithParams(activity, "Login_Failure",
                "第三方登录绑定绘本账号失败", hashMap);
    }

    @Override
    public void onAuthSuccess() {
        if (currentLogin != null) {
            // Moves from auth to the server login. The helper stays current, so a later failure
            // can still cancel its task.
            currentLogin.requestLogin();
        }
        if (listener != null) {
            listener.onAuthorized();
        }
    }

    @Override
    public void onAuthFailed(int errCode, String error) {
        // Follows the same reporting sequence as onLoginFailed, but with the auth-failure APM
        // event and description.
        cancelCurrentLogin();
        if (listener != null) {
            listener.onFailed(errCode, error);
        }
        if (!TextUtils.isEmpty(eventId)) {
            Map<String, String> params = new HashMap<>();
            params.put("err", error);
            if (loginType == 2) {
                ReportUtils.reportWithParams(activity, eventId,"QQ登录按钮点击失败", params);
            } else if (loginType == 1) {
                ReportUtils.reportWithParams(activity, eventId,"微信登录按钮点击失败", params);
            }
        }
        String errMsg = error;
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = " ";
        }
        JSONObject params = new JSONObject();
        try {
            params.put("errerCode", String.valueOf(errCode));
            params.put("errerMsg", errMsg);
        } catch (JSONException ee) {
        }
        ApmLogger.logEvent("登录模块_第三方登录授权失败",
                "1012", params.toString());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("err_msg", errMsg);
        hashMap.put("err_code", String.valueOf(errCode));
        ReportUtils.reportWithParams(activity, "Login_Failure",
                "第三方登录授权失败", hashMap);
    }

    @Override
    public void onLoginSuccess(ThirdLoginInfo info) {
        if (listener != null) {
            listener.onResult(info);
        }
    }

    /***
     * 取消当前正在进行的登录
     */
    public void cancelCurrentLogin() {
        if (currentLogin != null) {
            currentLogin.cancel();
            currentLogin = null;
        }
    }

    /**
     * Skips the auth step: the helper is created with the given code and sends the login request
     * at once. loginType is not changed here, so failure reports use the value left by the last
     * startLogin call.
     */
    public void startWeChatLogin(String authCode) {
        if (!TextUtils.isEmpty(eventId)) {
            ReportUtils.reportTaggedDefault(eventId,"微信登录按钮点击");
        }
        cancelCurrentLogin();
        currentLogin = new WeChatLoginHelper(ShareConfig.getWeChatAppId(), authCode, ThirdPartyLoginController.this);
        currentLogin.requestLogin();
    }

    /***
     * 开始第三方登录
     * @param loginType 登录类型，1 微信，2 QQ
     */
    public void startLogin(int loginType) {
        Logger2.d("loginType: " + loginType);
        this.loginType = loginType;
        // Types 2 and 1 each replace the current helper; any other value only logs and leaves
        // currentLogin unchanged.
        switch (loginType) {
            case 2:
                cancelCurrentLogin();
                currentLogin = new QqLoginHelper(ShareConfig.getQqAppId(), this);

                if (!TextUtils.isEmpty(eventId)) {
                    ReportUtils.reportTaggedDefault(eventId,"QQ登录按钮点击");
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(eventId)) {
                    ReportUtils.reportTaggedDefault(eventId,"微信登录按钮点击");
                }
                cancelCurrentLogin();
                currentLogin = new WeChatLoginHelper(ShareConfig.getWeChatAppId(), this);
                break;
            default:
                Logger2.d("invalid loginType");
                break;
        }
        if (currentLogin != null) {
            // Both helpers get the latest activity from setActivity. The QQ helper opens a transparent
            // host only when it is null.
            currentLogin.startLogin(currentActivity);
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
