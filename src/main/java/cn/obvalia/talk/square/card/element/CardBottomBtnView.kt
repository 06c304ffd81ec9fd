/*
 * Displays one icon with an optional count or label and serves as a button in the card's bottom
 * bar. The icon and text views are looked up once, right after inflating, and every setter reuses
 * them. The setters tolerate missing child views because each access goes through a null-safe
 * call.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter

class CardBottomBtnView : RelativeLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var iconView: ImageView? = null
    private var textView: TextView? = null

    init {
        inflate(this@CardBottomBtnView.context, LayoutRes2.growup_view_card_bottom_btn, this)
        iconView = findViewById(ViewIds.icon)
        textView = findViewById(ViewIds.text)
    }

    /**
     * Zero and negative counts hide the text instead of showing 0. The formatted text is still set
     * before the view is hidden.
     */
    fun setCount(count: Long) {
        textView?.run {
            textView?.text = CountFormatter.formatCount(count)
        }
        if (count <= 0) {
            textView?.visibility = View.GONE;
        } else {
            textView?.visibility = View.VISIBLE;
        }
    }

    fun setIconResId(resId: Int) {
        iconView?.setImageResource(resId)
    }

    /**
     * The selected state lets a selector drawable, such as the like icon, switch its image.
     */
    fun setIconSelected(selected: Boolean) {
        iconView?.run {
            iconView?.isSelected = selected
        }
    }

    fun setText(text: String?) {
        textView?.run {
            textView?.text = text
        }
    }

}
