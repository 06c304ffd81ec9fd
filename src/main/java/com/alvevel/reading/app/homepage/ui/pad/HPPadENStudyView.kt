/*
 * Binds an HPDataENStudy to a pad study card. setDataInit first attaches a tap handler that logs
 * the reading-plan card and opens route1. It then loads the optional background and the rounded
 * picture, and fills three text rows and the button from studyBean.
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
import app.image.ImageService.ImageLoadCallback
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

/**
 * <p>
 * Des：pad学习组件
 * </p>
 */
class HPPadENStudyView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var inflatedView: View? = null

    init {
        // View.inflate returns the root, this card, so the listener set on inflatedView applies to
        // the whole card.
        inflatedView = View.inflate(context, R.layout.hp_widget_cn_study_layout_pad, this)
    }

    fun setDataInit(data: HPDataENStudy) {
        inflatedView?.setOnClickListener {
            filterShowGuestDia {
                // Logging happens before navigation, and both run only inside the
                // filterShowGuestDia block.
                HomepageTracker.logReadingPlanCard(
                    data.studyBean.btnText1,
                    data.studyBean.route1
                )
                Router.getInstance().open(context as Activity, data.studyBean.route1)
            }
        }
        // A null or empty backgroundUrl skips loading and keeps the layout's background; a failed
        // load also leaves it unchanged.
        if (!data.studyBean.backgroundUrl.isNullOrEmpty()) {
            AppGlobals.getLogger().preload(data.studyBean.backgroundUrl, object : ImageLoadCallback{
                override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                    if (success){
                        findViewById<ConstraintLayout>(R.id.hp_cn_study_out).setBackground(BitmapDrawable(resources,bitmap))
                    }
                }

            })
        }
        // The picture gets 16 dp corners on every side. The rows below take upTitle1 as the title
        // and upDesc as the name, the reverse of the daily-study card, and show bottomDesc alone
        // as the level.
        AppGlobals.getLogger().displayScaled(data.studyBean.picUrl, findViewById<CornerImageView>(R.id.iv_pic))
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context))
        /*第一行title*/
        findViewById<TextView>(R.id.tv_title).text = data.studyBean.upTitle1

        /*第二行名称*/
        findViewById<TextView>(R.id.tv_name).text = data.studyBean.upDesc

        /*第三行 level 等级 num总值*/
        findViewById<TextView>(R.id.tv_level).text = data.studyBean.bottomDesc

        findViewById<TextView>(R.id.tv_button).text = data.studyBean.btnText1


    }

}
