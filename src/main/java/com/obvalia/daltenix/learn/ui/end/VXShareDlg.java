/*
 * Modal share prompt added on top of an activity's root view, with a background image and two
 * buttons that report back through ShareCallback. show inflates it into the root view group, turns
 * off dismiss-on-touch so only the buttons close it, attaches it and then hands over the callback.
 * A button tap dismisses the dialog first, then calls onCancel for the left button or onConfirm
 * for the right one. On a screen change the dialog shows itself again on the new activity with the
 * same callback.
 */
package com.obvalia.daltenix.learn.ui.end;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;

import app.analytics.ReportUtils;
import app.widget.ViewUtils;

public class VXShareDlg extends NewStandardDlg {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.text_left)
    TextView buttonLeft;
    @BindView(R.id.text_right)
    TextView buttonRight;

    private ShareCallback listener;

    public VXShareDlg(@NonNull Context context) {
        super(context);
    }

    public VXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing for a destroyed activity or one without a root view group. A child activity
     * with a parent is replaced by that parent, so the dialog goes into the parent's root view.
     */
    public static void show(Activity activity, ShareCallback listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);

        if (rootViewGroup == null) {
            return;
        }
        // The analytics event is sent only after both checks pass, so it counts prompts that are
        // actually attached.
        ReportUtils.reportTagged(activity, "animation_page", "分享解锁弹框次数");
        VXShareDlg dlg = (VXShareDlg) LayoutInflater.from(activity).inflate(LayoutRes2.dlg_vxshare, rootViewGroup, false);
        dlg.setDimissOnTouch(false);
        rootViewGroup.addView(dlg);
        // The callback is set after the view is attached. A tap before this finds listener null in
        // onClickShare and only dismisses.
        dlg.setDatas(listener);
    }

    private void setDatas(ShareCallback listener) {
        this.listener = listener;
        Bitmap cover = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.vx_share_dlg_bg);
        imgBg.setImageBitmap(cover);
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Shows a new instance on the given activity, carrying over the stored callback.
        VXShareDlg.show(activity, listener);
    }

    @OnClick({R.id.text_left, R.id.text_right})
    public void onClickShare(View view) {
        // dismiss is requested before the callback runs, so anything the callback shows comes
        // after this dialog's dismissal.
        dismiss();
        // The buttons are told apart by id. A view with any other id, or a null callback, leads
        // only to the dismiss above.
        if (view.getId() == ViewIds.text_left) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (view.getId() ==ViewIds.text_right) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface ShareCallback {
         void onConfirm();
         void onCancel();
    }
}
