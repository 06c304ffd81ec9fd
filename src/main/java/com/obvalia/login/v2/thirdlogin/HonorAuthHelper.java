/*
 * Runs a phone-number login through an authorization page. startHonorAuth launches that page with
 * REQUEST_CODE_HONOR_AUTH, parseAuthResult turns the returned Intent into an auth result or null,
 * and loginWithHonorCode posts its code to the server and reports a ThirdLoginInfo through
 * HonorPhoneCallback. EmptyAuthTranActivity calls these in that order and reads and clears the
 * shared static pendingCallback when the flow ends.
 */
package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.login.onekey.OneKeyLoginPresenter;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.toast.ToastHelper;

import account.AccountHelper;
import account.AccountManager;
import app.net.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 荣耀一键登录工具类
 */
public class HonorAuthHelper {

    /**
     * Used as the startActivity request code and as the REQUEST_KEY extra that
     * EmptyAuthTranActivity checks in onCreate and onActivityResult.
     */
    public static final int REQUEST_CODE_HONOR_AUTH = 50001;

    // 一键登录成功回调
    public static OneKeyLoginPresenter.AuthListener pendingCallback;

    /***
     * 调起荣耀授权页
     * @param activity 当前activity
     */
    public static void startHonorAuth(Activity activity) {
        // Any exception from building or launching the intent shows a toast instead of
        // propagating, and a null intent does nothing.
        try {
            // 授权页跳转Intent
            Intent intent = h.g.a.c.a.a.a(activity, buildAuthConfig()).a();
            if (intent != null) {
                activity.startActivityFromChild(activity, intent, REQUEST_CODE_HONOR_AUTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShort("授权失败");
        }
    }

    private static h.g.a.c.a.c.b_2 buildAuthConfig() {
        // 手机号scope
        final h.g.a.c.b.b.a.b_2 mobileScope = new h.g.a.c.b.b.a.b_2("https://www.hihonor.com/auth/account/mobile.number");
        // 国家编码scope
        final h.g.a.c.b.b.a.b_2 countryScope = new h.g.a.c.b.b.a.b_2("https://www.hihonor.com/auth/account/country");
        ArrayList<h.g.a.c.b.b.a.b_2> mScopeList = new ArrayList<>();
        mScopeList.add(mobileScope);
        mScopeList.add(countryScope);
        // 功能配置类
        h.g.a.c.a.c.a authConfig = new h.g.a.c.a.c.a(h.g.a.c.a.c.b_2.l);
        authConfig.b("YOUR_HONOR_APP_ID");  // 荣耀appId
        authConfig.f(mScopeList);
        return authConfig.a();
    }

    /***
     * 检查手机是否安装荣耀id服务
     * @return true：已安装
     */
    public static boolean isHonorInstalled() {
        // getPackageInfo throws NameNotFoundException when com.hihonor.id is absent, and any
        // exception counts as not installed.
        try {
            AppContext.getContext().getPackageManager().getPackageInfo("com.hihonor.id", 0);
            return true;
        } catch (Exception ignored) {}
        return false;
    }

    public interface HonorPhoneCallback {
        /***
         * 回调登录信息
         * @param code 登录信息，失败时为null
         */
        void onResult(ThirdLoginInfo code);
    }

    /***
     * 使用荣耀code获取用户信息
     * @param context 当前activity
     * @param authResult 授权结果
     * @param callback 回调
     */
    public static void loginWithHonorCode(Activity context, h.g.a.c.a.d.a authResult, HonorPhoneCallback callback) {
        // A JSON error here is only logged, so the request still goes out with whatever fields
        // were put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", authResult.d);
            jsonObject.put("appid", "YOUR_HONOR_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress HUD shown here is dismissed on every path of the response handler below.
        XCProgressHUD.show(context);
        ApiClient.requestWithTag(null, "/baseapi/base/account/thirdparty/honor/phone/login", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult httpResult = httpTask.response;
                // A server success splits three ways. With islogin false, the bind-phone flags and
                // code come back and nothing is saved. With islogin true and login info that
                // AccountHelper accepts, the account is saved and the last login type is set to
                // 10. In any other case the callback gets null, as it also does after a failed
                // request.
                if (httpResult.success) {
                    JSONObject data = httpResult.data;
                    ThirdLoginInfo info = new ThirdLoginInfo();
                    // loginType 4 marks this result; the QQ and WeChat helpers use 2 and 1.
                    info.loginType = 4;
                    if (data != null) {
                        info.needBindPhone = data.optBoolean("isneedbindphone", false);
                        info.forceBindPhone = data.optBoolean("isforcebindphone", false);
                        info.loggedIn = data.optBoolean("islogin", false);
                        info.code = data.optString("code");
                    }
                    if (!info.loggedIn) {
                        XCProgressHUD.dismiss(context);
                        if (callback != null) {
                            callback.onResult(info);
                        }
                        return;
                    }

                    // data is non-null here, because loggedIn can only be true when it was read
                    // from data above.
                    JSONObject loginInfo = data.optJSONObject("logininfo");
                    if (AccountHelper.isLoginSuccess(loginInfo)) {
                        AccountHelper.saveLoginInfo(loginInfo);
                        AccountManager.getInstance().updateFromJson(loginInfo);
                        AccountHelper.finishLogin();

                        //保存本次登录的登录类型
                        AccountManager.getInstance().saveLastLoginType(10);

                        if (callback != null) {
                            info.loggedIn = true;
                            callback.onResult(info);
                        }
                    } else if (callback != null) {
                        callback.onResult(null);
                    }
                } else {
                    ToastHelper.showShort(httpResult.getErrorMessage());
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
                XCProgressHUD.dismiss(context);
            }
        });
    }

    /***
     * 解析荣耀授权页返回数据
     * @param resultData 授权页返回数据
     * @return 返回规定格式数据
     */
    public static h.g.a.c.a.d.a parseAuthResult(int requestCode, int resultCode, Intent resultData) {
        // Returns null for any other request code, so callers can pass every result through
        // unchanged.
        if (requestCode != REQUEST_CODE_HONOR_AUTH) {
            return null;
        }
        h.g.a.d.b_2<h.g.a.c.a.d.a> authResult = h.g.a.c.a.a.b(resultCode, resultData);
        if (authResult.c()) {
            // 成功，返回授权结果
            return authResult.b();
        } else {
            Exception error = authResult.a();
            // Only this exception type with a code other than 70 shows its message as a toast;
            // every other failure returns null silently.
            if (error instanceof h.g.a.a.a) {
                h.g.a.a.a apiException = (h.g.a.a.a) error;
                if (apiException.a() != 70) {
                    ToastHelper.showShort(apiException.getMessage());
                }
            }
            return null;
        }
    }
}
