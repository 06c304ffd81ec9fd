/*
 * Drives one-key phone binding for the given ThirdLoginInfo. startBind opens the SDK auth page
 * with layouts built by ShanYanUiLayout, and once a token arrives it routes to bindAndLogin
 * (FlashPhoneBinder) when uidExist is set, or to bindWithOneKey (BindPhoneTask) otherwise. When
 * the bind response asks for an unbind, a notice is shown through BindPageLifecycle. The notice's
 * buttons either switch to binding another phone or query the returned phone with UidLoginTask.
 * Outcomes go to the BindFlowListener and are reported under a page name derived from
 * thirdLoginInfo, and release() cancels any created task and detaches the lifecycle and action
 * listeners.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.obvalia.login.StringResources;
import com.obvalia.login.onekey.OneKeyActionListener;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.utils.toast.ToastHelper;

import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;

import account.BindPhoneTask;
import account.LoginTask;
import account.UidLoginTask;

import app.analytics.ReportUtils;

import login.onekey.FlashPhoneBinder;
import login.onekey.OneKeyLogin;

import java.util.HashMap;

public class OneKeyBindController implements ShanYanUiLayout.LoginCallback {

    private Activity activity;
    private ShanYanUiLayout oneKeyAuthPage;
    private BindPageLifecycle noticeController;
    private BindPhoneTask phoneBindTask;
    private FlashPhoneBinder smsBindTask;
    private UidLoginTask phoneQueryTask;

    /**
     * Phone string from the bind response when an unbind is needed; queryOtherBindState sends it,
     * so it is null unless that branch ran.
     */
    private String otherBoundPhone;
    private ThirdLoginInfo thirdLoginInfo;
    private OneKeyActionListener bindWithVerifyCode;

    private BindFlowListener listener;

    /**
     * Constructing the lifecycle helper here registers application-wide callbacks at once, so each
     * controller stays registered until it is released or its one-key activity is destroyed.
     */
    public OneKeyBindController(Activity activity) {
        this.activity = activity;
        oneKeyAuthPage = new ShanYanUiLayout(activity, this);
        noticeController = new BindPageLifecycle(activity, new BindPageLifecycle.BindPageListener() {
            @Override
            public void onBindOtherPhone() {
                // Choosing another phone closes the SDK page and signals onBindSuccess, which
                // ShanYanBindHelper turns into opening BindPhoneActivity.
                OneKeyLoginManager.getInstance().finishAuthActivity();

                if (listener != null) {
                    listener.onBindSuccess();
                }

                ReportUtils.reportTaggedDefault(getPageName(),"弹窗-绑定其他手机号按钮点击");
            }

            @Override
            public void onUseThisPhone() {
                queryOtherBindState();

                ReportUtils.reportTaggedDefault(getPageName(),"弹窗-使用该手机号登录按钮点击");
            }
        });
        // On confirm, the SDK's own loading view is hidden and the HUD is shown over the resumed
        // one-key page instead; the result paths below hide it again.
        bindWithVerifyCode = new OneKeyActionListener(new OneKeyActionListener.ActionCallback() {
            @Override
            public void onConfirm() {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                noticeController.showLoading();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Each call uses a fresh builder, so the two configs share only the options; the orientation
     * value goes to buildLayout unchanged.
     */
    private ShanYanUIConfig buildUiConfig(Activity activity, ShanYanBindHelper.BindOptions config, int orientation) {
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        oneKeyAuthPage.buildLayout(builder, activity, config, orientation);
        return builder.build();
    }

    public void startBind(BindFlowListener listener, ShanYanBindHelper.BindOptions config, ThirdLoginInfo thirdLoginInfo) {
        this.thirdLoginInfo = thirdLoginInfo;
        // These callbacks use the listener argument they capture; the field assigned after this
        // call is what onSkipClick, onOtherPhoneClick and queryOtherBindState use.
        OneKeyLogin.startOneKeyLogin(new OneKeyLogin.AuthCallback() {
            @Override
            public void onAuthSuccess(int code, String result) {
                ReportUtils.reportTaggedDefault(getPageName(), "闪验授权成功");
                OneKeyLoginManager.getInstance().setCheckBoxValue(false);
            }

            @Override
            public void onPhoneInfoSuccess(int code, String result) {
                ReportUtils.reportTaggedDefault(getPageName(), "取号成功");
            }

            @Override
            public void onTokenObtained(String token, String opToken) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                // Example: uidExist true goes to bindAndLogin, which reports onBindResult(false)
                // on success; uidExist false goes to bindWithOneKey, where the server's create
                // flag decides.
                if (thirdLoginInfo.uidExist) {
                    bindAndLogin(token, opToken, listener);
                } else {
                    bindWithOneKey(token, opToken, thirdLoginInfo, listener);
                }

                ReportUtils.reportTaggedDefault(getPageName(), "一键绑定并登录按钮点击");
            }

            @Override
            public void onAuthFail(int code, String result) {
                // Auth and phone-info failures pass an empty message; ShanYanBindHelper then shows
                // it as a toast and opens BindPhoneActivity.
                if (listener != null) {
                    listener.onError("");
                }
                ReportUtils.reportTaggedDefault(getPageName(), "闪验授权失败");
            }

            @Override
            public void onPhoneInfoFail(int code, String result) {
                if (listener != null) {
                    listener.onError("");
                }
                ReportUtils.reportTaggedDefault(getPageName(), "取号失败");
            }

            @Override
            public void onError(String errorStr) {
                // Errors here close the page and are reported, but they are not passed to the
                // listener.
                noticeController.hideLoading();
                OneKeyLoginManager.getInstance().finishAuthActivity();

                ReportUtils.reportTaggedDefault(getPageName(), "一键绑定并登录按钮点击");
                HashMap<String, String> map = new HashMap<>();
                map.put("err", errorStr);
                ReportUtils.reportWithParams(activity, getPageName(), "一键绑定并登录按钮点击失败", map);
            }

            @Override
            public void onAuthActivityFinished(int code, String result) {
                if (listener != null) {
                    listener.onBack();
                }
                ReportUtils.reportTaggedDefault(getPageName(), "后退按钮点击");
            }
        }, buildUiConfig(activity, config, 0),
                buildUiConfig(activity, config, 1));
        this.listener = listener;
        noticeController.setPageTag(getPageName());
    }

    private void bindWithOneKey(String token, String opToken, ThirdLoginInfo thirdLoginInfo, BindFlowListener listener) {
        phoneBindTask = new BindPhoneTask(token, opToken, thirdLoginInfo.thirdPartyCode, new BindPhoneTask.Callback2() {
            @Override
            public void onSuccess(boolean create, boolean needUnbind, String secretPhone) {
                noticeController.hideLoading();
                // needUnbind with a non-empty phone keeps the auth page open and shows the notice
                // titled with the platform name; needUnbind with an empty phone falls through to
                // the normal success branch.
                if (needUnbind && !TextUtils.isEmpty(secretPhone)) {
                    OneKeyBindController.this.otherBoundPhone = secretPhone;
                    noticeController.showBindNotice(
                            activity.getString(StringResources.login_bind_notice_title,
                                    ThirdLoginInfo.getPlatformName(thirdLoginInfo.platform))
                    );

                    HashMap<String, String> map = new HashMap<>();
                    map.put("err", "已经绑定其他手机号");
                    ReportUtils.reportWithParams(activity, getPageName(),"一键绑定并登录按钮点击失败", map);
                } else {
                    OneKeyLoginManager.getInstance().finishAuthActivity();

                    if (listener != null) {
                        listener.onBindResult(create);
                    }
                    Analytics.INSTANCE.track(EventKeys.bindPhoneEvent);

                    // The create flag selects which of the two success events is reported.
                    ReportUtils.reportTagged(activity, getPageName(), create ?  "一键绑定并登录按钮点击且注册成功" : "一键绑定并登录按钮点击且登录成功");
                }
            }

            @Override
            public void onError(int code, String msg) {

                noticeController.hideLoading();
                // On failure the page closes, and the server message goes both to the listener and
                // to a toast.
                OneKeyLoginManager.getInstance().finishAuthActivity();

                if (listener != null) {
                    listener.onError(msg);
                }
                ToastHelper.showShort(msg);

                HashMap<String, String> map = new HashMap<>();
                map.put("err", msg);
                ReportUtils.reportWithParams(activity, getPageName(),"一键绑定并登录按钮点击失败", map);
            }
        });

        phoneBindTask.send();
    }

    private void bindAndLogin(String token, String opToken, BindFlowListener listener) {
        smsBindTask = new FlashPhoneBinder(token, opToken, new FlashPhoneBinder.FlashBindCallback() {
            @Override
            public void onBindSuccess() {
                noticeController.hideLoading();
                OneKeyLoginManager.getInstance().finishAuthActivity();

                if (listener != null) {
                    listener.onBindResult(false);
                }
                Analytics.INSTANCE.track(EventKeys.loginEvent);
                ReportUtils.reportTagged(activity, getPageName(), "一键绑定并登录按钮点击且登录成功");
            }

            @Override
            public void onBindFailed(String msg) {
                noticeController.hideLoading();
                OneKeyLoginManager.getInstance().finishAuthActivity();

                if (listener != null) {
                    listener.onError(msg);
                }
                // The toast is posted 300 ms later on the current thread's Looper rather than
                // shown at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showShort(msg);
                    }
                }, 300);

                HashMap<String, String> map = new HashMap<>();
                map.put("err", msg);
                ReportUtils.reportWithParams(activity, getPageName(),"一键绑定并登录按钮点击失败", map);
            }
        });
        smsBindTask.bind();
    }

    private void queryOtherBindState() {
        // Sends the phone stored from the bind response: success maps to listener.onBindFailed,
        // which ShanYanBindHelper turns into onAuthSuccess(false), and failure only shows the
        // message as a toast.
        phoneQueryTask = new UidLoginTask(otherBoundPhone, new LoginTask.BasicCallback() {
            @Override
            public void onResult(boolean success, int code, String msg) {
                if (success) {
                    if (listener != null) {
                        listener.onBindFailed();
                    }
                } else {
                    ToastHelper.showShort(msg);
                }
            }
        });
        phoneQueryTask.request();
    }

    /**
     * Each task is cancelled only if it was created; unregisterCallbacks may repeat what
     * onActivityDestroyed already did.
     */
    public void release() {
        if (phoneBindTask != null) {
            phoneBindTask.cancel();
        }

        if (smsBindTask != null) {
            smsBindTask.cancel();
        }

        if (phoneQueryTask != null) {
            phoneQueryTask.cancel();
        }

        if (noticeController != null) {
            noticeController.unregisterCallbacks();
        }

        if (bindWithVerifyCode != null) {
            bindWithVerifyCode.clearActionListener();
        }
    }

    /**
     * Null until startBind sets thirdLoginInfo; otherwise one of two fixed names chosen by
     * uidExist, e.g. uidExist false gives "Bind_Phone_UID_Nonexist_One_Click_Page".
     */
    public String getPageName() {
        String pageName;
        if (thirdLoginInfo == null) {
            pageName = null;
        } else {
            pageName = (thirdLoginInfo.uidExist ? "Bind_Phone_UID_Exist" : "Bind_Phone_UID_Nonexist") + "_One_Click_Page";
        }
        return pageName;
    }

    /**
     * onBindSuccess is called only on the two other-phone paths, onBindFailed only after
     * queryOtherBindState succeeds, and onBindResult only after a completed bind, with its create
     * flag.
     */
    public interface BindFlowListener {

        void onBindSuccess();

        void onBindFailed();

        void onError(String msg);

        void onBindResult(boolean create);

        /**
         * 按了后退键
         */
        void onBack();
    }

    @Override
    public void onSkipClick() {

        OneKeyLoginManager.getInstance().finishAuthActivity();
        if (listener != null) {
            listener.onBack();
        }
        // The reported event depends on uidExist; a null thirdLoginInfo falls to the back-button
        // event.
        if (thirdLoginInfo != null && thirdLoginInfo.uidExist) {
            ReportUtils.reportTaggedDefault(getPageName(), "以后再说按钮点击");
        } else {
            ReportUtils.reportTaggedDefault(getPageName(), "后退按钮点击");
        }

    }

    @Override
    public void onOtherPhoneClick() {

        OneKeyLoginManager.getInstance().finishAuthActivity();
        if (listener != null) {
            listener.onBindSuccess();
        }

        ReportUtils.reportTaggedDefault(getPageName(), "绑定其他手机号按钮点击");
    }

}
