/*
 * When the class-control password dialog confirms, opens the group creation page from the held
 * activity, passing the value 1 and the entered password.
 */
package com.alvevel.reading.classroom.ui;

import cn.obvalia.talk.ui.group.GroupCreateActivity;

import com.alvevel.reading.classroom.ui.parentcontrol.ApplyClassControlDlg;

class ApplyAuthCreateGroupListener implements ApplyClassControlDlg.ConfirmListener {
    final ApplyAuthListActivity activity;

    ApplyAuthCreateGroupListener(ApplyAuthListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPasswordConfirmed(String password) {
        GroupCreateActivity.openCreatePage(activity, 1, password);
    }
}
