/*
 * Shows a configurable overlay with a title, an optional cancel button, a confirm button and an
 * optional close icon, and reports the choice to a VipGuideActionListener. show inflates
 * dlg_reading_vip_guide into the outermost activity's root, then applies the listener and config.
 * setConfig writes the config into the child views. click logs an analytics event, calls the
 * listener and dismisses. handleScreenChange re-runs show with the stored listener and config.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import cn.cydevex.ui.ViewUtil;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;

public class ReadingVipGuideDlg extends NewStandardDlg {

    /**
     * Colors are color ints passed straight to setTextColor, and backgrounds are drawable resource
     * ids. A null or empty cancelText hides the cancel button.
     */
    public static class VipGuideConfig {
        public String title;
        public String cancelText;
        public int cancelTextColor;
        public int cancelBackgroundRes;
        public String confirmText;
        public int confirmTextColor;
        public int confirmBackgroundRes;
        public boolean showClose;
    }

    public interface VipGuideActionListener {
        void onConfirm();
        void onCancel();
    }

    private VipGuideConfig config = null;
    private VipGuideActionListener listener;


    public ReadingVipGuideDlg(@NonNull Context context) {
        super(context);
    }

    public ReadingVipGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingVipGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, VipGuideActionListener listener,
                            VipGuideConfig config) {
        // Returns early for a destroyed activity or a null root view. The inflated layout's top
        // element must be this class for the cast to hold.
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }

        Activity parentActivity;
        // A child activity embedded in a parent places the overlay on the parent's root.
        if (activity.getParent() != null) {
            parentActivity = activity.getParent();
        } else {
            parentActivity = activity;
        }

        ViewGroup root = ViewUtil.getRootView(parentActivity);
        if (root != null) {
            ReadingVipGuideDlg dlg = (ReadingVipGuideDlg) LayoutInflater.from(parentActivity)
                    .inflate(R.layout.dlg_reading_vip_guide, root, false);

            root.addView(dlg);
            dlg.setDimissOnTouch(false);
            dlg.setOnActionListener(listener);
            dlg.setConfig(config);
            Analytics.onEvent(parentActivity, "Book_Record", "试读结束弹框出现");
        }
    }

    /**
     * A null config is stored and leaves the views as the layout defines them. Int fields left at
     * 0 give a transparent text color, and setBackgroundResource(0) removes the background.
     */
    private void setConfig(VipGuideConfig config) {
        this.config = config;
        if (config != null) {
            ((TextView)findViewById(R.id.text_title)).setText(config.title);

            TextView cancelText = (TextView)findViewById(R.id.text_cancel);
            if (TextUtils.isEmpty(config.cancelText)) {
                cancelText.setVisibility(View.GONE);
            } else {
                cancelText.setText(config.cancelText);
                cancelText.setTextColor(config.cancelTextColor);
                cancelText.setBackgroundResource(config.cancelBackgroundRes);
            }

            TextView confirmText = (TextView)findViewById(R.id.text_confirm);
            confirmText.setText(config.confirmText);
            confirmText.setTextColor(config.confirmTextColor);
            confirmText.setBackgroundResource(config.confirmBackgroundRes);

            // With the cancel button gone, a bias of 0.5 puts the confirm button midway between
            // its horizontal constraints.
            if (TextUtils.isEmpty(config.cancelText)) {
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) confirmText.getLayoutParams();
                layoutParams.horizontalBias = 0.5f;
            }
            findViewById(R.id.img_close).setVisibility(config.showClose ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        ReadingVipGuideDlg.show(activity, this.listener, this.config);
    }

    @OnClick
    public void click(View view) {
        Activity currentActivity = ViewUtil.getActivity(this);
        if (view.getId() == R.id.text_confirm) {
            // A destroyed activity returns here, before dismiss, so the view stays up and
            // onConfirm is not called.
            if (ActivityChecker.isDestroy(currentActivity)) {
                return;
            }

            Analytics.onEvent(currentActivity, "Book_Record", "试读结束弹框开通会员点击");

            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            Analytics.onEvent(currentActivity, "Book_Record", "试读结束弹框取消");

            if (listener != null) {
                listener.onCancel();
            }
        }

        // Reached after either listener call, except when the confirm branch returned early.
        dismiss();
    }

    public void setOnActionListener(VipGuideActionListener listener) {
        this.listener = listener;
    }
}
