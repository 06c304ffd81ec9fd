/*
 * Runs the one-key phone login flow. startLogin builds a fresh UI configurator and loading
 * manager, installs an SDK action listener, and starts the SDK with portrait and landscape
 * configs. SDK results are routed to the FlowCallback, the OnAction listener and analytics. A
 * received token is exchanged through FlashLoginTask, whose result closes the auth screen. When
 * the auth screen finishes, release removes the SDK listeners and unregisters the lifecycle
 * callbacks, so each login needs a new startLogin.
 */
package com.obvalia.login.guest.shanyan;

import android.app.Activity;
import android.os.Handler;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;
import com.obvalia.login.guest.GuestLoginServiceImpl;
import com.obvalia.utils.toast.ToastManager;

import account.FlashLoginTask;
import login.onekey.OneKeyLogin;
import app.analytics.ReportUtils;

public class OneKeyLoginHelper {
    /**
     * Told to select tab 0 only when the auth screen closes with code 1011, a close is available
     * and closeOrReturn is false.
     */
    private OnMockTabClick mockTabListener;
    /**
     * 负责 UI 定制的辅助类
     */
    private ShanYanUiConfigurator uiConfigurator;
    /**
     * Null until the first startLogin; after that it is replaced on every startLogin.
     */
    private LoadingHudManager loadingManager;
    private FlashLoginTask secondaryLogin;
    private OnAction action;

    /**
     * Uses a new builder on every call. startLogin calls it with vertical true and then false, so
     * the two configs differ only in how the dialog width is derived.
     */
    private ShanYanUIConfig buildConfig(Activity activity, boolean closeAvailable,
                                        boolean closeOrReturn, boolean vertical) {
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();
        uiConfigurator.configureAll(builder, activity, closeAvailable, closeOrReturn, vertical);
        return builder.build();
    }

    /**
     * Each call makes a new configurator and a new loading manager. The manager registers
     * lifecycle callbacks; `release` or the next call here unregisters them.
     */
    private void initialize(GuestLoginServiceImpl.FlowCallback callback, boolean closeAvailable) {
        // Unregisters the previous manager first; otherwise it would stay registered alongside the
        // new one.
        if (loadingManager != null) {
            loadingManager.unregisterLifecycle();
        }
        uiConfigurator = new ShanYanUiConfigurator();
        loadingManager = new LoadingHudManager();
        // Carries over an action already given to setListeners before this login started.
        loadingManager.setOnAction(action);

        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int eventType, int errorCode, String message) {
                // Only event type 3 is handled. The SDK's own loading indicator is hidden and this
                // class's HUD is shown in its place.
                if (eventType != 3) return;
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                loadingManager.showLoading();
            }
        });
    }

    /**
     * Can be called before any login has started. loadingManager is not cleared, so a later call
     * only unregisters it again.
     */
    public void release() {
        OneKeyLoginManager.getInstance().removeAllListener();
        if (loadingManager != null) {
            loadingManager.unregisterLifecycle();
        }
    }

    public void setListeners(OnAction actionListener, OnMockTabClick tabListener) {
        this.action = actionListener;
        this.mockTabListener = tabListener;
        // The listeners also reach a manager that already exists; otherwise initialize passes them
        // on at the next login.
        if (loadingManager != null) {
            loadingManager.setOnAction(actionListener);
        }
    }
    public void startLogin(Activity activity, boolean closeAvailable, boolean closeOrReturn,
                           GuestLoginServiceImpl.FlowCallback callback) {
        initialize(callback, closeAvailable);

        OneKeyLogin.startOneKeyLogin(new OneKeyLogin.AuthCallback() {
            @Override
            public void onError(String errorMsg) {
                // Dismisses the HUD and closes the auth screen before the error message goes to
                // onToken.
                loadingManager.hideLoading();
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (callback != null) {
                    callback.onToken(errorMsg);
                }
                ReportUtils.reportEvent("flash_page", "点击一键登录失败");
            }

            @Override
            public void onPhoneInfoFail(int code, String msg) {
                if (callback != null) {
                    callback.onToken(msg);
                }
            }

            @Override
            public void onAuthSuccess(int eventType, String msg) {
                // A successful auth here calls onFallback, not onToken or onFinished.
                if (callback != null) {
                    callback.onFallback();
                }
                ReportUtils.reportEvent("flash_page", "弹窗弹出");
            }

            @Override
            public void onTokenObtained(String token, String type) {
                // The task is stored in a field and replaced whenever a new token arrives.
                secondaryLogin = new FlashLoginTask(token, type, new FlashLoginTask.FlashLoginCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        loadingManager.hideLoading();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (callback != null) {
                            callback.onToken(msg);
                        }

                        // The toast shows 300 ms later, after the auth screen is finished. new
                        // Handler() binds to the calling thread's Looper, so that thread must have
                        // one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showShort(msg);
                            }
                        }, 300);
                        ReportUtils.reportEvent("flash_page", "点击一键登录失败");
                    }

                    @Override
                    public void onNewUser(boolean isNew) {
                        // Success path: the HUD is hidden and the screen closed, then both
                        // callback and action learn whether the user is new.
                        loadingManager.hideLoading();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                        if (callback != null) {
                            callback.onFinished(isNew);
                        }
                        if (action != null) {
                            action.onLoginSuc(isNew, true);
                        }
                        ReportUtils.reportEvent("flash_page", "点击一键登录");
                    }
                });
                secondaryLogin.request();
            }

            @Override
            public void onAuthFail(int code, String message) {
                if (callback != null) {
                    callback.onToken(message);
                }
            }

            @Override
            public void onAuthActivityFinished(int code, String message) {
                if (action != null) {
                    action.onDismiss();
                }
                // Only code 1011 triggers cancel, the optional tab switch and onClose. onDismiss
                // and the close report run for every finish code.
                if (code == 1011) {
                    if (action != null) {
                        action.onCancel();
                    }
                    if (mockTabListener != null && closeAvailable && !closeOrReturn) {
                        mockTabListener.onClickTab(0);
                    }
                    if (callback != null) {
                        callback.onClose();
                    }
                }
                ReportUtils.reportEvent("flash_page", "点击关闭");
                // Every finish releases the SDK listeners, so the action listener from initialize
                // is gone until the next startLogin.
                release();
            }

            @Override
            public void onPhoneInfoSuccess(int eventType, String msg) {

            }
        }, buildConfig(activity, closeAvailable, closeOrReturn, true), buildConfig(activity, closeAvailable,
                closeOrReturn, false));
    }
}
