/*
 * Runnable that shows the rating alert on a saved activity. It wires the alert's buttons to a
 * RatingAlertListener, which reads this task's activity and user.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;

import com.alvevel.business.widget.NoTitleAlert;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;
import app.picture.UserInfo2;

class RatingPromptTask implements Runnable {

    final Activity activity;
    final UserInfo2 info;

    RatingPromptTask(Activity topActivity, UserInfo2 param) {
        this.activity = topActivity;
        this.info = param;
    }

    @Override
    public void run() {
        // The shown event is reported before the null check, so it is sent even when no alert
        // appears.
        ReportUtils.reportTagged(activity,"Main_Page","好评弹框弹出");
        if(null == activity){
            return;
        }
        NoTitleAlert alert = NoTitleAlert.show(activity,
                activity.getString(R.string.dialog_rating),
                new RatingAlertListener(this));
        // When show returns null, the label and color setup is skipped.
        if (null != alert) {
            alert.setConfirmText(activity.getString(R.string.dialog_rating_ok));
            alert.setCancelText(activity.getString(R.string.dialog_rating_no_i_wont));
            alert.setConfirmTextColor(R.color.main_blue);
        }
    }
}
