/*
 * Binds a daily study card from HPDataStudy.studyBean. The background image loads asynchronously
 * into the outer container, the pictures and texts are filled directly, and a click tracks the
 * start and then opens route1. When picUrl is empty, a cover showing the background image is shown
 * as well. All image work goes through AppGlobals.getLogger(), whose preload callback sets the
 * container background only when the load succeeded.
 */
package com.alvevel.reading.app.homepage.ui

import com.alvevel.business.widget.CornerImageView
import android.widget.TextView
import android.widget.ImageView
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
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

class HPDailyLearnView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * inflate with this as root attaches the layout and returns this view, so the click listener
     * set below applies to the whole card.
     */
    private var view: View? = inflate(context, R.layout.hp_item_study, this)

    // The views of hp_item_study.
    private val hp_card_out: ConstraintLayout get() = findViewById(R.id.hp_card_out)
    private val iv_pic: CornerImageView get() = findViewById(R.id.iv_pic)
    private val iv_icon_mark: ImageView get() = findViewById(R.id.iv_icon_mark)
    private val tv_title: TextView get() = findViewById(R.id.tv_title)
    private val tv_name: TextView get() = findViewById(R.id.tv_name)
    private val tv_level: TextView get() = findViewById(R.id.tv_level)
    private val tv_button: TextView get() = findViewById(R.id.tv_button)
    private val tv_num: TextView get() = findViewById(R.id.tv_num)
    private val tv_num_total: TextView get() = findViewById(R.id.tv_num_total)
    private val tv_mark_content: TextView get() = findViewById(R.id.tv_mark_content)
    private val hp_study_cover: ImageView get() = findViewById(R.id.hp_study_cover)
    fun setDataInit(data: HPDataStudy) {

        // The callback may run after setDataInit returns; on failure the container keeps whatever
        // background it already had.
        AppGlobals.getLogger().preload(data.studyBean.backgroundUrl, object : ImageLoadCallback {
            override fun onResult(
                success: Boolean, bitmap: Bitmap?, url: String?
            ) {
                if (success) {
                    val cs: ConstraintLayout = hp_card_out
                    val drawable: Drawable = BitmapDrawable(resources, bitmap)
                    cs.background = drawable
                }
            }
        })
        AppGlobals.getLogger().displayScaled(data.studyBean.picUrl, iv_pic)
        // The same 16dp radius, converted to pixels, is passed for all four corner arguments.
        iv_pic.setCorners(DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context),
            DeviceUtils.dpToPx(16f, context))
        AppGlobals.getLogger().displayScaled(data.studyBean.dayUrl, iv_icon_mark)
        tv_title.text = data.studyBean.upDesc
        tv_name.text = data.studyBean.upTitle1
        // bottomDesc and bottomTitle1 are joined with no separator.
        tv_level.text = data.studyBean.bottomDesc + data.studyBean.bottomTitle1
        tv_button.text = data.studyBean.btnText1
        // With alreadyStudy1 4, total1 20 and studyDay 7 the card shows 4, /20 and Day7.
        tv_num.text = data.studyBean.alreadyStudy1.toString()
        tv_num_total.text = "/" + data.studyBean.total1
        tv_mark_content.text = "Day" + data.studyBean.studyDay
        view?.setOnClickListener {
            filterShowGuestDia {
                // Tracking runs before navigation, so the start is logged before open is called.
                HomepageTracker.logDailyStudyStart(data.studyBean.route1,
                    -1,
                    data.studyBean.bookId,
                    data.studyBean.studyDay)
                // The value returned by open is passed to ActionLogger.logEvent together with the
                // event code and labels; the context as Activity cast throws if the view's context
                // is not an Activity.
                ActionLogger.logEvent(
                        Router.getInstance().open(context as Activity, data.studyBean.route1),
                        "1012",
                        "首页模块",
                        "每日学每日学点击跳转失败")

            }
        }
        // An empty picUrl shows hp_study_cover with the background image; otherwise the cover is
        // hidden, so a reused card does not keep it from an earlier bind.
        if (data.studyBean.picUrl.length==0){
            hp_study_cover.visibility=View.VISIBLE
            AppGlobals.getLogger().displayScaled(data.studyBean.backgroundUrl,hp_study_cover);
        } else {
            hp_study_cover.visibility=View.GONE
        }
    }

}
