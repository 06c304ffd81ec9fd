/*
 * A level entry in the quiz list, built by inflating a fixed layout into this RelativeLayout and
 * driven entirely by its setters. updateLevelState combines the lock and start flags into enabled
 * states, node icon and the colours of the two percent lines. The flag setters show or hide single
 * child views, and the image setters hand URLs to UniversalImageLoader. Attach and detach both put
 * ivLevel back to scale 1.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.alvevel.crazyquiz.DrawableIds
import com.alvevel.crazyquiz.LayoutIds

import app.image.UniversalImageLoader

import kotlinx.android.synthetic.main.view_item_quiz_en.view.*

class ItemQuizEnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        // Inflation has to run before any member touches a synthetic view, so it sits in the first
        // init block.
        inflate(context, LayoutIds.view_item_quiz_en, this)
    }

    val VALUE_SCALE_BREATH_FACTOR = 1.08f
    val VALUE_SCALE_DOWN_FACTOR = 0.75f
    private val PERCENT_LINE_COLOR_SELECTED = Color.parseColor("#FFD645")
    private val PERCENT_LINE_COLOR_UNSELECTED = Color.parseColor("#FF8058")


    // With setDisableWithImg false, enableLevelBoard can keep ivLevel enabled for a locked level:
    // isLocked=true and enableLevelBoard=true give an enabled ivLevel but a disabled tvListBoard.
    fun updateLevelState(showStart: Boolean, isLocked: Boolean, setDisableWithImg: Boolean, enableLevelBoard: Boolean) {
        if (setDisableWithImg) {
            ivLevel.setEnabled(!isLocked)
        } else {
            ivLevel.setEnabled(!isLocked || enableLevelBoard)
        }
        tvListBoard.setEnabled(!isLocked)

        if (showStart) {
            ivStartGame.visibility = View.VISIBLE
        } else {
            ivStartGame.visibility = View.INVISIBLE
        }
        if (isLocked) {
            ivGameNode.setImageResource(DrawableIds.ic_quiz_home_level_node)
            vPercentLeft.setBackgroundColor(PERCENT_LINE_COLOR_UNSELECTED)
            vPercentRight.setBackgroundColor(PERCENT_LINE_COLOR_UNSELECTED)
        } else {
            ivGameNode.setImageResource(DrawableIds.ic_quiz_home_level_node_current)
            vPercentLeft.setBackgroundColor(PERCENT_LINE_COLOR_SELECTED)
            vPercentRight.setBackgroundColor(PERCENT_LINE_COLOR_SELECTED)
        }

        // This runs after the lock branch and overrides its colours: with showStart the left line
        // is always the selected colour and the right line the unselected one, whatever isLocked
        // is.
        if (showStart) {
            vPercentLeft.setBackgroundColor(PERCENT_LINE_COLOR_SELECTED)
            vPercentRight.setBackgroundColor(PERCENT_LINE_COLOR_UNSELECTED)
        }
    }

    // ivLevel starts at natural size whatever scale was left on it before.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ivLevel.scaleX = 1f
        ivLevel.scaleY = 1f
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ivLevel.scaleX = 1f
        ivLevel.scaleY = 1f
    }

    // GONE rather than INVISIBLE, so the hidden right line takes no space on the last item.
    fun setIsEndItem(isEndItem: Boolean) {
        vPercentRight.visibility = if (isEndItem) View.GONE else View.VISIBLE
    }

    fun setIsFirstItem(isFirstItem: Boolean) {
        vPercentLeft.visibility = if (isFirstItem) View.GONE else View.VISIBLE
    }

    fun setIsSelected(isSelectedItem: Boolean) {
        if (isSelectedItem) {
            ivSelectedBg.visibility = View.VISIBLE
        } else {
            ivSelectedBg.visibility = View.GONE
        }
    }

    fun setIsVip(isVip: Boolean) {
        ivLevelVip.visibility = if (isVip) View.VISIBLE else View.GONE
    }


    // ivLevel and ivStartGame share one listener; it can tell them apart by the clicked view's id.
    fun setItemClickListener(clickListener: OnClickListener) {
        ivLevel.setOnClickListener(clickListener)
        ivStartGame.setOnClickListener(clickListener)
    }

    // The level number is embedded in the fixed board label.
    fun setLevel(level: Int) {
        tvListBoard.text = "LV.${level}排行榜"
    }

    fun setLevelBoardListener(clickListener: OnClickListener) {
        tvListBoard.setOnClickListener(clickListener)
    }

    fun setLevelImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivLevel)
    }

    fun setLevelNameImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, tvLevelName)
    }

    fun setShowBreath(showBreath: Boolean) {
    }

    fun setStarImg(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivStar)
    }

    fun setBackgroundImg(url: String?) {}


}
