/*
 * A two-button announcement overlay with a background image and a close icon, added to the
 * activity's root view group and bound through VipInflationDlg_ViewBinding. showDialog inflates
 * and attaches it. The close icon and the confirm label each notify the InflationListener,
 * dismiss, then report an analytics event. handleScreenChange rebuilds the dialog in the given
 * activity with the same listener.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.rendavel.tvcast.R;

import app.widget.ViewUtils;
import app.core.AppGlobals;

import app.analytics.ReportUtils;

public class VipInflationDlg extends NewStandardDlg {
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    private InflationListener actionListener;

    public VipInflationDlg(@NonNull Context context) {
        super(context);
    }

    /**
     * Destroyed activities and those with no root view group get no dialog; a child activity's
     * parent hosts it.
     */
    public static void showDialog(Activity activity, InflationListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup group = ViewUtils.getRootViewGroup(activity);
        if (group == null) {
            return;
        }
        VipInflationDlg dlg = (VipInflationDlg) activity.getLayoutInflater().inflate(2131493252, group, false);
        // Dismiss-on-touch is turned off and the listener is set before the view is attached.
        dlg.setDimissOnTouch(false);
        dlg.setOnAction(listener);
        group.addView(dlg);
    }

    @OnClick(R.id.imgClose)
    public void close() {
        if (actionListener != null) {
            actionListener.onClose();
        }

        dismiss();
        ReportUtils.reportTagged(getContext(), "VIP_Page", "11月涨价弹框叉号点击");
    }

    @Override
    public void getView() {
        // imgBg and imgClose come from the view binding, so they must be bound before this point;
        // super.getView() runs first.
        super.getView();
        imgBg.setImageBitmap(AppGlobals.getImageLoader().loadBitmap(getContext(), 2131231175));
        imgClose.setImageBitmap(AppGlobals.getImageLoader().loadBitmap(getContext(), 2131232512));
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Passes only the listener; a fresh dialog is inflated rather than moving this one.
        showDialog(activity, actionListener);
    }

    @OnClick(R.id.labelConfirm)
    public void onConfirm() {
        if (actionListener != null) {
            actionListener.onConfirm();
        }

        dismiss();
        ReportUtils.reportTagged(getContext(), "VIP_Page", "11月涨价弹框按钮点击");
    }

    public void setOnAction(InflationListener listener) {
        this.actionListener = listener;
    }

    public VipInflationDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipInflationDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface InflationListener {
        /**
         * 点击确定
         */
        void onConfirm();

        /**
         * 点击关闭
         */
        void onClose();
    }
}
