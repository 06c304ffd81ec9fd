package com.alvevel.reading.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.analytics.ForegroundMonitor;
import app.picture.UserInfo2;

public class RatingPromptHelper {

    /**
     * Shows the rating prompt dialog on the top activity after a delay.
     *
     * @param delay delay before the prompt is shown
     * @param info  may be null; when set, the cancel action opens a chat with this user
     */
    public static void postRatingPrompt(long delay, UserInfo2 info) {
        // The top activity is captured now, not when the task runs. With no foreground activity,
        // nothing is scheduled.
        final Activity topActivity = ForegroundMonitor.getInstance().getTopActivity();
        if (null == topActivity) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new RatingPromptTask(topActivity, info), delay);
    }

}
