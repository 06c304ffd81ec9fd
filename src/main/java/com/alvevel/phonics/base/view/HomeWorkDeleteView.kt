/*
 * Turns the dialog shell from BaseDialogView into a delete confirmation by looking up the title,
 * the hints container and two buttons by id and restyling them in red tones. Each lookup expects
 * the base class to have already created a view of that id and type by the time this init runs.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.core2.ColorRes2
import app.core2.ViewIds
import app.core.resources.shared.util.dpToPx
import app.core.resources.shared.util.newLinearLayoutParamsWithDefaults
import app.resources.util.parseColor
import app.resources.util.setTextSizeDp
import app.core.resources.shared.util.textColorRes
import app.core.resources.shared.util.withAlpha

class HomeWorkDeleteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): BaseDialogView(context, attrs, defStyleAttr) {

    init {
        findViewById<MTextView>(ViewIds.title).apply {
            text = "温馨提示"
            setTextColorRes(ColorRes2.orange_ff5534)
            setTextSizeSp(22)
        }
        // Appends a centred 16dp message line after any children the hints container already has.
        findViewById<LinearLayout>(ViewIds.hints).apply {
            TextView(context).apply {
                textColorRes = ColorRes2.text_color_66
                setTextSizeDp(16)
                text = "确定删除吗？"
                gravity = Gravity.CENTER
            }.let { addView(it, newLinearLayoutParamsWithDefaults()) }
        }

        // The negative button keeps whatever text the base view gave it and only gets a new
        // background, colour and size; the positive button also gets its label.
        findViewById<MTextView>(ViewIds.negative).apply {
            background = GradientBackground(
                "#FF5534".parseColor().withAlpha(20),
                dpToPx(this, 24)
            )
            setTextColorRes(ColorRes2.orange_ff5534)
            setTextSizeSp(18)
        }
        findViewById<MTextView>(ViewIds.positive).apply {
            background = GradientBackground(
                "#FF5534".parseColor(),
                dpToPx(this, 24)
            )
            setTextColorRes(ColorRes2.white)
            setTextSizeSp(18)
            text = "确定"
        }
    }

}
