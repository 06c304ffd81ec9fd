/*
 * Binds one HPDataAudioListenLevel's listen fields onto an inflated pad card and makes the whole
 * card open that data's route1 when clicked. setDataInit is the only entry point. It wires the
 * click, picks the cover, starts an asynchronous background load and then fills the texts at once,
 * so the texts are already set before the background bitmap arrives. The view's context must be an
 * Activity, because the click handler casts it to one.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import app.image.ImageService
import app.util.DeviceUtils
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import app.router2.Router
import me.grantland.widget.AutofitTextView

class HPPadAudioListenLevelView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this holds
     * the card itself and its click listener covers the whole card.
     */
    private var inflatedView:View? = null

    init {
        inflatedView =
            View.inflate(context, R.layout.reading_homepage_logic_pad_audio_listen_level, this)
    }

    fun setDataInit(data: HPDataAudioListenLevel) {
        inflatedView?.setOnClickListener {
            filterShowGuestDia {
                HomepageTracker.logReadingPlanCard(data.listen.btnText1 , data.listen.route1)
                // Throws ClassCastException if the view was created with a context that is not an
                // Activity.
                Router.getInstance().open(context as Activity, data.listen.route1)
            }
        }
        // Without a picture, the background image is shown as the cover
        if (data.listen.picUrl.isEmpty()) {
            findViewById<ImageView>(R.id.hp_cn_study_cover).visibility = VISIBLE
            AppGlobals.getImageService().displayScaled(
                data.listen.backgroundUrl,
                findViewById<ImageView>(R.id.hp_cn_study_cover)
            )
        }
        // The bitmap arrives later through the callback. It replaces the outer layout's background
        // only on success, and on failure the existing background is left untouched.
        AppGlobals.getImageService().preload(data.listen.backgroundUrl,object : ImageService.ImageLoadCallback {
            override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                if (success) {
                    findViewById<ConstraintLayout>(R.id.hp_cn_study_out).background = BitmapDrawable(resources, bitmap)
                }
            }
        })
        AppGlobals.getImageService().displayScaled(data.listen.picUrl, this.findViewById<CornerImageView>(R.id.iv_pic))
        // All four corners get the same 16 dp radius, converted to pixels for this device.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context)
        )
        this.findViewById<TextView>(R.id.tv_title).text = data.listen.upDesc
        this.findViewById<AutofitTextView>(R.id.tv_name).text = data.listen.upTitle1
        // bottomDesc and bottomTitle1 are joined with no separator.
        this.findViewById<TextView>(R.id.tv_level).text = data.listen.bottomDesc + data.listen.bottomTitle1
        this.findViewById<TextView>(R.id.tv_button).text = data.listen.btnText1
        // With alreadyStudy1 = 3 and total1 = 10, the two views read 3 and /10, which together
        // show the progress as 3/10.
        this.findViewById<TextView>(R.id.tv_num).text = data.listen.alreadyStudy1.toString()
        this.findViewById<TextView>(R.id.tv_num_total).text = "/${data.listen.total1}"
    }
}
