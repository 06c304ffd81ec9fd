/*
 * Watches the whole application's activity lifecycle and configuration changes, but acts only on
 * activities that are ShanYanOneKeyActivity instances. For these it reports enter, stay-duration
 * and exit events under the current page tag. While such an activity is resumed, it is the target
 * for the bind notice overlay and the progress HUD that the owner requests through showBindNotice,
 * showLoading and hideLoading. Taps on the notice buttons are forwarded to the BindPageListener
 * given at construction. Registration happens in the constructor, and the callbacks unregister
 * when the tracked activity is destroyed or when unregisterCallbacks is called.
 */
package com.obvalia.login.v2.shanyan.bind;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.obvalia.login.v2.widget.BindPhoneNoticeDlg;

import app.analytics.ReportUtils;
import app.widget.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class BindPageLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Wall-clock seconds at the last start of a one-key activity; the stop handler subtracts it to
     * get the stay time.
     */
    private long startTimeSeconds;
    private Activity hostActivity;
    /**
     * Last one-key activity seen resumed; null before the first resume and after its destruction,
     * and while null, showBindNotice, showLoading and hideLoading do nothing.
     */
    private Activity resumedActivity;
    private BindPageListener listener;
    private String pageTag;

    /**
     * Registers on the Application, so callbacks arrive for every activity and not just the host;
     * hostActivity is kept only to reach that same Application when unregistering.
     */
    public BindPageLifecycle(Activity activity, BindPageListener listener) {
        hostActivity = activity;
        Application application = (Application) activity.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);

        this.listener = listener;
    }

    /**
     * Runs from onActivityDestroyed and also from OneKeyBindController.release, so it can be
     * called more than once for one instance.
     */
    public void unregisterCallbacks() {
        Application application = (Application) hostActivity.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterComponentCallbacks(this);
    }

    /**
     * Tag used as the page name in every report; reports sent before it is set carry null.
     */
    public void setPageTag(String tag) {
        pageTag = tag;
    }

    private BindPhoneNoticeDlg noticeDialog;

    /**
     * The overlay is created once per one-key activity and added to that activity's root view
     * group, and later calls reuse it, so a different title passed later is ignored until
     * destruction clears the field. Returns without showing anything if no one-key activity is
     * resumed or it has no root view group.
     */
    public void showBindNotice(String noticeTitle) {
        if (resumedActivity == null) {
            return;
        }
        if (noticeDialog == null) {
            ViewGroup rootViewContainer = ViewUtils.getRootViewGroup(resumedActivity);
            if (rootViewContainer == null) {
                return;
            }
            noticeDialog = BindPhoneNoticeDlg.create(resumedActivity, noticeTitle, new BindPhoneNoticeDlg.BindPhoneNoticeCallback() {
                @Override
                public void onLogin2() {
                    if (listener != null) {
                        listener.onUseThisPhone();
                    }
                }

                @Override
                public void onBindOther2() {
                    if (listener != null) {
                        listener.onBindOtherPhone();
                    }
                }
            });

            // Starts invisible; onConfigurationChanged re-applies orientation only while it is
            // VISIBLE.
            noticeDialog.setVisibility(View.INVISIBLE);
            rootViewContainer.addView(noticeDialog);
        }

        noticeDialog.show();
    }

    public void showLoading() {
        if (resumedActivity != null) {
            XCProgressHUD.show(resumedActivity);
        }
    }

    public void hideLoading() {
        if (resumedActivity != null) {
            XCProgressHUD.dismiss(resumedActivity);
        }
    }

    public interface BindPageListener {
        /**
         * 绑定其他手机号按钮点击
         */
        void onBindOtherPhone();

        /**
         * 使用当前号码登录按钮点击
         */
        void onUseThisPhone();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isOneKeyPage(activity)) {
            ReportUtils.reportTaggedDefault(pageTag, "进入页面");
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (isOneKeyPage(activity)) {
            startTimeSeconds = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (isOneKeyPage(activity)) {
            resumedActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (isOneKeyPage(activity)) {
            Map<String, String> params = new HashMap<>();
            // Example: started at 1000 s and stopped at 1042 s gives stay "42"; the start is reset
            // on every restart, so only the last visible stretch counts.
            params.put("stay", String.valueOf(System.currentTimeMillis() / 1000 - startTimeSeconds));
            ReportUtils.reportWithParams(activity, pageTag, "页面停留时长", params);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Dropping the dialog and activity releases references to the destroyed page, and
        // unregistering ends tracking, so a later one-key activity is not seen by this instance.
        if (isOneKeyPage(activity)) {
            noticeDialog = null;
            resumedActivity = null;
            ReportUtils.reportTaggedDefault(pageTag, "退出页面");
            unregisterCallbacks();
        }
    }

    private boolean isOneKeyPage(Activity activity) {
        return activity instanceof ShanYanOneKeyActivity;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only a visible overlay is adjusted to the new orientation value.
        if (noticeDialog != null && noticeDialog.getVisibility() == View.VISIBLE) {
            noticeDialog.applyOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onLowMemory() {
    }
}
