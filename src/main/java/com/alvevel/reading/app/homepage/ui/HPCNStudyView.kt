/*
 * Shows the daily Chinese study card, filled from one HPDataCNStudy. setDataInit installs the
 * click handler, chooses between a cover image and a picture, starts a background preload, and
 * fills the texts, including the study day count. On click, inside filterShowGuestDia, the tap is
 * logged with the button text and route. The result of opening the route is then passed to
 * ActionLogger.log with a fixed code and labels. The background is applied later by the preload
 * callback, and only on success.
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
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import app.router2.Router

class HPCNStudyView : ConstraintLayout {
    private var contentView: View? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root returns this card, so contentView and its listener cover the
        // whole card.
        contentView = View.inflate(context, R.layout.reading_homepage_view_cn_study, this)
    }

    /**
     * 初始化数据和布局
     */
    fun setDataInit(data: HPDataCNStudy) {
        // Each call replaces the listener, so a click uses the data from the latest bind.
        contentView?.setOnClickListener(){
            filterShowGuestDia {
                HomepageTracker.logReadingPlanCard(
                    data.studyBean.btnText1, data.studyBean.route1
                )
                // The cast inside needs the context to be an Activity, or the click throws
                // ClassCastException.
                ActionLogger.log(
                    Router.get().open(context as Activity, data.studyBean.route1),
                    "1012", "首页模块", "中文每日学每日学点击跳转失败"
                )
            }

        }
        // The cover is shown only when picUrl is empty, and then displays the background URL.
        // Otherwise it is hidden, so a view bound again never keeps a cover from an earlier bind.
        if (data.studyBean.picUrl.isEmpty()){
            findViewById<ImageView>(R.id.hp_cn_study_cover).visibility = View.VISIBLE
            AppGlobals.getImageService().displayScaled(
                data.studyBean.backgroundUrl, findViewById(
                    R.id.hp_cn_study_cover
                )
            )
        } else {
            findViewById<ImageView>(R.id.hp_cn_study_cover).visibility = View.GONE
        }
        AppGlobals.getImageService()
            .preload(data.studyBean.backgroundUrl, object : ImageService.ImageLoadCallback {
                override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                    if (success) {
                        // The background is replaced only on success; a failed load leaves the
                        // previous background in place.
                        findViewById<ViewGroup>(R.id.hp_cn_study_out).background =
                            BitmapDrawable(resources, bitmap)
                    }
                }
            })
        AppGlobals.getImageService().displayScaled(data.studyBean.picUrl,findViewById(R.id.iv_pic))
        // The picture gets the same 16dp rounding on all four corners.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(
            DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context),DeviceUtils.dpToPx(16f, context)
        )
        // dayUrl fills the mark icon, which sits alongside the studyDay text set at the end.
        AppGlobals.getImageService().displayScaled(data.studyBean.dayUrl,findViewById(R.id.iv_icon_mark))
        findViewById<TextView>(R.id.tv_title).text = data.studyBean.upDesc
        findViewById<TextView>(R.id.tv_name).text = data.studyBean.upTitle1
        // The description and title are concatenated with no separator.
        findViewById<TextView>(R.id.tv_level).text = data.studyBean.bottomDesc + data.studyBean.bottomTitle1
        findViewById<TextView>(R.id.tv_button).text = data.studyBean.btnText1
        // Count and total go into two views, so alreadyStudy1 of 4 and total1 of 20 show "4" and
        // "/20".
        findViewById<TextView>(R.id.tv_num).text = data.studyBean.alreadyStudy1.toString()
        findViewById<TextView>(R.id.tv_num_total).text = "/" + data.studyBean.total1
        findViewById<TextView>(R.id.tv_mark_content).text = data.studyBean.studyDay.toString()
    }
}
