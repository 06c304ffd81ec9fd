/*
 * Coordinates the landing page's login flow. A single LandingCallback instance receives outcomes
 * from OneClickLoginController, from ShanYanBindHelper and from login page results passed to
 * onLoginResult. It then marks the login, shows ads or leads, starts binding, or finishes the
 * activity. Static helpers let the login pages set the result Intent that the landing activity
 * decodes, with login_type 0, 1 or 2 selecting the branch in onLoginResult. Runnables go through
 * one main-looper Handler, so release can drop all pending ones when the activity is destroyed.
 */
package com.obvalia.login.v2.land;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.login.leads.LeadsConfigManager;
import com.obvalia.login.route.LoginServiceRoute;
import com.obvalia.login.v2.shanyan.bind.ShanYanBindHelper;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.userinfo.FillUserInfoActivity;
import com.obvalia.utils.AppConfig;

import app.network.ServiceList;
import h.c.a.exchange.listener.ActivityCallback;

/**
 * Landing 页的登录流程协调器。
 *
 * <p>结合 {@link OneClickLoginController}（一键登录）与 {@link ShanYanBindHelper}（绑定流程），
 * 并处理登录页返回的结果。
 */
public class LandingPresenter {

    /**
     * 登录流程回调
     */
    public interface LandingCallback {
        /** 第三方登录返回结果 */
        void onThirdLoginSuccess(ThirdLoginInfo model);

        /** 登录成功；needFillUserInfo 为 true 时先进入填写个人信息页 */
        void onAuthSuccess(boolean needFillUserInfo);

        /** 退出流程 */
        void onCancel();

        /** 登录页未给出登录类型时的后续处理 */
        void onNextStep(boolean skipOneKey);
    }

    private Activity activity;
    /**
     * Main-looper handler shared with LeadsConfigManager and with the delayed bind launch; release
     * clears every runnable pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Records whether the user must fill in profile info. handleThirdLogin reuses the value last
     * set by onAuthSuccess or onNextStep, which is false by default.
     */
    private boolean needFillInfo = false;

    private ThirdLoginInfo thirdLoginModel;
    private OneClickLoginController oneClickController;
    /**
     * Created lazily on the first third-party result that needs binding, then reused.
     */
    private ShanYanBindHelper shanyanBinder;

