/*
 * Wires the fold-state tip dialog: the close icon and the confirm text both dismiss it, and
 * confirm also sends an analytics event tagged with the lid.
 */
package cn.obvalia.talk.ui.widget

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.ReportUtils
import app.drawable.ViewIds
import com.obvalia.utils.AppContext
import com.obvalia.utils.dialog.base.DialogHost

internal class TipBuildListener(val lid: Long) : DialogHost.ChildViewListener {
    override fun onBuildChildView(dialog: DialogHost, view: View, index: Int) {
        val ivStateClose = view.findViewById<AppCompatImageView>(ViewIds.ivStateClose)
        val tvStateKnow = view.findViewById<AppCompatTextView>(ViewIds.tvStateKnow)

        // The close icon only dismisses; unlike confirm it reports nothing.
        ivStateClose.setOnClickListener(CloseClickListener(dialog))

        // Dismisses before reporting, so the dialog closes even if reporting is slow.
        tvStateKnow.setOnClickListener {
            dialog.dismiss()

            // Capacity 1 fits the single lid entry sent as a string parameter.
            val map = HashMap<String, String>(1)
            map["lid"] = lid.toString()
            ReportUtils.reportWithParams(
                    AppContext.getAppContext(),
                    "Post_report",
                    "点击折叠浮层我知道了按钮",
                    map)
        }
    }
}
