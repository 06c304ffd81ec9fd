/*
 * Renders the pad homepage's daily word card from an HPDataWord: an asynchronously loaded
 * background, a rounded picture, title texts, a button label and a studied count over a total. The
 * constructor only inflates the layout, so setDataInit must be called to bind any data. A click
 * anywhere on the card passes through the guest filter, logs to HomepageTracker and hands the
 * route intent to ActionLogger.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ImageService
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import com.alvevel.reading.app.cardreport.ActionLogger as CardNavigator
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

/**
 * pad每日记
 */
class HPPadRememberWordsView : ConstraintLayout {
    private var rootView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        // inflate with this as the parent returns this view itself, so rootView is the card
        // container and the click listener set on it below covers the whole card.
        rootView =
            inflate(context, R.layout.view_remember_classic_poetry_layout, this)
    }

    fun setDataInit(data: HPDataWord) {
        // The background is applied only from the preload callback on success; on failure the
        // layout's own background stays.
        AppGlobals.getLogger()
            .preload(data.word.backgroundUrl, object : ImageService.ImageLoadCallback {
                override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                    if (success) {
                        findViewById<ConstraintLayout>(R.id.hp_card_out).background =
                            BitmapDrawable(resources, bitmap)
                    }
                }
            })
        AppGlobals.getLogger()
            .displayScaled(data.word.picUrl, findViewById<CornerImageView>(R.id.iv_pic))
        // All four corners use 16dp converted to pixels for the current screen density.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context))
        findViewById<TextView>(R.id.tv_title).setText(data.word.upDesc)
        findViewById<TextView>(R.id.tv_name).setText(data.word.upTitle1)
        // bottomDesc and bottomTitle1 are joined with no separator.
        findViewById<TextView>(R.id.tv_level).setText(data.word.bottomDesc + data.word.bottomTitle1)
        findViewById<TextView>(R.id.tv_button).setText(data.word.btnText1)
        // Count and total go to separate views; for example, alreadyStudy1 = 5 and total1 = 20
        // show "5" and "/20".
        findViewById<TextView>(R.id.tv_num).setText("${data.word.alreadyStudy1}")
        findViewById<TextView>(R.id.tv_num_total).setText("/${data.word.total1}")
        // Each call replaces the listener, so a click always uses the data from the latest
        // setDataInit call.
        rootView?.setOnClickListener {
            filterShowGuestDia {
                HomepageTracker.logWordListStart(
                    data.word.route1,
                    data.word.upTitle,
                    data.word.alreadyStudy
                )
                // context is cast to Activity for the route lookup, so this view has to be created
                // with an Activity context. The resulting intent goes to ActionLogger's log
                // together with fixed strings.
                CardNavigator.log(
                    Router.getInstance().getRouteIntent(context as Activity, data.word.route1),
                    "1012", "首页模块",
                    "每日学PAD记单词点击跳转失败"
                )
            }
        }
    }
}
