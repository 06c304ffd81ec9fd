/*
 * Runs a fixed three-step home-screen guide: guideLayout1 with a hole over firstArea, then
 * guideLayout3 highlighting secondArea, then guideLayout4, each with its own audio. Each step's
 * GuideCallback hides its layout, shows the next one, stops the previous sound through the id
 * stored in page and starts the next sound. It then reports a show event for the new page and a
 * bottom-button click for the finished one. Leaving guideLayout4 calls onCloseListener.
 */
package com.alvevel.ui.guide

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import app.util.SoundPlayer
import com.alvevel.reading.R
import kotlinx.android.synthetic.main.old_home_guide.view.*
import app.analytics.ReportUtils

class HomeGuideOldView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Holds the id from the latest onPlayed callback so the next step can pass it to
     * SoundPlayer.stop2.
     */
    private var page = 0

    init {
        inflate(context, R.layout.old_home_guide, this)
        // Must follow inflate, since setupGuideLayouts uses the inflated child views.
        setupGuideLayouts()
    }

    var onCloseListener: OnCloseListener? = null

    interface OnCloseListener {
        fun onClose()
    }

    private fun setupGuideLayouts() {
        val firstArea = HomeGuideLocationManager.getInstance().firstArea
        if (firstArea != null) {
            guideLayout1.setHoleArea(firstArea)
        }

        val secondArea = HomeGuideLocationManager.getInstance().secondArea
        if (secondArea != null) {
            // Landscape passes 13dp in pixels as the third highlightArea argument; portrait passes
            // 0. The false argument is the same flag HomeGuideNewView fills from schooled.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                guideLayout3.highlightArea(secondArea, false, DeviceUtils.dpToPx(13f, context))
            } else {
                guideLayout3.highlightArea(secondArea, false, 0f)
            }
        }

        // The first step is made visible here; later steps are shown in turn by the callbacks
        // below.
        guideLayout1.visibility = VISIBLE

        ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_展示", 1))
        SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip1,0, object : SoundPlayer.PlayCallback{
            override fun onPlayed(id: Int) {
                page = id
            }
        })

        guideLayout1.mListener = object : GuideCallback{
            override fun onGuideDone() {
                guideLayout1.visibility = GONE
                guideLayout3.visibility = VISIBLE
                // stop2 runs before the next play, so it gets the id of the finished step's sound.
                SoundPlayer.stop2(page)
                SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip2,0, object : SoundPlayer.PlayCallback{
                    override fun onPlayed(id: Int) {
                        page = id
                    }
                })
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_展示", 2))
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_点击底部按钮", 1))
            }

        }
        guideLayout3.mListener = object : GuideCallback {
            override fun onGuideDone() {
                guideLayout3.visibility = GONE
                guideLayout4.visibility = VISIBLE
                SoundPlayer.stop2(page)
                SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip3,0, object : SoundPlayer.PlayCallback{
                    override fun onPlayed(id: Int) {
                        page = id
                    }
                })
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_展示", 3))
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_点击底部按钮", 2))
            }

        }
        guideLayout4.mListener = object : GuideCallback {
            override fun onGuideDone() {
                guideLayout4.visibility = GONE
                onCloseListener?.onClose()
                SoundPlayer.stop2(page)
                // The final step reports only a click, as no further page is shown.
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("老用户引导第%d页_点击底部按钮", 3))
            }

        }
    }
}
