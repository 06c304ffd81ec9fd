/*
 * Shows one small homepage ad tile: bindData puts the bean's picture into iv_senior_one and its
 * title into tv_senior_one, then passes the bean's ad item to the ExConstraintLayout base through
 * setAdItem. The layout is inflated once in the constructor, so bindData can be called repeatedly
 * to rebind the same child views.
 */
package com.alvevel.reading.app.homepage.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import cn.cydevex.ad.track.ExConstraintLayout

import app.core.AppGlobals

import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean

class HPSmallPermanentInnerView : ExConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, 2131493622, this)
    }

    fun bindData(bean: HPAdInfoBean) {
        AppGlobals.getLogger().displayScaled(
            bean.picUrl,
            findViewById<ImageView>(R.id.iv_senior_one)
        )
        findViewById<TextView>(R.id.tv_senior_one).text = bean.title
        setAdItem(bean.toAdItem())
    }
}
