/*
 * Decorates and tracks the one-key SDK's authorization page from outside it. The constructor
 * registers application-wide lifecycle and configuration callbacks, and each is filtered to
 * ShanYanOneKeyActivity. Start adds a background image and back button once and stamps the start
 * time, stop reports the stay in seconds, resume records the page for the loading HUD, and destroy
 * clears those references and unregisters the callbacks. Orientation changes swap the background
 * image.
 */
package com.obvalia.login.onekey;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.v2.widget.PrivacyDlgV2;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理闪验 SDK 页面的视图和生命周期的类
 */
public class OneKeyViewController implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Only used to reach the Application for registering and unregistering callbacks.
     */
    private Activity hostActivity;
    /**
     * The live SDK page, or null before it resumes and after it is destroyed; the HUD methods and
     * the presenter's button handlers rely on it.
     */
    private Activity resumedActivity;
    private ImageView bgView;
    private PrivacyDlgV2 privacyDialog;
    private TextView backButton;
    private View.OnClickListener backListener;
    /**
     * Seconds since the epoch at the last page start.
     */
    private long startTime;

    public OneKeyViewController(Activity hostActivity) {
        this.hostActivity = hostActivity;
        Application application = (Application) hostActivity.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);
    }

    /**
     * 判断是否为闪验授权页
     */
    private boolean isOneKeyActivity(Activity activity) {
        return activity instanceof ShanYanOneKeyActivity;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isOneKeyActivity(activity)){
            privacyDialog = null;
            resumedActivity = null;
            bgView = null;
            // After the first SDK page is destroyed, this controller stops receiving callbacks, so
            // a later page is neither decorated nor tracked by it.
            unregister();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isOneKeyActivity(activity)) {
            resumedActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isOneKeyActivity(activity)) return;

        ReportUtils.reportTagged(activity, "Login_One_Click_Page", "");
        // Stamped before the bgView check, so every start, including a return from the background,
        // resets the stay measurement.
        startTime = System.currentTimeMillis()/1000;

        // bgView doubles as the added-once marker; it is cleared only on destroy.
        if (bgView != null) return;

        ViewGroup rootView = ViewUtils.getRootViewGroup(activity);
        if (rootView != null) {
            // 1. 生成背景图片
            bgView = new ImageView(activity);
            bgView.setScaleType(ImageView.ScaleType.FIT_START);
            rootView.addView(bgView);


            // 2. 生成返回按钮
            backButton = new TextView(activity);
            backButton.setText("");
            backButton.setTextColor(Color.parseColor(""));
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            backButton.setLayoutParams(params);
            // With 16 dp this gives 32 dp top and 16 dp right padding, and Gravity RIGHT pins the
            // button to the top-right of a FrameLayout parent.
            int padding = DeviceUtils.dpToPx(16, activity);
            backButton.setPadding(0, padding*2, padding, 0);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.onClick(v);
                    }
                    ReportUtils.reportTaggedDefault("Login_One_Click_Page", "");
                }
            });

            rootView.addView(backButton);
        }

        // 3. 更新图片
        updateBackground(activity.getResources().getConfiguration().orientation);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isOneKeyActivity(activity)) {
            Map<String, String> params = new HashMap<>();
            long endTime = System.currentTimeMillis()/1000;
            // Both stamps are floored to whole seconds, so a start at 10.9 s and a stop at 11.1 s
            // report a stay of 1.
            params.put("stay", String.valueOf(endTime-startTime));
            ReportUtils.reportWithParams(activity, "Login_One_Click_Page", "页面停留时长", params);

            ReportUtils.reportTagged(activity, "Login_One_Click_Page", "");
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The privacy dialog is refreshed only while visible; the background update does nothing
        // once bgView is null.
        if (privacyDialog != null && privacyDialog.getVisibility() == View.VISIBLE) {
            privacyDialog.refreshForOrientation(newConfig.orientation);
        }
        updateBackground(newConfig.orientation);
    }

    private void updateBackground(int orientation) {
        if (bgView == null) return;

        // Any orientation other than portrait, including undefined, gets the landscape image.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bgView.setImageResource(DrawableRes2.login_landing_bg_portrait);
        } else {
            bgView.setImageResource(DrawableRes2.login_landing_bg_landscape);
        }
    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Called both from the presenter's release and from onActivityDestroyed.
     */
    public void unregister() {
        Application application = (Application) hostActivity.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this);
        application.unregisterComponentCallbacks(this);
    }

    /**
     * Both HUD methods do nothing while resumedActivity is null, so they only affect the SDK page.
     */
    public void dismissLoading() {
        if (resumedActivity != null) {
            XCProgressHUD.dismiss(resumedActivity);
        }
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }


    public void setBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public void showLoading() {
        if (resumedActivity != null) {
            XCProgressHUD.show(resumedActivity);
        }
    }
}
