/*
 * Binds a reading plan card from HPDataENStudy.studyBean in the same way as HPDailyLearnView, but
 * with fewer fields. A click tracks the card and opens route1, the background loads asynchronously
 * into the outer container, and the picture and three texts are filled. There is no cover
 * fallback, and upTitle1 goes to tv_title while upDesc goes to tv_name.
 */
package com.alvevel.reading.app.homepage.ui

import com.alvevel.business.widget.CornerImageView
import android.widget.TextView
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ImageService.ImageLoadCallback
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

class HPENStudyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Holds this view itself, since inflate attaches the layout to this and returns the root.
     */
    private var view: View? = inflate(context, R.layout.hp_item_en_study, this)

    // The views of hp_item_en_study.
    private val hp_cn_study_out: ConstraintLayout get() = findViewById(R.id.hp_cn_study_out)
    private val iv_pic: CornerImageView get() = findViewById(R.id.iv_pic)
    private val tv_title: TextView get() = findViewById(R.id.tv_title)
    private val tv_name: TextView get() = findViewById(R.id.tv_name)
    private val tv_level: TextView get() = findViewById(R.id.tv_level)
    private val tv_button: TextView get() = findViewById(R.id.tv_button)
    fun setDataInit(data: HPDataENStudy) {
        // Tracking runs before navigation; the cast needs the view's context to be an Activity.
        view?.setOnClickListener {
            filterShowGuestDia {
                HomepageTracker.logReadingPlanCard(data.studyBean.btnText1, data.studyBean.route1)
                Router.getInstance().open(context as Activity, data.studyBean.route1)
            }
        }
        // A null or empty backgroundUrl skips the preload, leaving the container's current
        // background; a failed load leaves it in place as well.
        if (!data.studyBean.backgroundUrl.isNullOrEmpty()) {
            AppGlobals.getLogger().preload(data.studyBean.backgroundUrl, object : ImageLoadCallback {
                override fun onResult(
                    success: Boolean, bitmap: Bitmap?, url: String?
                ) {
                    if (success) {
                        val cs: ConstraintLayout = hp_cn_study_out
                        val drawable: Drawable = BitmapDrawable(resources, bitmap)
                        cs.background = drawable
                    }
                }
            })
        }
        AppGlobals.getLogger().displayScaled(data.studyBean.picUrl, iv_pic)
        // The same 16dp pixel radius is passed for all four corner arguments.
        iv_pic.setCorners(DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context))
        tv_title.text = data.studyBean.upTitle1
        tv_name.text = data.studyBean.upDesc
        // Only bottomDesc is shown here, unlike the daily card, which appends bottomTitle1.
        tv_level.text = data.studyBean.bottomDesc
        tv_button.text = data.studyBean.btnText1
    }
}
