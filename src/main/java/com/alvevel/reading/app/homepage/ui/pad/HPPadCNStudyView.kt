/*
 * Binds an HPDataCNStudy's studyBean onto a pad study card, showing a cover, a background, a day
 * marker and progress texts, and makes the whole card open studyBean.route1 on click. setDataInit
 * does all the work in one pass. It wires the click first, then chooses the cover, starts an
 * asynchronous background load whose result lands later, rounds the corners and fills the texts.
 * The view's context must be an Activity, since the click handler casts it to one.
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
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import app.router2.Router

class HPPadCNStudyView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Holds the card itself, because View.inflate with a non-null root returns that root.
     */
    private var inflatedView: View? = null

    init {
        inflatedView =
            View.inflate(context, R.layout.reading_homepage_logic_pad_cn_study, this)
    }

    fun setDataInit(data: HPDataCNStudy) {
        inflatedView?.setOnClickListener {
            filterShowGuestDia {
                HomepageTracker.logReadingPlanCard(data.studyBean.btnText1 , data.studyBean.route1)
                // Router.open runs as an argument, and its return value goes to
                // ActionLogger.logAction with the fixed code 1012 and two fixed strings.
                ActionLogger.logAction(
                    Router.getInstance().open(context as Activity, data.studyBean.route1),
                    "1012",
                    "首页模块",
                    "中文每日学每日学点击跳转失败"
                )
            }

        }
        // Without a picture, the background image is shown as the cover
        if (data.studyBean.picUrl.isEmpty()) {
            findViewById<ImageView>(R.id.hp_cn_study_cover).visibility = VISIBLE
            AppGlobals.getImageService().displayScaled(
                data.studyBean.backgroundUrl,
                findViewById<ImageView>(R.id.hp_cn_study_cover)
            )
        }
        // This load is separate from the cover display above, and the background is replaced only
        // when the callback reports success.
        AppGlobals.getImageService()
            .preload(
                data.studyBean.backgroundUrl,
                object : ImageService.ImageLoadCallback {
                    override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                        if (success) {
                            findViewById<ConstraintLayout>(R.id.hp_cn_study_out).background =
                                BitmapDrawable(resources, bitmap)
                        }
                    }
                })

        AppGlobals.getImageService()
            .displayScaled(
                data.studyBean.picUrl,
                this.findViewById(R.id.iv_pic)
            )
        // Every corner of iv_pic gets a 16 dp radius, converted to device pixels.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context)
        )
        // The marker icon comes from dayUrl, while its number comes from studyDay, which is set
        // last.
        AppGlobals.getImageService().displayScaled(data.studyBean.dayUrl, this.findViewById(R.id.iv_icon_mark))
        this.findViewById<TextView>(R.id.tv_title).text = data.studyBean.upDesc
        this.findViewById<TextView>(R.id.tv_name).text = data.studyBean.upTitle1
        // No separator is added between bottomDesc and bottomTitle1.
        this.findViewById<TextView>(R.id.tv_level).text =
            data.studyBean.bottomDesc + data.studyBean.bottomTitle1
        this.findViewById<TextView>(R.id.tv_button).text = data.studyBean.btnText1
        this.findViewById<TextView>(R.id.tv_num).text = data.studyBean.alreadyStudy1.toString()
        // With alreadyStudy1 = 5 and total1 = 20, the views show 5 and /20, which read together as
        // 5/20.
        this.findViewById<TextView>(R.id.tv_num_total).text = "/${data.studyBean.total1}"
        this.findViewById<TextView>(R.id.tv_mark_content).text = data.studyBean.studyDay.toString()
    }
}
