/*
 * Drop-down popup menu with two entries: one opens the collection screen and one opens the dubbing
 * screen. Each entry reports an analytics event, launches its screen and closes the popup. The
 * init block inflates the layout, makes the window focusable and dismissible by outside touches,
 * wires the clicks, then measures the content so width holds a concrete pixel value. showAt uses
 * that measured width to place the popup under an anchor view.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.analytics.ReportUtils
import app.core.res.AnimationRes
import app.core.res.LayoutRes
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.pgc.PGCCollectActivity
import cn.obvalia.talk.ui.moments.honor.pgc.PGCDubActivity
import app.widget.ViewUtils
import app.util.DeviceUtils

class MoreMenuPopup(context: Context): PopupWindow() {

    private var popupWidth:Int? = 0
    private var collectView:TextView? = null
    private var dubView:TextView? = null

    init {
        val layout = android.view.View.inflate(context, LayoutRes.growup_elect_more, null) as LinearLayout?
        setContentView(layout)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        animationStyle = AnimationRes.pop_more
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true



        (contentView as LinearLayout?)?.apply {
            collectView = findViewById<TextView>(ViewIds.tvMyCollect)
            val lineView = findViewById<View>(ViewIds.line)
            dubView = findViewById<TextView>(ViewIds.tvDub)
        }

        // The activity is resolved from the clicked view when the click happens, not from the
        // constructor context.
        collectView?.setOnClickListener{
            ReportUtils.reportTaggedDefault("Community_Home","点击我的收藏")
            PGCCollectActivity.launch(ViewUtils.getActivityFromView(collectView))
            dismiss()
        }
        dubView?.setOnClickListener{
            ReportUtils.reportTaggedDefault("My_dubbing","点击我的配音")
            PGCDubActivity.launch(ViewUtils.getActivityFromView(dubView))
            dismiss()
        }

        popupWidth = width - DeviceUtils.dpToPx(34f,context)
        // Measuring fills in measuredWidth; the !! on the next line throws if the layout failed to
        // inflate as a LinearLayout.
        layout?.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        width = layout?.measuredWidth!!
    }

    fun showAt(v: View){
        // Example: with width 300px, an anchor 100px wide and 19.5dp giving 39px, offX is -(300 -
        // 50 - 39) = -211, so the popup shifts left of the anchor's left edge.
        val offX = -(width - v.width/2 - DeviceUtils.dpToPx(19.5f,v.context))
        showAsDropDown(v, offX, 0)
    }
}
