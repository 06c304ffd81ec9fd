/*
 * Builds the end-of-video panel with save, share, quit and close buttons and a toggleable check
 * row, all routed through one click handler by view id. Save, share and quit call
 * `onCloseListener`; the close icon calls `onDismissListener`. Each action also records a stats
 * event. Save and share act on `filePath`, so callers set it before the panel can be clicked. Text
 * and icon sizes are scaled in `init` from the device's short side.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ContextUtils
import app.util.DeviceUtils
import com.alvevel.crazyquiz.CrazyQuizStats
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.QuizDialogs
import com.alvevel.crazyquiz.ViewIds

class QuizVideoExitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs),
    View.OnClickListener {

    init {
        inflate(context, LayoutIds.view_quiz_video_exit, this)
        (findCachedView(ViewIds.ivSave) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.ivClose) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.ivQuit) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.ivShare) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.llCheck) as LinearLayout).setOnClickListener(this)
        (findCachedView(ViewIds.ivCheck) as ImageView).isSelected = true

        // All sizes below scale with the short side. For example, at 1080px the quit label is
        // 34.56px, the check icon 32px and the check text 29.16px.
        val width = DeviceUtils.getShortSide(context)
        (findCachedView(ViewIds.tvQuitLabel) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            width * 0.032f
        )

        val ichWidth = (width * 0.03f).toInt()
        (findCachedView(ViewIds.ivCheck) as ImageView).layoutParams.width = ichWidth
        (findCachedView(ViewIds.ivCheck) as ImageView).layoutParams.height = ichWidth

        (findCachedView(ViewIds.tvCheck) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            width * 0.027f
        )

        // The close icon is 9.6% of the short side plus 12dp wide, and 12dp taller than that. At
        // 1080px and a 36px value for 12dp, that gives 139x175px.
        val ivCloseWidth = ((width * 0.096f).toInt() + DeviceUtils.dpToPx(12f, context))
        (findCachedView(ViewIds.ivClose) as ImageView).layoutParams.width = ivCloseWidth
        (findCachedView(ViewIds.ivClose) as ImageView).layoutParams.height =
            ivCloseWidth + DeviceUtils.dpToPx(12f, context)
    }

    var onCloseListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null


    var filePath: String = ""

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.ivSave) {
            // On save, the panel closes before the save starts; on share, the share starts first
            // and the close follows.
            onCloseListener?.invoke()
            QuizDialogs.saveVideo(filePath)
            CrazyQuizStats.trackVideoSaveClick()
        } else if (id == ViewIds.llCheck) {
            (findCachedView(ViewIds.ivCheck) as ImageView).isSelected =
                !(findCachedView(ViewIds.ivCheck) as ImageView).isSelected
        } else if (id == ViewIds.ivShare) {
            // `v` can't be null here because its id matched. The host activity is taken from the
            // clicked view's context.
            QuizDialogs.saveVideoAndShare(
                filePath,
                (findCachedView(ViewIds.ivCheck) as ImageView).isSelected,
                ContextUtils.getActivity(v!!.context)
            )
            onCloseListener?.invoke()
            CrazyQuizStats.trackVideoShareClick((findCachedView(ViewIds.ivCheck) as ImageView).isSelected)
        } else if (id == ViewIds.ivQuit) {
            onCloseListener?.invoke()
            CrazyQuizStats.trackVideoExitClick()
        } else if (id == ViewIds.ivClose) {
            // Only the close icon uses the dismiss callback instead of the close callback.
            onDismissListener?.invoke()
            CrazyQuizStats.trackVideoCloseClick()
        }
    }


    /**
     * Lazily built id-to-view cache; a lookup that returns null is not kept and is retried on the
     * next call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
