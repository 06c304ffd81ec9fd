/*
 * Handles the button pressed on the rating alert that RatingPromptTask shows. Confirm calls
 * DeviceUtils.rateApp, and cancel opens a chat with the task's user when one is set; each is
 * reported as a tagged event. Any other result does nothing.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;

import cn.obvalia.talk.ui.message.chat.ChatActivity;

import com.alvevel.business.widget.NoTitleAlert;

import app.analytics.ReportUtils;
import app.share.model.ShareState;
import app.util.DeviceUtils;

class RatingAlertListener implements NoTitleAlert.Callback2 {

    final RatingPromptTask task;

    RatingAlertListener(RatingPromptTask task) {
        this.task = task;
    }

    @Override
    public void onResult(NoTitleAlert.ClickResult clickResult) {
        Activity topActivity = task.activity;
        // The task's activity may be null, and then the click is ignored.
        if (null == topActivity) {
            return;
        }
        if (clickResult == NoTitleAlert.ClickResult.kConfirm) {
            DeviceUtils.rateApp(topActivity);
            ReportUtils.reportTagged(task.activity,"Main_Page","好评弹框点击给五星");
        } else if (clickResult == NoTitleAlert.ClickResult.kCancel) {
            ReportUtils.reportTagged(topActivity,"Main_Page","好评弹框点击吐槽");
            if (null != task.info) {
                ChatActivity.startChat(task.activity, new ShareState(task.info));
            }
        }
    }
}
