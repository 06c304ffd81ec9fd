/*
 * Shows the homepage card for daily word memorising: a background image, a picture, title texts, a
 * progress count and a start button, all taken from the word field of an HPDataWord. The layout is
 * inflated once in the constructor and its root is kept in rootView. setDataInit then fills every
 * child and sets the root's click handler. A click passes through the guest gate, logs the start,
 * builds a router intent and hands it to CardNavigator.log.
 */
package com.alvevel.reading.app.homepage.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.core.AppGlobals
import app.image.ImageService
import app.util.DeviceUtils

import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.cardreport.ActionLogger as CardNavigator
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import app.router2.Router

class HPRememberWordsView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        // inflate with this as parent returns the parent, so rootView refers to this view itself;
        // the field's null initializer has already run by the time this body assigns it.
        rootView = inflate(context, 2131493307, this)
    }

    private var rootView: View? = null

    @SuppressLint("SetTextI18n")
    fun setDataInit(data: HPDataWord) {
        // The background arrives through a callback, and only a successful load replaces the
        // hp_card_out background, so a failed load leaves the layout's own background in place.
        AppGlobals.getLogger()
            .preload(data.word.backgroundUrl, object : ImageService.ImageLoadCallback {
                override fun onResult(success: Boolean, image: Bitmap?, tip: String?) {
                    if (success) {
                        findViewById<ConstraintLayout>(R.id.hp_card_out).background =
                            BitmapDrawable(resources, image)
                    }

                }
            })
        AppGlobals.getLogger().displayScaled(
            data.word.picUrl,
            findViewById<CornerImageView>(R.id.iv_pic)
        )
        // All four corners get the same 16dp radius, converted to pixels for this device.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context)
        )
        val mTitle = findViewById<TextView>(R.id.tv_title)
        mTitle.text = data.word.upDesc
        val name = findViewById<TextView>(R.id.tv_name)
        name.text = data.word.upTitle1
        val mLevel = findViewById<TextView>(R.id.tv_level)
        // The level line joins bottomDesc and bottomTitle1 with no separator; this concatenation
        // and the ones below are why SetTextI18n is suppressed on the method.
        mLevel.text = data.word.bottomDesc + data.word.bottomTitle1
        val startText = findViewById<TextView>(R.id.tv_button)
        startText.text = data.word.btnText1
        val learnCount = findViewById<TextView>(R.id.tv_num)
        learnCount.text = data.word.alreadyStudy1.toString()
        val learnCountAll = findViewById<TextView>(R.id.tv_num_total)
        // Progress is split over two views: with alreadyStudy1 = 12 and total1 = 50, tv_num reads
        // 12 and tv_num_total reads /50.
        learnCountAll.text = "/" + data.word.total1.toString()
        // Each call replaces the previous listener, so a click always uses the data from the
        // latest binding.
        rootView?.setOnClickListener {
            filterShowGuestDia {
                // The log takes upTitle and alreadyStudy, while the texts shown above come from
                // upTitle1 and alreadyStudy1; route1 is used for both the log and the intent.
                HomepageTracker.logWordListStart(
                    data.word.route1, data.word.upTitle, data.word.alreadyStudy)
                val action  =
                    Router.getInstance().createIntent(context as Activity, data.word.route1)
                // The intent is not started in this method; it is handed to CardNavigator.log
                // together with three fixed strings.
                CardNavigator.log(action, "1012", "首页模块", "每日学记单词点击跳转失败")
            }
        }
    }
}