    /**
     * Shared by the controller, the bind helper and onLoginResult, so every path ends in these
     * same handlers.
     */
    private LandingCallback loginCallback = new LandingCallback() {
        @Override
        public void onThirdLoginSuccess(ThirdLoginInfo model) {
            thirdLoginModel = model;
            handleThirdLogin();
        }

        @Override
        public void onAuthSuccess(boolean needFillUserInfo) {
            needFillInfo = needFillUserInfo;
            markLoginSuccess();
            LeadsConfigManager.INSTANCE.showColdAdOrLeads(activity, handler, needFillUserInfo);
        }

        @Override
        public void onCancel() {
            notifyLoginCallback(activity);
            // Finishing is posted rather than done inline, so the callback dispatch above returns
            // first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @Override
        public void onNextStep(boolean skipOneKey) {
            // checkAutoEnter is retried after 300 ms only when the account is already logged in;
            // otherwise ads or leads are shown without the fill-info step.
            if (skipOneKey) {
                if (AppHolder.getInstance().getAccount().isLoggedIn()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAutoEnter();
                        }
                    }, 300);
                } else {
                    needFillInfo = false;
                    LeadsConfigManager.INSTANCE.showColdAdOrLeads(activity, handler, needFillInfo);
                }
            } else {
                // Without skipOneKey the page simply closes, and no login callback is notified.
                activity.finish();
            }
        }
    };

    public LandingPresenter(Activity activity) {
        this.activity = activity;
        this.oneClickController = new OneClickLoginController(activity, loginCallback);
    }

    public static void notifyLoginCallback(Activity activity) {
        // Looks up the service registered at /login/callback and, when it has a first entry, binds
        // the activity to it; nothing happens if either one is absent.
        ServiceList first = (LoginServiceRoute) ServiceList.getService("/login/callback");
        if (first != null && first.first() != null) {
            ((ActivityCallback) first.first()).bindActivity(activity);
        }
    }

    private void markLoginSuccess() {
        // Writes first_login only once; later logins leave the stored value alone.
        if (!AppHolder.getInstance().getPreferences().contains("first_login")) {
            AppHolder.getInstance().getPreferences().edit().putBoolean("first_login", true).apply();
        }
        // The completion callback fires only while the account is not yet reported as logged in.
        if (!AppHolder.getInstance().getAccount().isLoggedIn()) {
            ServiceList first = (LoginServiceRoute) ServiceList.getService("/login/callback");
            if (first != null && first.first() != null) {
                ((ActivityCallback) first.first()).onComplete();
            }
        }
    }

    public static void setGuestResult(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("is_guest", true);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * login_type 0 makes onLoginResult call onNextStep, with needBind passed as skipOneKey.
     */
    public static void setBindResult(Activity activity, boolean needBind) {
        Intent intent = new Intent();
        intent.putExtra("login_type", 0);
        intent.putExtra("is_third_bind", needBind);
        intent.putExtra("is_new", false);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * login_type 1 routes to onAuthSuccess, where isNew decides whether the profile page opens.
     */
    public static void setNewUserResult(Activity activity, boolean isNew) {
        Intent intent = new Intent();
        intent.putExtra("login_type", 1);
        intent.putExtra("is_third_bind", false);
        intent.putExtra("is_new", isNew);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * login_type 2 routes to onThirdLoginSuccess with the serialized info.
     */
    public static void setThirdLoginResult(Activity activity, ThirdLoginInfo info) {
        Intent intent = new Intent();
        intent.putExtra("login_type", 2);
        intent.putExtra("is_third_bind", false);
        intent.putExtra("is_new", false);
        intent.putExtra("third_login_model", info);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public static void finishLanding(boolean needFillUserInfo, Activity activity, Handler handler) {
        finishLandingDelayed(needFillUserInfo, activity, handler, 0);
    }

    /**
     * Either opens the fill-info page or notifies the login callback, then finishes the activity
     * after delay ms, or on the next handler turn when delay is 0 or negative.
     */
    public static void finishLandingDelayed(boolean needFillUserInfo, final Activity activity, Handler handler, long delay) {
        if (needFillUserInfo) {
            FillUserInfoActivity.start(activity);
        } else {
            notifyLoginCallback(activity);
        }
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, delay);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Activity.onDestroy 调用，释放轮询资源。
     */
    public void release() {
        // The one-click controller is cancelled and runnables posted on this presenter's handler
        // are removed.
        oneClickController.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 游客流程：通知登录回调并关闭页面。
     */
    public void enterAsGuest() {
        notifyLoginCallback(activity);
        activity.finish();
    }

    /**
     * 按登录类型分发登录页返回的结果。
     */
    public void onLoginResult(int loginType, boolean isRegister, ThirdLoginInfo thirdLoginModel, boolean needBindPhone) {
        // Every type other than 1 and 2, including the 0 used for a null result, falls through to
        // onNextStep.
        if (loginType == 1) {
            loginCallback.onAuthSuccess(isRegister);
        } else if (loginType == 2) {
            loginCallback.onThirdLoginSuccess(thirdLoginModel);
        } else {
            loginCallback.onNextStep(needBindPhone);
        }
    }

    /**
     * 满足条件且尚未以游客身份进入过时直接以游客身份进入，否则开始一键登录流程。
     */
    public void checkAutoEnter() {
        // Guest entry happens only once: has_enter_as_visitor is set right after it, so the next
        // call starts one-click login instead.
        if (AppModeManager.getInstance().isDefault() && ServiceHolder.getService().isLoggedIn()
                && !AppConfig.getInstance().getPreferences().getBoolean("has_enter_as_visitor", false)) {
            enterAsGuest();
            AppConfig.getInstance().getPreferences().edit().putBoolean("has_enter_as_visitor", true).apply();
        } else {
            oneClickController.start();
        }
    }

    private void handleThirdLogin() {
        if (thirdLoginModel.loginSuccess) {
            markLoginSuccess();
        }
        // With no binding needed, ads or leads are shown using the current needFillInfo; otherwise
        // a bind flow is launched after 300 ms, with the checkbox option copied from the
        // third-party info.
        if (!thirdLoginModel.needBind) {
            LeadsConfigManager.INSTANCE.showColdAdOrLeads(activity, handler, needFillInfo);
        } else {
            if (shanyanBinder == null) {
                shanyanBinder = new ShanYanBindHelper(activity);
            }
            final ShanYanBindHelper.BindOptions options = new ShanYanBindHelper.BindOptions();
            options.showCheckBox = thirdLoginModel.showCheckBox;

            // The bind helper reports back through loginCallback, so its outcome re-enters the
            // same handlers.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shanyanBinder.launch(loginCallback, options, thirdLoginModel);
                }
            }, 300);
        }
    }
}
