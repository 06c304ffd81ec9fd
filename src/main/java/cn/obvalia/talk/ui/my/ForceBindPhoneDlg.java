/*
 * Dialog view with a cancel and a confirm button, added directly into an activity's root view
 * rather than shown as a window. show inflates it, sets its ActionListener and attaches it.
 * getView fills the header image. Each button logs an analytics event, notifies the listener and
 * dismisses the view.
 */
package cn.obvalia.talk.ui.my;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.BaseDialogView;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;

public class ForceBindPhoneDlg extends BaseDialogView {
    public ActionListener actionListener;
    private void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @BindView(R.id.img_head)
    CornerImageView imgHead;
    public ForceBindPhoneDlg(@NonNull Context context) {
        super(context);
    }

    public ForceBindPhoneDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceBindPhoneDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick(R.id.text_cancel)
    public void onCancel() {
        Analytics.onEvent(ViewUtil.getActivity(this), "Login_Page", "绑定手机号挽留弹框_关闭弹框");
        // Cancel dismisses first, passing false, and only then calls the listener. Confirm does
        // the opposite.
        dismiss(false);
        if(actionListener != null){
            actionListener.onCancel();
        }
    }

    @OnClick(R.id.text_confirm)
    public void onConfirm() {
        Analytics.onEvent(ViewUtil.getActivity(this), "Login_Page", "绑定手机号挽留弹框_点击继续登录");
        if(actionListener != null){
            actionListener.onConfirm();
        }
        // Dismissing after the listener means onConfirm runs while the dialog is still attached.
        dismiss();
    }

    @Override
    public void getView() {
        super.getView();
        imgHead.setImageBitmap(AccountModel.getImageLoader().loadBitmap(getContext(), R.drawable.force_bind_dlg_bg));
        // Converts 24 dp to pixels for this screen's density. Only the top-left and top-right
        // corners of the header image are rounded.
        int radius = DensityUtil.dpToPx(24.0F, getContext());
        imgHead.setCorners(radius, radius, 0, 0);
    }

    @Override
    public void handleScreenChange(Activity activity) {

    }

    public static void show(Activity activity, ActionListener actionListener) {
        if(ActivityChecker.isDestroy(activity)) return;
        // When the activity has a parent activity, the dialog goes into the parent's root view
        // instead.
        activity = activity.getParent() != null ? activity.getParent() : activity;
        ViewGroup container = ViewUtil.getRootView(activity);
        // The vg_force_bind lookup limits each root to one dialog: calling show while one is
        // present returns without adding another. A null root also ends the call.
        if (container == null || container.findViewById(R.id.vg_force_bind) != null) return;
        // Inflated with attachToRoot false, so the container supplies layout params but does not
        // attach the view. addView below attaches it.
        ForceBindPhoneDlg dlg = (ForceBindPhoneDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_force_bind_phone, container, false);
        dlg.setOnActionListener(actionListener);
        // Turns dismiss-on-touch off, leaving the two buttons as the shown ways to close the
        // dialog.
        dlg.setDimissOnTouch(false);
        container.addView(dlg);
        Analytics.onEvent(activity, "Login_Page", "绑定手机号挽留弹框_弹出次数");
    }

    public interface ActionListener{
        void onCancel();
        void onConfirm();
    }
}
