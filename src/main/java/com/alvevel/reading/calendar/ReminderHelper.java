/*
 * Adds a calendar reminder only when calendar permission is held. If permission is already
 * granted, it writes at once. Otherwise it requests permission through PermissionHelper and writes
 * from the grant callback. Both paths show a toast quoting the lead time in minutes.
 */
package com.alvevel.reading.calendar;

import android.app.Activity;

import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastHelper;

public class ReminderHelper {

    public void addReminderWithPermission(final Activity activity, final ReminderInfo reminderInfo){
        //检查并动态获取权限
        if (PermissionHelper.getInstance().hasCalendarPermission(activity)) {
            CalendarReminder.addReminder(activity, reminderInfo);
            // reminderInfo must be non-null here: addReminder ignores a null, but this toast reads
            // from it. The toast shows even if the calendar write did not happen, since
            // addReminder returns nothing.
            ToastHelper.showShort("已设置，将提前" + reminderInfo.getMinutesBefore() + "分钟提醒您！");
        } else {
            PermissionHelper.getInstance().requestCalendarPermission(activity, new PermissionHelper.PermissionGrantListener() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        CalendarReminder.addReminder(activity, reminderInfo);
                        ToastHelper.showShort("已设置，将提前" + reminderInfo.getMinutesBefore() + "分钟提醒您！");
                    } else {
                        // A denied request writes nothing and only tells the user.
                        ToastHelper.showShort("对不起，您没有授予提醒权限！");
                    }
                }
            });
        }
    }

}
