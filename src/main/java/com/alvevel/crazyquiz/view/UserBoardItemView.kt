/*
 * Fills one leaderboard row: rank, user name, avatar, elapsed time and star count. Each setter
 * writes one child view found through an id cache, so a recycled row can be refilled by calling
 * the setters again. Row 0 shows no rank text, and rows 1 to 3 get their own rank image. Every
 * other rank clears the image. The current user's name gets a highlight color; other names are
 * white.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.UniversalImageLoader
import com.alvevel.crazyquiz.DrawableIds
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

class UserBoardItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : RelativeLayout(context, attributeSet) {

    init {
        inflate(context, LayoutIds.view_user_board_item, this)
    }

    fun setIsMyself(isMyself: Boolean) {
        if (isMyself) {
            (findCachedView(ViewIds.tvUserName) as TextView).setTextColor(Color.parseColor("#FFF966"))
        } else {
            (findCachedView(ViewIds.tvUserName) as TextView).setTextColor(Color.WHITE)
        }
    }

    /**
     * Rank 0 ends with empty text, and ranks 1 to 3 also get their rank images. For example, rank
     * 5 shows "5" with no image, and a negative rank shows its number with no image.
     */
    fun setNum(num: Int) {
        (findCachedView(ViewIds.tvNum) as TextView).text = "$num"

        if (num == 0) {
            (findCachedView(ViewIds.tvNum) as TextView).text = ""
        }

        if (num == 1) {
            (findCachedView(ViewIds.ivNumCover) as ImageView).setImageResource(DrawableIds.ic_quiz_user_board_level_1)
        } else if (num == 2) {
            (findCachedView(ViewIds.ivNumCover) as ImageView).setImageResource(DrawableIds.ic_quiz_user_board_level_2)
        } else if (num == 3) {
            (findCachedView(ViewIds.ivNumCover) as ImageView).setImageResource(DrawableIds.ic_quiz_user_board_level_3)
        } else {
            (findCachedView(ViewIds.ivNumCover) as ImageView).setImageDrawable(null)
        }
    }

    fun setUserName(name: String?) {
        (findCachedView(ViewIds.tvUserName) as TextView).text = name
    }

    /**
     * Whole seconds, then hundredths cut from the millisecond remainder. For example, 12345 gives
     * "12.34s", 5070 gives "05.07s" and 123456 gives "123.45s", because %02d sets only a minimum
     * width.
     */
    fun setCostTime(costTimeMS: Long) {
        (findCachedView(ViewIds.tvCoastTime) as TextView).text = "${String.format("%02d.%02ds", costTimeMS / 1000, ((costTimeMS % 1000) / 10).toInt())}"
    }

    fun setAvatar(avatarUrl: String?) {
        UniversalImageLoader.getInstance().displayDefault(avatarUrl, findCachedView(ViewIds.ivAvatar) as RoundImageView)
    }

    fun setShowDividerLine(show: Boolean) {
        // Throws if the layout has no vDivider.
        findCachedView(ViewIds.vDivider)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Prefixes the star count with "X", so 3 shows "X3".
     */
    fun setStartNum(num: Int) {
        (findCachedView(ViewIds.tvStar) as TextView).text = "X$num"
    }

    fun setRootViewVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so a hidden row still takes up its space in the layout.
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Lazily created id-to-view cache; ids missing from the layout store null and are searched
     * again on each call.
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
