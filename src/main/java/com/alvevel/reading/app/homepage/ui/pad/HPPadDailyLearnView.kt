/*
 * Binds an HPDataStudy to a pad daily-study card and turns a tap on it into navigation.
 * setDataInit loads the background, picture and day mark through AppGlobals.getLogger(). It writes
 * the title, name, level, count and day texts from studyBean, then attaches the click handler. The
 * background arrives through a callback, so it can appear after the texts. When picUrl is empty, a
 * separate cover view shows the background image.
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
import app.image.ImageService.ImageLoadCallback
import app.util.DeviceUtils
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

/**
 * <p>
 * Des：pad每日学习组件
 * </p>
 */
class HPPadDailyLearnView
/**
 * Generates the one-, two- and three-argument constructors, so the view can be built from code or
 * inflated from XML.
 */
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // View.inflate with this as the root returns that root, so this field holds the card itself
    // and its click listener covers the whole card.
    private var inflatedView: View? = null

    init {
        inflatedView = inflate(context, R.layout.hp_widget_study_layout_pad, this)
    }

    fun setDataInit(data: HPDataStudy) {
        // Only a successful load replaces the hp_card_out background; after a failure, the
        // layout's own background stays.
        AppGlobals.getLogger().preload(data.studyBean.backgroundUrl, object : ImageLoadCallback{
            override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                if (success){
                    findViewById<ConstraintLayout>(R.id.hp_card_out).setBackground(BitmapDrawable(resources,
                       bitmap))
                }
            }

        })
        AppGlobals.getLogger().displayScaled(data.studyBean.picUrl, findViewById<CornerImageView>(R.id.iv_pic))
        // Rounds all four corners of the picture by 16 dp, converted to pixels for this device.
        findViewById<CornerImageView>(R.id.iv_pic).setCorners(DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context), DeviceUtils.dpToPx(16f, context))
        AppGlobals.getLogger().displayScaled(data.studyBean.dayUrl, findViewById<ImageView>(R.id.iv_icon_mark))

        /*第一行title*/
        findViewById<TextView>(R.id.tv_title).text = data.studyBean.upDesc

        /*第二行名称*/
        findViewById<TextView>(R.id.tv_name).text = data.studyBean.upTitle1

        /*第三行 level 等级 num总值*/
        findViewById<TextView>(R.id.tv_level).text = data.studyBean.bottomDesc + data.studyBean.bottomTitle1

        findViewById<TextView>(R.id.tv_button).text = data.studyBean.btnText1

        /*计数*/
        findViewById<TextView>(R.id.tv_num).text = data.studyBean.alreadyStudy1.toString()
        // With alreadyStudy1 5 and total1 20, the two views read 5 and /20.
        findViewById<TextView>(R.id.tv_num_total).text = "/${data.studyBean.total1}"

        /*Day*/
        findViewById<TextView>(R.id.tv_mark_content).text = "Day${data.studyBean.studyDay}"

        //点击
        inflatedView?.setOnClickListener {
            filterShowGuestDia {
                // Tracking runs before navigation inside the same filterShowGuestDia block, so
                // both happen only when that block runs.
                HomepageTracker.logDailyStudyStart(
                    data.studyBean.route1,
                    -1,
                    data.studyBean.bookId,
                    data.studyBean.studyDay
                )
                // The result of Router.open is handed directly to ActionLogger.log, together with
                // a code and two labels.
                ActionLogger.log(
                    Router.getInstance().open(context as Activity, data.studyBean.route1),
                    "1012",
                    "首页模块",
                    "每日学PAD每日学点击跳转失败"
                )
            }
        }
        // When picUrl is empty, hp_study_cover is made visible and filled with the same
        // backgroundUrl image used for the card background.
        if (data.studyBean.picUrl.length == 0) {
            findViewById<ImageView>(R.id.hp_study_cover).setVisibility(View.VISIBLE)
            AppGlobals.getLogger().displayScaled(data.studyBean.backgroundUrl, findViewById<ImageView?>(R.id.hp_study_cover))
        }
    }
}
