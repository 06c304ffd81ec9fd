/*
 * Shows an in-layout dialog that asks the user to bind a phone number. show inflates it into the
 * activity's root view group. The generated binding wires its cancel and confirm clicks, which
 * report analytics, close the dialog and notify the listener.
 */
package com.obvalia.login.view;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.login.DrawableRes2;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class ForceBindPhoneDlg extends NewStandardDlg {
    @BindView(R.id.img_head)
    CornerImageView imgHead;

    public ActionListener2 listener;

    public ForceBindPhoneDlg(@NonNull Context context) {
        super(context);
    }

    public ForceBindPhoneDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceBindPhoneDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without adding anything when the activity is destroyed, has no root view group, or
     * already holds a view with id vg_force_bind. An embedded activity is replaced by its parent,
     * so the dialog goes into the parent's root.
     */
    public static void show(Activity context, ActionListener2 listener) {
        if (BaseActivity.isDestroy(context)) {
            return;
        }

        Activity activity = context;
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup groups = ViewUtils.getRootViewGroup(activity);
        if (groups == null) {
            return;
        }

        if (null != groups.findViewById(LoginResourceIds.vg_force_bind)) {
            return;
        }

        // Inflating against the root without attaching gives the dialog the root's layout params;
        // addView attaches it afterwards.
        ForceBindPhoneDlg dlg = (ForceBindPhoneDlg) LayoutInflater.from(activity)
                .inflate(LoginLayoutIds.dlg_force_bind_phone, groups, false);
        dlg.setOnActionListener(listener);
        // Dismiss-on-touch is turned off, so closing is left to the click handlers.
        dlg.setDimissOnTouch(false);
        groups.addView(dlg);

        ReportUtils.reportTagged(activity, "Login_Page", "绑定手机号挽留弹框_弹出次数");
    }

    private void setOnActionListener(ActionListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void getView() {
        super.getView();
        // Loads the header image and rounds only its two top corners, by 24 dp.
        imgHead.setImageBitmap(AppHolder.getInstance().getResourceLoader().loadBitmap(getContext(), DrawableRes2.force_bind_dlg_bg));
        final int dp24 = DeviceUtils.dpToPx(24, getContext());
        imgHead.setCorners(dp24, dp24, 0, 0);
    }

    public interface ActionListener2 {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void handleScreenChange(Activity activity) {

    }

    @OnClick
    public void onCancel() {
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "Login_Page", "");
        // Cancel hides the dialog first and then notifies the listener. onConfirm does the
        // reverse: it notifies first and dismisses afterwards.
        hide(false);

        if (null != listener) {
            listener.onCancel();
        }
    }

    @OnClick
    public void onConfirm() {
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "Login_Page", "");

        if (null != listener) {
            listener.onConfirm();
        }

        dismiss();
    }
}
