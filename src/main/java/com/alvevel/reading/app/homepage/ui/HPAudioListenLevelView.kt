/*
 * Shows a homepage card for the audio listening level, filled from one HPDataAudioListenLevel.
 * setDataInit installs a click handler, loads the cover, picture and background images, and sets
 * the texts. On click, the tracker log and the route opening run inside filterShowGuestDia. The
 * card's background is applied later by a preload callback, and only if that load succeeds.
 */
package com.alvevel.reading.app.homepage.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ImageService
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import me.grantland.widget.AutofitTextView
import app.router2.Router

class HPAudioListenLevelView : ConstraintLayout {
    private var contentView: View? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // View.inflate with this as root attaches the layout to this view and returns the root. So
        // contentView is this card itself, and its click listener covers the whole card.
        contentView = View.inflate(context, R.layout.reading_homepage_view_audio_listen_level, this)
    }

    /**
     * 初始化数据和布局
     */
    fun setDataInit(data: HPDataAudioListenLevel) {
        // Each call replaces the previous listener, and the lambda captures this call's data, so a
        // click always uses the most recently bound item.
        contentView?.setOnClickListener() {
            filterShowGuestDia {
                HomepageTracker.logReadingPlanCard(
                    data.listen.btnText1, data.listen.route1
                )
                // The cast requires the view's context to be an Activity; any other context throws
                // ClassCastException when the card is clicked.
                Router.get().open(context as Activity, data.listen.route1)
            }

        }
        // With no picture URL, the cover image is made visible and shows the background URL
        // instead.
        if (data.listen.picUrl.isEmpty()){
            findViewById<ImageView>(R.id.hp_cn_study_cover).visibility = View.VISIBLE
            AppGlobals.getImageService().displayScaled(
                data.listen.backgroundUrl, findViewById(
                    R.id.hp_cn_study_cover
                )
            )
        }
        AppGlobals.getImageService()
            .preload(data.listen.backgroundUrl, object : ImageService.ImageLoadCallback {
                override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                    // On failure the container keeps whatever background it already had.
                    if (success) {
                        findViewById<ViewGroup>(R.id.hp_cn_study_out).background =
                            BitmapDrawable(resources, bitmap)
                    }
                }
            })
        AppGlobals.getImageService().displayScaled(data.listen.picUrl,findViewById(R.id.iv_pic))
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(
            DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context)
        )
        findViewById<TextView>(R.id.tv_title).text = data.listen.upDesc
        findViewById<AutofitTextView>(R.id.tv_name).text = data.listen.upTitle1
        // The two parts are joined with no separator, so "Level " and "3" give "Level 3".
        findViewById<TextView>(R.id.tv_level).text = data.listen.bottomDesc + data.listen.bottomTitle1
        findViewById<TextView>(R.id.tv_button).text = data.listen.btnText1
        // Count and total go into separate views, so 3 done out of 10 shows "3" and "/10".
        findViewById<TextView>(R.id.tv_num).text = data.listen.alreadyStudy1.toString()
        findViewById<TextView>(R.id.tv_num_total).text = "/" + data.listen.total1
    }

}
