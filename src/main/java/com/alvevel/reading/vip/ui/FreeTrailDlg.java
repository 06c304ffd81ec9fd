/*
 * Once-a-day overlay offering a free trial course, shown inside an activity's content view or the
 * content view of its parent activity. show checks the timestamp stored under vip_exit_prompt and
 * records the new time. It then inflates and attaches the dialog, binds the number and course
 * route, and reports that the dialog appeared. Tapping the body reports the click, opens the route
 * through Router while the activity is alive, and dismisses the dialog; closing reports a close
 * event.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.R;
import com.obvalia.utils.DateUtils2;

import app.widget.ViewUtils;
import app.core.AppGlobals;

import app.analytics.ReportUtils;

import app.router2.Router;

public class FreeTrailDlg extends NewStandardDlg {
    /**
     * Kept, along with courseId, so that handleScreenChange can bind the same values into the
     * rebuilt dialog.
     */
    private long countdownMillis;
    private String courseId;
    private TextView textCountdown;

    /**
     * A missing entry reads as 0, the epoch, so the first check compares today with that instant;
     * any earlier day stored also lets the prompt show.
     */
    private static boolean shouldShowPrompt() {
        return !DateUtils2.isSameDay(AppGlobals.getPreferences().getLong("vip_exit_prompt", 0), System.currentTimeMillis());
    }

    /**
     * Called before inflation, so the day counts as used even if nothing ends up attached
     * afterwards.
     */
    private static void markPromptShown() {
        AppGlobals.getPreferences().edit().putLong("vip_exit_prompt", System.currentTimeMillis()).apply();
    }

    private void bindData(long countdownMillis, String courseId) {
        this.countdownMillis = countdownMillis;
        this.courseId = courseId;
        // The value is passed as the only format argument of vip_get_free_trail_number.
        this.textCountdown.setText(getContext().getString(StringResourceIds.vip_get_free_trail_number, Long.valueOf(countdownMillis)));
        // The listener is attached on every bind and captures the courseId parameter passed to
        // this call.
        findViewById(R.id.vg_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ViewUtils.getActivity(FreeTrailDlg.this);
                ReportUtils.reportEvent(activity, "VIP_Page", "退出试听课弹框马上领取点击");
                // When the activity is gone, the route is skipped but the dialog is still
                // dismissed.
                if (BaseActivity.isDestroy(activity)) {
                    FreeTrailDlg.this.dismiss();
                    return;
                }
                Router.getInstance().open(activity, courseId);
                FreeTrailDlg.this.dismiss();
            }
        });
    }

    public static void show(Activity activity, long countdownMillis, String courseId) {
        if (!BaseActivity.isDestroy(activity)) {
            // For an activity hosted inside another, the overlay goes into the parent's content
            // view.
            if (activity.getParent() != null) {
                activity = activity.getParent();
            }
            ViewGroup viewGroup = ViewUtils.getContentView(activity);
            if (viewGroup != null) {
                // The gate is checked only after the content view is found, so a missing content
                // view does not use up the day.
                if (shouldShowPrompt()) {
                    markPromptShown();
                    FreeTrailDlg freeTrailDlg = (FreeTrailDlg) LayoutInflater.from(activity).inflate(2131493251, viewGroup, false);
                    viewGroup.addView(freeTrailDlg);
                    freeTrailDlg.bindData(countdownMillis, courseId);
                    freeTrailDlg.setDimissOnTouch(false);
                    ReportUtils.reportEvent(activity, "VIP_Page", "退出试听课弹框出现");
                }
            }
        }
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        ReportUtils.reportEvent(getContext(), "VIP_Page", "退出试听课弹框关闭");
    }

    /**
     * bindData dereferences textCountdown, so it relies on this lookup having run before it.
     */
    @Override
    public void getView() {
        ((ImageView) findViewById(R.id.imvBg)).setImageBitmap(AppGlobals.getImageLoader().loadBitmap(getContext(), 2131233705));
        this.textCountdown = (TextView) findViewById(R.id.tvNumber);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        // Rebuilds the dialog already showing today, so the once-per-day gate is not asked again.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getContentView(activity);
        if (viewGroup != null) {
            FreeTrailDlg freeTrailDlg = (FreeTrailDlg) LayoutInflater.from(activity).inflate(2131493251, viewGroup, false);
            viewGroup.addView(freeTrailDlg);
            freeTrailDlg.bindData(this.countdownMillis, this.courseId);
            freeTrailDlg.setDimissOnTouch(false);
        }
    }

    public FreeTrailDlg(@NonNull Context context) {
        super(context);
    }

    public FreeTrailDlg(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FreeTrailDlg(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
