/*
 * Dialog shown when a reading trial ends. show inflates a fresh instance into the activity's root
 * view, applies a DialogConfig for the title, buttons and close icon, and reports that the dialog
 * appeared. A click on the confirm button or on any other bound view is reported and forwarded to
 * the listener before the dialog dismisses, and onHidden forwards the dismissal. The config and
 * listener are kept so handleScreenChange can show a new instance on another activity.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.widget.ViewUtils;
import app.analytics.ReportUtils;

public class ReadingVipGuideDlg extends NewStandardDlg {

    private ActionListener2 actionListener;
    private DialogConfig config = null;

    public ReadingVipGuideDlg(@NonNull Context context) {
        super(context);
    }

    public ReadingVipGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingVipGuideDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike PicCommonDlg, this looks up no existing instance, so each call adds another dialog to
     * the root.
     */
    public static void show(Activity activity, ActionListener2 actionListener, DialogConfig config) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);

        if (null == rootViewGroup) {
            return;
        }

        ReadingVipGuideDlg dlg = (ReadingVipGuideDlg) LayoutInflater.from(activity).inflate(LayoutRes2.dlg_reading_vip_guide,
                rootViewGroup, false);
        rootViewGroup.addView(dlg);
        // The config is applied after inflation, so its findViewById lookups find the layout's
        // views.
        dlg.setDimissOnTouch(false);
        dlg.setOnActionListener(actionListener);
        dlg.setConfig(config);

        ReportUtils.reportTagged(activity, "Book_Record", "试读结束弹框出现");
    }

    private void setConfig(DialogConfig config) {
        this.config = config;
        // A null config leaves the layout's own texts and styles.
        if (config != null) {
            TextView title = findViewById(ViewIds.text_title);
            title.setText(config.title);

            TextView cancel = findViewById(ViewIds.text_cancel);
            // An empty cancel text hides the cancel button, and its colors and background are then
            // not applied.
            if (TextUtils.isEmpty(config.cancelText)) {
                cancel.setVisibility(GONE);
            } else {
                cancel.setText(config.cancelText);
                cancel.setTextColor(config.cancelTextColor);
                cancel.setBackgroundResource(config.cancelBackground);
            }


            TextView confirm = findViewById(ViewIds.text_confirm);
            confirm.setText(config.confirmText);
            confirm.setTextColor(config.confirmTextColor);
            confirm.setBackgroundResource(config.confirmBackground);
            // With no cancel button, a bias of 0.5 centers the confirm button.
            if (TextUtils.isEmpty(config.cancelText)) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) confirm.getLayoutParams();
                params.horizontalBias = 0.5f;
            }

            View imgClose = findViewById(ViewIds.img_close);
            imgClose.setVisibility(config.showClose ? VISIBLE : GONE);

        }
    }

    @Override
    protected void onHidden() {
        // The listener's onDismiss runs from this hidden hook of the base class.
        if (null != actionListener) {
            actionListener.onDismiss();
        }
    }

    @OnClick
    public void click(View view) {
        Activity activity = ViewUtils.getActivity(this);

        // On confirm with a destroyed activity it returns before reporting and without dismissing.
        // Every other id counts as cancel.
        if (view.getId() == ViewIds.text_confirm) {
            if (BaseActivity.isDestroy(activity)) {
                return;
            }

            ReportUtils.reportTagged(activity, "Book_Record", "试读结束弹框开通会员点击");
            if (actionListener != null) actionListener.onConfirm();
        } else {
            ReportUtils.reportTagged(activity, "Book_Record", "试读结束弹框取消");
            if (actionListener != null) actionListener.onCancel();
        }

        dismiss();
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Shows a new instance on the given activity with the same listener and config.
        show(activity, actionListener, config);
    }

    public void setOnActionListener(ActionListener2 actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener2 {
        void onCancel();
        void onConfirm();
        void onDismiss();
    }

    /**
     * The colors are color ints passed to setTextColor; the backgrounds are drawable resource ids
     * passed to setBackgroundResource.
     */
    public static class DialogConfig {

        public String title;
        public String cancelText;
        public String confirmText;
        public int cancelTextColor;
        public int confirmTextColor;
        public int cancelBackground;
        public int confirmBackground;
        public boolean showClose;

    }
}
