/*
 * A feed card that shows an image post: it inflates its layout, stretches the root child to the
 * screen width, and fills each child widget from feed data. Each bind or set method finds its own
 * child view by id and passes data to it. setMediaInfo also picks the picture area's aspect ratio
 * from the post's reported width and height. The methods touch separate views and share no state
 * here beyond feedType, so callers can use them in any order.
 */
package cn.obvalia.talk.square.card

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.square.card.element.CardBottomActionLayout
import cn.obvalia.talk.square.card.element.CardHeadUserLayout
import cn.obvalia.talk.square.card.element.CardLabelLayout
import cn.obvalia.talk.square.card.element.CardPictureLayout
import cn.obvalia.talk.square.report.SquareFeedPresenter
import cn.obvalia.talk.ui.moments.model.square.KeywordData
import cn.obvalia.talk.ui.moments.model.square.LabelData
import cn.obvalia.talk.ui.moments.model.square.LiveInfo
import cn.obvalia.talk.ui.moments.model.square.UserData
import com.alvevel.business.util.span.SpanUtils
import me.jessyan.autosize.utils.ScreenUtils

class CardImageItem : ConstraintLayout, SquareFeedPresenter.Typed {

    /**
     * Returned as the presenter's type. It stays 0 until the caller sets it.
     */
    var feedType: Long = 0

    override val type: Long
        get() = feedType

    constructor(context: Context,  attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        View.inflate(context,  LayoutRes2.growup_card_image_item, this)
        // sizes[0] is the screen width. The inflated root, which is child 0 because inflate
        // attaches it to this empty layout, is forced to that width whatever the parent offers.
        val sizes: IntArray = ScreenUtils.getScreenSize(context)
        val card = getChildAt(0)
        card.layoutParams.width = sizes[0]
    }

    constructor(context: Context,  attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Both fields are assigned before setBottomBtnStatus runs, so the layout already holds this
     * post's data when it updates its button state. If the view is missing, nothing happens.
     */
    fun bindBottomAction(liveInfo: LiveInfo?, userData: UserData?) {
        val perpaidContentActionLayoutImg: CardBottomActionLayout? = findViewById(ViewIds.contentBottomActionLayout)
        perpaidContentActionLayoutImg?.mLiveInfo = liveInfo
        perpaidContentActionLayoutImg?.mUserData = userData
        perpaidContentActionLayoutImg?.setBottomBtnStatus(liveInfo)
    }
    fun setContentDesc(best: Boolean,content: String?){
        if (!TextUtils.isEmpty(content)) {
            // append adds to the existing text, so the view is cleared first; otherwise a reused
            // card would keep the previous post's text in front of the new one.
            findViewById<TextView>(ViewIds.tvContentDesc)?.setText("")
            if (best) {
                val spannableString=SpannableString("精选 · ")
                // The bold span covers only the fixed prefix. The colored copy returned by
                // SpanUtils is appended, then the plain content follows it.
                spannableString.setSpan(StyleSpan(Typeface.BOLD),0,spannableString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val colorSpan=SpanUtils.setColorSpan(0, spannableString.length, spannableString, Color.parseColor("#333333"))
                findViewById<TextView>(ViewIds.tvContentDesc)?.append(colorSpan)
                findViewById<TextView>(ViewIds.tvContentDesc)?.append(content)
            } else {
                findViewById<TextView>(ViewIds.tvContentDesc)?.setText(content)
            }
            findViewById<TextView>(ViewIds.tvContentDesc)?.setVisibility(View.VISIBLE)
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either hides the description.
            findViewById<TextView>(ViewIds.tvContentDesc)?.visibility = View.GONE
        }
    }

    fun bindHeadUser(liveInfo: LiveInfo?, userData: UserData?) {
        val headUserLayout: CardHeadUserLayout? = findViewById(ViewIds.headUserLayout)
        headUserLayout?.mUserData = userData
        headUserLayout?.mLiveInfo = liveInfo
        headUserLayout?.bindUser(userData)
    }

    fun bindLabels(label: LabelData?,keyword: KeywordData?){
        val labelImg: CardLabelLayout = findViewById(ViewIds.contentLabelLayout)
        labelImg.bindLabels(label,keyword)
    }
    /**
     * A null liveInfo changes nothing, so the picture views keep whatever they last showed.
     */
    fun setMediaInfo(liveInfo: LiveInfo?) {
        if (liveInfo != null) {
            val picInfoLayout: CardPictureLayout? = findViewById(ViewIds.cardPicLayout)
            // A null picture list gives a count of 0 and a null cover through getOrNull.
            picInfoLayout?.setPicCount(liveInfo.pictures?.size ?: 0)
            picInfoLayout?.setPicCover(liveInfo.pictures?.getOrNull(0)?.origin)
            adjustPictureRatio(liveInfo.cwidth, liveInfo.cheight)
        }
    }

    // Tall pictures are shown square, very wide ones at 16:9, the rest at their own ratio
    private fun adjustPictureRatio(width: Int, height: Int) {
        if (width != 0 && height != 0) {
            // Worked values: 1080 wide by 1920 high gives 1.78, which is shown as 1:1. 1920 by 800
            // gives 0.417, below 0.5625 (that is 9/16), so it is shown as 16:9. 1200 by 900 gives
            // 0.75, which keeps "1200:900". A ratio of exactly 1.0 or 0.5625 falls to the last
            // branch, and the result looks the same.
            val ratio: Float = height.toFloat() / width
            if (ratio > 1.0f) {
                val layoutParams: ConstraintLayout.LayoutParams? = (findViewById<View>(ViewIds.cardPicLayout)?.getLayoutParams() as? LayoutParams)
                layoutParams?.dimensionRatio = "1:1"
            } else if (ratio < 0.5625f) {
                val layoutParams: ConstraintLayout.LayoutParams? = (findViewById<View>(ViewIds.cardPicLayout)?.getLayoutParams() as? LayoutParams)
                layoutParams?.dimensionRatio = "16:9"
            } else {
                val layoutParams: ConstraintLayout.LayoutParams? = (findViewById<View>(ViewIds.cardPicLayout)?.getLayoutParams() as? LayoutParams)
                // dimensionRatio reads "width:height", so the width comes first even though the
                // ratio above is height over width.
                layoutParams?.dimensionRatio = width.toString() + ":" + height.toString()
            }
        }
    }
}
