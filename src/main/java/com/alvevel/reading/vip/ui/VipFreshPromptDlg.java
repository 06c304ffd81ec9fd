/*
 * A promotion overlay for a new-user VIP coupon, attached to the activity's root view group. It
 * shows an HTML title, a banner image, the coupon's expiry line and a use button. show inflates
 * and adds it, then bind stores the data and fills the views. The use button reports a click,
 * opens targetUrl through the router and dismisses. Close clicks are reported too, and
 * onActivityReady rebuilds the dialog from the stored fields.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.StandardDlg;
import com.alvevel.phonics.course.StringResourceIds;
import com.rendavel.tvcast.R;

import app.util.DeviceUtils;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.core.AppGlobals;

import app.analytics.ReportUtils;
import app.router2.Router;

public class VipFreshPromptDlg extends StandardDlg {
    private TextView titleText;
    private ImageView bannerImage;
    private TextView useButton;
    private TextView expireText;
    private String targetUrl;
    private String title;
    private String expireDate;

    public VipFreshPromptDlg(@NonNull Context context) {
        super(context);
    }

    /**
     * Skips destroyed activities and those with no root view group; a child activity defers to its
     * parent.
     */
    public static void show(Activity activity, String title, String targetUrl, String expireDate) {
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
        VipFreshPromptDlg dlg = (VipFreshPromptDlg) LayoutInflater.from(activity).
                inflate(2131494153, group, false);
        group.addView(dlg);
        dlg.bind(title, targetUrl, expireDate);
    }

    @Override
    public void onActivityReady(Activity activity) {
        show(activity, title, targetUrl, expireDate);
    }

    @Override
    protected void onCloseClicked() {
        super.onCloseClicked();
        ReportUtils.reportTagged(ViewUtils.getActivity(this), "Main_Page",
                "新人VIP优惠券弹框关闭点击");
    }

    /**
     * Returning true consumes every touch that reaches this view, so taps do not fall through the
     * overlay to the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void getView() {
        bannerImage = findViewById(R.id.imgCover);
        titleText = findViewById(R.id.labelTips);
        useButton = findViewById(R.id.btnConfirm);
        expireText = findViewById(R.id.labelCouponReportTime);
        View panel = findViewById(R.id.layoutContainer);
        // The banner is 32dp narrower than the container's layout width, and its height is
        // 0.69876546 of its width; a 600 px container at density 2 gives 536 × 374 px.
        bannerImage.getLayoutParams().width = panel.getLayoutParams().width - DeviceUtils.dpToPx(32, getContext());
        bannerImage.getLayoutParams().height =
                (int) (bannerImage.getLayoutParams().width * 0.69876546f);

        // Loading is posted to the view's queue, so it runs later on the UI thread, after getView
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                AppGlobals.getImageLoader().loadInto(2131233706, bannerImage);
            }
        });
    }

    public void bind(final String title, final String targetUrl, String expireDate) {
        // The fields are stored before the activity check, so onActivityReady can still rebuild
        // the dialog when this method returns early.
        this.title = title;
        this.targetUrl = targetUrl;
        this.expireDate = expireDate;
        Activity activity = ViewUtils.getActivity(this);
        if (activity == null) {
            return;
        }

        HtmlImageText.setHtmlText(titleText, title);
        expireText.setText(activity.getString(StringResourceIds.coupon_expire, expireDate));

        useButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up again at click time; if the view is no longer in one,
                // the click is ignored and the dialog stays open.
                Activity activity = ViewUtils.getActivity(VipFreshPromptDlg.this);
                if (activity == null) {
                    return;
                }
                ReportUtils.reportTagged(activity, "Main_Page",
                        "新人VIP优惠券弹框立即使用点击");
                Router.getInstance().open(activity, targetUrl);
                dismiss();
            }
        });
    }

    public VipFreshPromptDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipFreshPromptDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
