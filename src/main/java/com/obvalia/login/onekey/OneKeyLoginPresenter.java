/*
 * Drives the one-key phone login flow and the alternative logins offered on its authorization
 * page. The constructor wires a view controller, an SDK action listener, an EventBus subscription
 * and a ThirdPartyLoginController. startOneKeyLogin then opens the SDK page, and the SDK and
 * login-task callbacks report to AuthListener, closing the page on the error, new-user and
 * third-party success paths. Third-party buttons must pass the privacy checkbox check first, and
 * WeChat can fall back to a QR-code flow whose auth code waits in qrToken until a start-login
 * event arrives. release undoes the registrations the constructor made.
 */
package com.obvalia.login.onekey;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvevel.business.share.WeChatShare;
import com.obvalia.login.LandingActivity;
import com.obvalia.login.LoginQrCodeActivity;
import com.obvalia.login.thirdparty.WeChatQrLogin;
import com.obvalia.login.v2.thirdlogin.DushulangAuthActivity;
import com.obvalia.login.v2.thirdlogin.EmptyAuthTranActivity;
import com.obvalia.login.v2.thirdlogin.HonorAuthHelper;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.thirdlogin.ThirdPartyLoginController;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import account.FlashLoginTask;
import login.onekey.OneKeyLogin;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import apm.log.ApmLogger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验一键登录的业务逻辑：配置界面、打开授权页、处理各种回调
 */
public class OneKeyLoginPresenter implements ShanYanLayoutHelper.LoginActionListener {
    public interface AuthListener {
        void onAuthSuccess(ThirdLoginInfo token);

        void onAuthError(String error);

        void onAuthBack();

        void onAuthCancelled();

        void onPrivacyResult(boolean bindPhoneFlag);

        void onAuthClosed();
    }

    private Activity activity;
    private OneKeyViewController viewController;
    private OneKeyActionListener actionListener;
    private AuthListener listener;
    private ShanYanLayoutHelper authHelper;
    /**
     * Shared by the second and fourth third-party buttons and by the QR flow; it is created with a
     * null activity, which those buttons set from the resumed SDK page before starting.
     */
    private ThirdPartyLoginController thirdLoginTask;

    /**
     * Auth code from the WeChat QR flow, held until a QR_START_LOGIN event consumes it; empty
     * means nothing is pending.
     */
    private String qrToken;
    private WeChatQrLogin qrLogin;
    /**
     * Kept so release can cancel the latest flash-login request.
     */
    private FlashLoginTask tokenTask;

