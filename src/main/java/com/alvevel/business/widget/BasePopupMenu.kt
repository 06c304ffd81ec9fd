/*
 * Wraps a popup built from a menu layout whose container receives content from subclasses.
 * setContent places and measures that content, and the show methods use the measured size to pick
 * a side and an offset. setContent must run before any show call, because the offsets read the
 * measured width and height. Each side sets its own background and animation style.
 */
package com.alvevel.business.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.network.R
import app.util.DeviceUtils

open class BasePopupMenu(protected val context: Context) : PopupWindow() {

    private var llContainer: FrameLayout? = null

    init {
        val view = View.inflate(context, R.layout.window_more_menu, null)
        contentView = view
        width = FrameLayout.LayoutParams.WRAP_CONTENT
        height = FrameLayout.LayoutParams.WRAP_CONTENT
        // A transparent background together with outside-touchable lets a tap outside the menu
        // dismiss it.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // The later non-null assertions throw if the layout lacks this id.
        llContainer = contentView?.findViewById(R.id.llContainer)
    }

    fun setContent(contentView: View) {
        llContainer?.removeAllViews()
        llContainer?.addView(contentView)
        llContainer?.measure(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Fixes the popup width to the measured content width, which the horizontal offsets below
        // also depend on.
        width = llContainer!!.measuredWidth
    }

    /**
     * 弹出的位置智能选择
     */
    fun showSmart(anchor: View, ) {
        // Space is measured from the anchor's bottom to the window's bottom in window coordinates.
        // Example: window height 1920 and anchor bottom at 1700 leave 220, so a 300 px menu opens above.
        val screenHeight = anchor.rootView.height
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val spaceBelow = screenHeight - location[1] - anchor.height
        val pwHeight = llContainer!!.measuredHeight
        if (spaceBelow < pwHeight) {
            showPopUp(anchor)
        } else {
            showPopDown(anchor)
        }
    }

    /**
     * 显示在view的下方
     */
    fun showPopDown(anchor: View) {
        val margin = DeviceUtils.dpToPx(19.5f, context)
        // With menu width 300, anchor width 100 and a margin of 60 px, offsetX is 190. The menu
        // then starts 190 px left of the anchor, which puts the anchor's centre 60 px from the
        // menu's right edge.
        val offsetX = llContainer!!.measuredWidth - anchor.width / 2 - margin
        llContainer?.setBackgroundResource(R.drawable.bg_window_pop_down)
        animationStyle = R.style.windowPopDown
        showAsDropDown(anchor, -offsetX, 0)
    }

    /**
     * 显示在view的上方
     */
    fun showPopUp(anchor: View) {
        val margin = DeviceUtils.dpToPx(19.5f, context)
        val offsetX = llContainer!!.measuredWidth - anchor.width / 2 - margin
        // With menu height 200 and anchor height 80, the drop-down shifts up by 280 from the
        // anchor bottom, so the menu's bottom meets the anchor's top.
        val offsetY = llContainer!!.measuredHeight + anchor.height
        llContainer?.setBackgroundResource(R.drawable.bg_window_pop_up)
        animationStyle = R.style.windowPopUp
        showAsDropDown(anchor, -offsetX, -offsetY)
    }
}
