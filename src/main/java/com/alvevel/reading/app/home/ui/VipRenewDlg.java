/*
 * Overlay prompt that the static show inflates from vip_renew_dialog into an activity's root view
 * group. The prompt is one background bitmap. Tapping it opens the stored route if there is one,
 * dismisses the prompt, and sends one of two reports depending on whether the user counts as VIP
 * at that moment. The bitmap and route are kept so handleScreenChange can build the prompt again
 * through show on the new activity. In landscape, the image's percent width is divided by 2.3.
 */
package com.alvevel.reading.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.UserProfileManager;

/**
 * VIP即将到期、VIP已过期提示弹框
 */
public class VipRenewDlg extends NewStandardDlg {

    /**
     * Filled in by VipRenewDlg_ViewBinding.
     */
    @BindView(R.id.imgBg)
    ImageView imgBg;

    private Bitmap background;
    private String route;


    public VipRenewDlg(@NonNull Context context) {
        super(context);
    }

    public VipRenewDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipRenewDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static void show(Activity activity, Bitmap background, String route) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        Activity parentActivity = activity.getParent() != null ? activity.getParent() : activity;
        ViewGroup container = ViewUtils.getRootViewGroup(parentActivity);
        if (container == null) {
            return;
        }
        // The cast requires the layout root to be a VipRenewDlg. Inflating with attachToRoot false
        // leaves addView below as the only add, and onFinishInflate has already run by the time
        // setContent is called.
        VipRenewDlg dialog = (VipRenewDlg)LayoutInflater.from(parentActivity).
                inflate(R.layout.vip_renew_dialog, container, false);
        container.addView(dialog);

        dialog.setContent(background, route);
        dialog.setDimissOnTouch(false);
    }


    public void setContent(Bitmap background, final String route) {
        this.background = background;
        this.route = route;

        imgBg.setImageBitmap(background);
        imgBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ViewUtils.getActivity(VipRenewDlg.this);
                // With an empty route or a destroyed activity, nothing is opened, but the prompt
                // is still dismissed and the click reported.
                if (!TextUtils.isEmpty(route) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().open(activity, route);
                }
                dismiss();

                // VIP status is read at click time: still VIP reports the "about to expire" tap,
                // otherwise the "already expired" tap.
                if (UserProfileManager.getInstance().isVip()) {
                    ReportUtils.reportTagged(activity, "Main_Page", "会员卡即将过期弹框点击");
                } else {
                    ReportUtils.reportTagged(activity, "Main_Page", "会员卡已经过期弹框点击");
                }
            }
        });
    }


    @Override
    public void handleScreenChange(Activity activity) {
        // show inflates and adds a new instance that carries the saved bitmap and route.
        show(activity, background, route);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!DeviceUtils.isPortrait(getContext())) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
            // For example, a width percent of 0.69 becomes 0.3 in landscape.
            params.matchConstraintPercentWidth /= 2.3f;
        }
    }
}
