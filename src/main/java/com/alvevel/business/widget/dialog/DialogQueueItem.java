/*
 * Mutable record that enqueueDialog fills and showNext consumes: the dialog, the FragmentManager
 * to add it to, its optional model and listener, and the activity name used as the showing-slot
 * key.
 */
package com.alvevel.business.widget.dialog;

import androidx.fragment.app.FragmentManager;

// 弹框队列中的元素
// 保存与弹框有关的信息

public class DialogQueueItem {

    private String activityName;

    public FragmentManager manager;
    public BaseDialog dialog;
    public DialogBaseModel model;
    public DialogListener listener;

    public String getActivityName() {
        // Never returns null; an unset name is stored and returned as "".
        if (activityName == null) {
            activityName = "";
        }
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
