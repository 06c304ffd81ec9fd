/*
 * A payment-failure prompt placed straight into an activity's root view group rather than a
 * window. show inflates the dialog layout, whose root must be this class, adds it to the root, and
 * reports the showing. getView fills the decoration and three texts, each with a stored string or
 * a default. Cancel dismisses and reports; confirm dismisses, calls the listener, and reports.
 * handleScreenChange shows a new prompt on the given activity with the same listener.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

import app.widget.ViewUtils;
import app.core.AppGlobals;
import app.analytics.ReportUtils;

public class VipPayPromptDlg extends NewStandardDlg {

    /**
     * Set by VipPayPromptDlg_ViewBinding; null after unbind.
     */
    @BindView(R.id.imgDecoration)
    CornerImageView imgDecoration;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.textDesc)
    TextView textDesc;
    @BindView(R.id.textConfirm)
    TextView textConfirm;

    public VipPayPromptDlg(@NonNull Context context) {
        super(context);
    }

    public VipPayPromptDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPayPromptDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ConfirmListener listener;

    /**
     * Does nothing for a destroyed activity or one with no root view group.
     */
    public static void show(Activity activity, ConfirmListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        Activity parentActivity = activity;
        // An activity nested in a parent shows the prompt on the parent's root instead.
        if (parentActivity.getParent() != null) {
            parentActivity = parentActivity.getParent();
        }
        ViewGroup root = ViewUtils.getRootViewGroup(parentActivity);
        if (root == null) {
            return;
        }
        // The layout's root element must be VipPayPromptDlg, or this cast throws.
        VipPayPromptDlg dlg = (VipPayPromptDlg) LayoutInflater.from(parentActivity).
                inflate(R.layout.dialog_vip_pay_fail, root, false);
        // Touching outside does not dismiss the prompt; only the two buttons do.
        dlg.setDimissOnTouch(false);
        dlg.setOnActionListener(listener);
        root.addView(dlg);
        ReportUtils.reportTagged(parentActivity, "VIP_Page", "VIP购买失败弹框出现");
    }

    private void setOnActionListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void getView() {

        imgDecoration.setImageBitmap(AppGlobals.getLogger().getBitmap(getContext(),
                R.drawable.vip_pay_fail_dlg_decoration));
        int radius = DisplayUtils.dpToPx(24, getContext());
        imgDecoration.setCorners(radius, radius, 0, 0);

        // Each text uses a stored value when one exists, otherwise the default here.
        textTitle.setText(AppGlobals.getStorageManager().getStringOrDefault("vip_pay_fail_dlg_title", "要放弃终身畅读VIP吗？"));
        textDesc.setText(AppGlobals.getStorageManager().getStringOrDefault("vip_pay_fail_dlg_desc", "千元礼包等你拿哦"));
        textConfirm.setText(AppGlobals.getStorageManager().getStringOrDefault("vip_pay_fail_dlg_confirm", "领千元礼"));
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Passes the same listener, so a confirm on the new prompt still reaches the caller.
        show(activity, listener);
    }

    @OnClick(R.id.textCancel)
    void onCancel() {
        dismiss();
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "VIP_Page", "VIP购买失败弹框含泪放弃点击");
    }

    @OnClick(R.id.textConfirm)
    void onConfirm() {
        // Dismissed before the listener runs, so the listener may open other UI without this
        // prompt on top.
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "VIP_Page", "VIP购买失败弹框参加返学费点击");
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
