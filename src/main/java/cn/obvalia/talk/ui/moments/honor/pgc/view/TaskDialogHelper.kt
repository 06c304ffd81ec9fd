/*
 * Exposes a companion-level show function that takes an activity, optional task data and a type,
 * and can be called without an instance.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import cn.obvalia.talk.ui.moments.model.TaskInfo

class TaskDialogHelper {

    companion object {

        // Currently shows nothing
        fun show(activity: Activity, data: TaskInfo?, type: Int) {
        }
    }

}