    public OneKeyLoginPresenter(Activity activity, final AuthListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.viewController = new OneKeyViewController(activity);
        this.viewController.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK page close is requested before listener is told.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                listener.onAuthBack();
            }
        });

        this.actionListener = new OneKeyActionListener(new OneKeyActionListener.ActionCallback() {
            @Override
            public void onCancel() {
                // For a non-zero button result, the SDK's own loading indicator is hidden and the
                // controller's HUD on the resumed SDK page is shown instead.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                viewController.showLoading();
            }

            @Override
            public void onConfirm() {

            }
        });

        // Subscribes onEventMainThread to QR login events; release unregisters it.
        EventBus.getDefault().register(this);

        // 第三方登录
        this.authHelper = new ShanYanLayoutHelper(activity, this);
        this.thirdLoginTask = new ThirdPartyLoginController(null, new ThirdPartyLoginController.ThirdPartyLoginListener() {
            @Override
            public void onFailed(int error, String message) {
                // Failures keep the SDK page open and only show the message.
                viewController.dismissLoading();
                ToastManager.showToast(message);
            }

            @Override
            public void onAuthorized() {
                // 授权后显示加载框
                viewController.showLoading();
            }

            @Override
            public void onResult(ThirdLoginInfo loginInfo) {
                viewController.dismissLoading();
                // 结束授权页，将登录信息交给 listener
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (listener != null) {
                    listener.onAuthSuccess(loginInfo);
                }
            }
        });
        this.thirdLoginTask.setEventId("Login_One_Click_Page");
    }

    /**
     * @param orientation 原样传给布局助手
     */
    private ShanYanUIConfig buildUiConfig(Activity activity, int orientation) {
        // A fresh builder per call, since startOneKeyLogin needs two independent configs, one for
        // each orientation value.
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        authHelper.applyLayout(builder, activity, orientation);
        return builder.build();
    }

    /**
     * Hands the SDK both UI configs, built with orientation 0 and 1, and a callback set in which
     * only onTokenObtained continues the login, by exchanging token and accessCode through a
     * FlashLoginTask.
     */
    public void startOneKeyLogin() {
        OneKeyLogin.startOneKeyLogin(new OneKeyLogin.AuthCallback() {
            @Override
            public void onPhoneInfoSuccess(int code, String message) {
                ReportUtils.reportTagged(activity, "Login_One_Click_Page", "");
            }

            @Override
            public void onError(String message) {
                viewController.dismissLoading();
                OneKeyLoginManager.getInstance().finishAuthActivity();
                // listener gets the message as received; the blank replacement below only affects
                // the logged and reported copies.
                if (listener != null) {
                    listener.onAuthError(message);
                }

                // An empty message is replaced by a single space, so the APM log and the err_msg
                // parameter carry a non-empty value.
                if (TextUtils.isEmpty(message)) {
                    message = " ";
                }
                ReportUtils.reportTaggedDefault("Login_One_Click_Page", "本机号码一键登录按钮失败");

                JSONObject obj = new JSONObject();
                try {
                    // A put failure is ignored, and the object is still logged without that key.
                    obj.put("errerMsg", message);
                } catch (JSONException e) {
                }

                ApmLogger.logEvent("", "", obj.toString());
                //错误： 上报 Login_Failure
                Map<String, String> params = new HashMap<>();
                params.put("err_msg", message);
                ReportUtils.reportWithParams(activity, "Login_Failure", "一键登录失败", params);
            }

            @Override
            public void onPhoneInfoFail(int code, String message) {
                // Unlike onError, this path and onAuthFail leave the SDK page open and give
                // listener an empty error string.
                if (listener != null) {
                    listener.onAuthError("");
                }

                ReportUtils.reportTagged(activity, "Login_One_Click_Page", "");

                if (TextUtils.isEmpty(message)) {
                    message = " ";
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("errerCode", String.valueOf(code));
                    obj.put("errerMsg", message);
                } catch (JSONException e) {
                }

                ApmLogger.logEvent("", "", obj.toString());
                //错误： 上报 Login_Failure
                Map<String, String> params = new HashMap<>();
                params.put("err_code", String.valueOf(code));
                params.put("err_msg", message);
                ReportUtils.reportWithParams(activity, "Login_Failure", "", params);
            }

            @Override
            public void onAuthSuccess(int code, String message) {
                ReportUtils.reportTagged(activity, "Login_One_Click_Page", "闪验授权成功");

                // 取消勾选协议复选框
                OneKeyLoginManager.getInstance().setCheckBoxValue(false);
            }

            @Override
            public void onTokenObtained(String token, String accessCode) {

                // The task is stored in tokenTask before request so release can cancel it.
                tokenTask = new FlashLoginTask(token, accessCode, new FlashLoginTask.FlashLoginCallback() {
                    @Override
                    public void onError(int code, String message) {
                        viewController.dismissLoading();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (listener != null) {
                            listener.onAuthError(message);
                        }

                        // new Handler() binds to the calling thread's Looper, so this callback
                        // needs a thread that has one; the toast shows 300 ms after the page close
                        // was requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showToast(message);
                            }
                        }, 300);

                        // One failure sends two events: one on the page event with key err, and
                        // one on Login_Failure with err_msg and err_code.
                        Map<String, String> param = new HashMap<>();
                        param.put("err", message);
                        ReportUtils.reportWithParams(activity, "Login_One_Click_Page", "本机号码一键登录按钮失败", param);

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("errerCode", String.valueOf(code));
                            obj.put("errerMsg", message);
                        } catch (JSONException e) {
                        }

                        ApmLogger.logEvent("", "", obj.toString());

                        //错误： 上报 Login_Failure
                        Map<String, String> params = new HashMap<>();
                        params.put("err_msg", message);
                        params.put("err_code",String.valueOf(code));
                        ReportUtils.reportWithParams(activity, "Login_Failure", "一键登录绑定绘本账号失败", params);
                    }

                    @Override
                    public void onNewUser(boolean bindPhone) {
                        viewController.dismissLoading();

                        // A new user closes the page too, and bindPhone is passed on as the
                        // privacy result flag.
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (listener != null) {
                            listener.onPrivacyResult(bindPhone);
                        }
                    }
                });
                tokenTask.request();

            }

            @Override
            public void onAuthFail(int code, String message) {
                if (listener != null) {
                    listener.onAuthError("");
                }

                ReportUtils.reportTagged(activity, "Login_One_Click_Page", "");
                Map<String, String> params = new HashMap<>();

                // Same blank-message rule as the other failure paths; params is filled only after
                // the log entry is written.
                if (TextUtils.isEmpty(message)) {
                    message = " ";
                }

                JSONObject obj = new JSONObject();
                try {
                    obj.put("errerCode", String.valueOf(code));
                    obj.put("errerMsg", message);
                } catch (JSONException e) {
                }

                ApmLogger.logEvent("", "", obj.toString());


                //错误： 上报 Login_Failure
                params.put("err_code", String.valueOf(code));
                params.put("err_msg", message);
                ReportUtils.reportWithParams(activity, "Login_Failure", "", params);
            }

            @Override
            public void onAuthActivityFinished(int code, String message) {
                // Whenever the SDK reports its page finished, listener hears onAuthCancelled,
                // whatever the code and message.
                if (listener != null) {
                    listener.onAuthCancelled();
                }
            }
        }, buildUiConfig(activity, 0), buildUiConfig(activity, 1));
    }

    /**
     * Returns false and shows a toast only when the SDK checkbox is reachable and unchecked; any
     * exception while reaching it is printed and counted as checked, so the click proceeds.
     */
    private boolean checkPrivacyChecked() {
        try {
            if (!OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked()) {
                ToastManager.showToast("");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only notifies and reports; the SDK page is not closed here.
     */
    @Override
    public void onOtherPhoneLoginClick() {
        if (listener != null) {
            listener.onAuthClosed();
        }

        ReportUtils.reportTaggedDefault("Login_One_Click_Page", "其他手机号码登录按钮点击");
    }

    @Override
    public void onThirdLoginFirstClick() {
        if (!checkPrivacyChecked()) return;

        // Uses the resumed SDK page as the launching activity; if that page has not resumed yet,
        // this passes null.
        DushulangAuthActivity.startForResult(viewController.getResumedActivity());
    }

    @Override
    public void onThirdLoginSecondClick() {
        if (!checkPrivacyChecked()) return;
        // The controller needs the currently resumed SDK page before startLogin, since it was
        // built without an activity.
        thirdLoginTask.setActivity(viewController.getResumedActivity());
        thirdLoginTask.startLogin(2);
    }

    @Override
    public void onThirdLoginThirdClick() {
        if (!checkPrivacyChecked()) return;

        // 把回调暂存到静态字段
        HonorAuthHelper.pendingCallback = listener;
        // Unlike the other buttons, this launch uses the host activity passed to the constructor,
        // not the SDK page.
        EmptyAuthTranActivity.launchForResult(activity, HonorAuthHelper.REQUEST_CODE_HONOR_AUTH);
    }

    @Override
    public void onThirdLoginFourthClick() {
        if (!checkPrivacyChecked()) return;

        // When WeChat is not available, the QR flow replaces the app-to-app login.
        if (WeChatShare.isWeChatAvailable(activity)) {
            thirdLoginTask.setActivity(viewController.getResumedActivity());
            thirdLoginTask.startLogin(1);
        } else {
            loginByQr();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (viewController != null) {
            viewController.unregister();
        }
        // Only the last FlashLoginTask is tracked, so only it is cancelled.
        if (tokenTask != null) {
            tokenTask.cancel();
        }

        // 清除 ActionListener
        actionListener.clearActionListener();

        OneKeyLoginManager.getInstance().removeAllListener();

        // Pairs with the constructor's register; after this, QR events no longer reach
        // onEventMainThread.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Starts a WeChat QR login. The QR image opens LoginQrCodeActivity, and the auth code is kept
     * in qrToken and announced with QR_AUTH_SUCC, leaving the actual login to the QR_START_LOGIN
     * event.
     */
    public void loginByQr() {
        viewController.showLoading();
        // Each call builds a new WeChatQrLogin, replacing the previous reference.
        qrLogin = new WeChatQrLogin();
        qrLogin.start(ShareConfig.getWeChatAppId(), new WeChatQrLogin.QrLoginListener() {
            @Override
            public void onAuthCode(String code) {
                qrToken = code;
                EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_SUCC));
            }

            @Override
            public void onQrcode(byte[] qrCodeImage) {
                LoginQrCodeActivity.startWithQrImage(activity, qrCodeImage, 0);
                // Loading stays visible until the image arrives or an error is reported.
                viewController.dismissLoading();
            }

            @Override
            public void onQrError(String error) {
                ToastManager.showErrorToast(error);
                viewController.dismissLoading();
                EventBus.getDefault().post(new EventMessage(LandingActivity.QrLoginState.QR_AUTH_FAIL));
            }
        });
    }

    /**
     * EventBus calls this on the main thread for every posted EventMessage. Only QR_START_LOGIN
     * with a pending token acts, and the token is cleared after use so a repeated event does not
     * log in twice.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == LandingActivity.QrLoginState.QR_START_LOGIN) {
            if (!TextUtils.isEmpty(qrToken)) {
                thirdLoginTask.startWeChatLogin(qrToken);
                qrToken = "";
            }
        }
    }
}
