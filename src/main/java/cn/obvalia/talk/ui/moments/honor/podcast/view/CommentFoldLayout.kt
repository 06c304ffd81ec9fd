/*
 * A toggle row for folded comments. Tapping either the label or the arrow flips the folded flag,
 * swaps the arrow icon and label text, and then notifies the listener. The question icon only
 * forwards onActionClick. setFoldUI applies the same visuals without any callbacks, so the host
 * can sync the row to its own state.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds

import me.jessyan.autosize.utils.ScreenUtils

class CommentFoldLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnFoldActionListener {
        fun onActionClick()

        fun onFolded()

        fun onUnfolded()
    }

    /**
     * This is the single fold state that both toggle handlers read. It starts true, so the first
     * tap unfolds.
     */
    private var folded: Boolean = true

    var actionClickListener: OnFoldActionListener? = null

    fun setFoldCommentCount(count: Long) {
    }

    init {
        inflate(context, LayoutRes2.growup_comment_fold_layout, this)
        val size = ScreenUtils.getScreenSize(context)
        // The first child is stretched to the full screen width, for example 1080 px on a
        // 1080-wide screen, whatever width the parent offers.
        getChildAt(0).layoutParams.width = size[0]
        findViewById<TextView>(ViewIds.tvFold)!!.setOnClickListener {
            if (folded) {
                setUnfolded()
            } else {
                setFolded()
            }
        }
        findViewById<ImageView>(ViewIds.ivFold)!!.setOnClickListener {
            if (folded) {
                setUnfolded()
            } else {
                setFolded()
            }
        }
        findViewById<ImageView>(ViewIds.ivFoldQuestion)!!.setOnClickListener {
            actionClickListener?.onActionClick()
        }
    }

    private fun setFolded() {
        folded = true
        findViewById<ImageView>(ViewIds.ivFold)!!.setImageResource(DrawableIds.growup_down_fold)
        findViewById<TextView>(ViewIds.tvFold)!!.text = "展开折叠评论"
        // The listener is notified only after the flag, icon and text have changed.
        actionClickListener?.onFolded()
    }

    private fun setUnfolded() {
        folded = false
        findViewById<ImageView>(ViewIds.ivFold)!!.setImageResource(DrawableIds.growup_up_fold)
        findViewById<TextView>(ViewIds.tvFold)!!.text = "收起折叠评论"
        actionClickListener?.onUnfolded()
    }

    /**
     * Unlike the tap path, this sets only the flag and visuals and never calls the listener.
     */
    fun setFoldUI(isFold: Boolean) {
        if (isFold){
            folded = true
            findViewById<ImageView>(ViewIds.ivFold)!!.setImageResource(DrawableIds.growup_down_fold)
            findViewById<TextView>(ViewIds.tvFold)!!.text = "展开折叠评论"
        }else{
            folded = false
            findViewById<ImageView>(ViewIds.ivFold)!!.setImageResource(DrawableIds.growup_up_fold)
            findViewById<TextView>(ViewIds.tvFold)!!.text = "收起折叠评论"
        }
    }
}
