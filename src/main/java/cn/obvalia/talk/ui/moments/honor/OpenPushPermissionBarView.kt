/*
 * Shows a bar only while notifications are disabled for the app, and tapping it opens the
 * notification settings through the hosting activity. The view starts hidden, so the first
 * refreshVisibility call that finds notifications off makes it visible and reports one show event.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.NotificationManagerCompat
import app.analytics.ReportUtils
import app.push.permission.notification.NotificationPermissionUtils
import com.alvevel.reading.R
import app.util.ContextUtils

class OpenPushPermissionBarView : FrameLayout, View.OnClickListener {

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(
        context,
        attributeSet
    ) {
        inflate(context, R.layout.view_open_push_permission_bar, this)
        visibility = View.GONE
        refreshVisibility()
        setOnClickListener(this)
    }


    fun refreshVisibility() {
        val manager = NotificationManagerCompat.from(context)
        val isOpenNotification = manager.areNotificationsEnabled()
        if (isOpenNotification) {
            visibility = View.GONE
        } else if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            ReportUtils.reportWithParams(
                context, "通知权限弹窗", "展示",
                mapOf(Pair<String, Any>("src", "广场页顶部"))
            )
        }
    }

    override fun onClick(v: View?) {
        // If the view's context resolves to no activity, the tap does nothing and nothing is
        // reported.
        val activity = ContextUtils.getActivity(v?.context)
        activity?.let {
            NotificationPermissionUtils.openSettings(it)
            ReportUtils.reportWithParams(
                context, "通知权限弹窗", "去设置",
                mapOf(Pair<String, Any>("src", "广场页顶部"))
            )
        }
    }

}
