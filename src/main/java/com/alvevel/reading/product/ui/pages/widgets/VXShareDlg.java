/*
 * Share-to-unlock dialog laid over the current activity's root view, with a background image and a
 * left and a right button. show inflates the layout, attaches it and then hands over the listener.
 * A button tap dismisses the dialog before calling the matching ShareClickListener method.
 * handleScreenChange shows a new copy on the given activity with the same listener.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.BaseDialogView;
import com.alvevel.reading.R;
import com.obvalia.analytics.Analytics;

public class VXShareDlg extends BaseDialogView {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.text_left)
    TextView buttonLeft;
    @BindView(R.id.text_right)
    TextView buttonRight;

    private ShareClickListener listener;

    public VXShareDlg(@NonNull Context context) {
        super(context);
    }

    public VXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, ShareClickListener listener) {
        // A destroyed activity gets no dialog. For an embedded activity the parent is used, so the
        // dialog is added to the parent's root view.
        if (ActivityChecker.isDestroy(activity)) return;
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        // If no root view is found, nothing is shown and no event is logged.
        ViewGroup parent = ViewUtil.getRootView(activity);
        if (parent != null) {
            Analytics.onEvent(activity, "animation_page", "分享解锁弹框次数");
            // Inflated with attachToRoot false and added by hand. The layout's root must be a
            // VXShareDlg, or the cast throws.
            VXShareDlg dlg = (VXShareDlg)LayoutInflater.from(activity).inflate(R.layout.dlg_vxshare, parent, false);
            // Dismiss-on-touch is turned off before the view is attached.
            dlg.setDimissOnTouch(false);
            parent.addView(dlg);
            // setDatas uses the bound imgBg, which exists once inflation has finished.
            dlg.setDatas(listener);
        }
    }

    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, listener);
    }

    private void setDatas(VXShareDlg.ShareClickListener listener) {
        this.listener = listener;
        imgBg.setImageBitmap(AccountModel.getImageLoader().loadBitmap(getContext(), R.drawable.vx_share_dlg_bg));
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
    }

    @OnClick({R.id.text_left, R.id.text_right})
    public void onClickShare(View v) {
        // The dialog is dismissed first, so the listener runs after it is gone. With no listener,
        // a tap only closes the dialog.
        dismiss();
        switch (v.getId()) {
            case R.id.text_left:
                if (listener != null) listener.onLeftClick();
                break;
            case R.id.text_right:
                if (listener != null) listener.onRightClick();
                break;
        }
    }

    public interface ShareClickListener {
        void onLeftClick();
        void onRightClick();
    }
}
