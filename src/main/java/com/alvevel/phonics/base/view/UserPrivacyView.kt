/*
 * Privacy dialog body whose text links open in WebViewActivity with their url.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.core2.ColorRes2
import app.core2.LayoutRes2
import cn.cydevex.webview.WebViewActivity
import kotlinx.android.synthetic.main.dlg_user_pricacy.view.*

class UserPrivacyView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    init {
        inflate(context, LayoutRes2.dlg_user_pricacy, this)
        content1.setLinkTextColor(resources.getColor(ColorRes2.blue_new))
        // Only styled text carries URLSpans; for that text, each link is recolored and its click
        // opens WebViewActivity with the url the span puts in the view's tag.
        if (content1.text is SpannedString) {
            content1.text =
                LinkSpanHelper.linkifySpans((content1.text as SpannedString), View.OnClickListener { v: View ->
                    WebViewActivity.startWithUrl(context, (v.tag as String?))
                }, resources.getColor(ColorRes2.c_ffaf00))
        }
        // ClickableSpan clicks are delivered only when the TextView has LinkMovementMethod.
        content1.movementMethod = LinkMovementMethod.getInstance()
        val paint = content1.paint
        // Turns off underlining for the whole TextView paint.
        paint.isUnderlineText = false

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
}
