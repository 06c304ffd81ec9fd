/*
 * Rewrites the URL links inside styled text into clickable spans that paint in one color without
 * underline and pass the link to a single click listener. ListenerLinkSpan extends ColoredLinkSpan
 * and adds the handoff of the url through the clicked view's tag.
 */
package com.alvevel.phonics.base.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

object LinkSpanHelper {

    /**
     * Returns a new builder in every path and leaves the input untouched; empty text, or text
     * without URLSpans, comes back as a plain copy, and other kinds of span are kept.
     */
    fun linkifySpans(
            originSpannedString: SpannedString, listener: View.OnClickListener?,
            color: Int): SpannableStringBuilder? {
        if (!TextUtils.isEmpty(originSpannedString)) {
            val spannableStr = SpannableStringBuilder.valueOf(
                    originSpannedString as CharSequence)
            val spans = spannableStr.getSpans(0, spannableStr.length, URLSpan::class.java)
            if (spans == null || spans.isEmpty()) {
                return SpannableStringBuilder(originSpannedString)
            }
            for (span in spans) {
                // Positions are read before removeSpan, because a removed span has no start or
                // end; the new span then covers the same range.
                val start = spannableStr.getSpanStart(span)
                val end = spannableStr.getSpanEnd(span)
                val url: String
                if (span is URLSpan) {
                    url = span.url
                    spannableStr.removeSpan(span)
                    spannableStr.setSpan(
                            ListenerLinkSpan(url, listener, color, url, color), start, end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            return spannableStr
        }
        return SpannableStringBuilder(originSpannedString)
    }

    open class ColoredLinkSpan(private var text: String, private var color: Int) : ClickableSpan() {

        override fun onClick(widget: View?) {}

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    class ListenerLinkSpan(private val url: String,
                           private val listener: View.OnClickListener?,
                           color: Int, text: String, color2: Int) : ColoredLinkSpan(
            text, color2) {

        /**
         * The url goes into the view's tag before the listener runs, so the listener reads it from
         * v.tag.
         */
        override fun onClick(widget: View?) {
            super.onClick(widget)
            widget?.tag = url
            listener?.onClick(widget)
        }
    }
}
