/*
 * Runs a three-step home-screen guide, and the order of the steps depends on schooled. With
 * schooled it goes guideLayout3, guideLayoutLevel, guideLayout4; without it, guideLayoutLevel,
 * guideLayout3, guideLayout4. Each step's GuideCallback hides its layout, stops the running sound
 * by the id kept in page, shows the next layout with its audio and reports a show event and a
 * bottom-button click event. The last step notifies onCloseListener.
 */
package com.alvevel.ui.guide

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import app.util.SoundPlayer
import com.alvevel.reading.R
import kotlinx.android.synthetic.main.new_home_guide.view.*
import app.analytics.ReportUtils

class HomeGuideNewView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, schooled: Boolean):
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Declared above the init block so it is already assigned when setupGuideLayouts reads it
     * during construction.
     */
    val schooled = schooled
    constructor(context: Context, schooled: Boolean) : this(context, null, schooled)
    constructor(context: Context, attrs: AttributeSet?, schooled: Boolean) : this(
        context,
        attrs,
        0,
        schooled
    )

    /**
     * Last id handed to a SoundPlayer onPlayed callback, which each step passes to
     * SoundPlayer.stop2 to end the previous audio; until a callback fires it stays 0 or keeps the
     * prior step's id.
     */
    private var page = 0

    init {
        // Inflation must come first, because setupGuideLayouts reaches the synthetic child views,
        // which exist only after this.
        inflate(context, R.layout.new_home_guide, this)
        setupGuideLayouts()
    }

    var onCloseListener: OnCloseListener? = null

    interface OnCloseListener {
        fun onClose()
    }

    private fun setupGuideLayouts() {
        // The variable named firstArea holds the manager's thirdArea and goes to guideLayoutLevel;
        // a null area leaves that layout without a highlight.
        val firstArea = HomeGuideLocationManager.getInstance().thirdArea
        if (firstArea != null) {
            guideLayoutLevel.highlightArea(firstArea, schooled)
        }

        val secondArea = HomeGuideLocationManager.getInstance().secondArea
        if (secondArea != null) {
            // In landscape the third highlightArea argument is 13dp converted to pixels; in
            // portrait it is 0.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                guideLayout3.highlightArea(secondArea, schooled, DeviceUtils.dpToPx(13f, context))
            } else {
                guideLayout3.highlightArea(secondArea, schooled, 0f)
            }
        }
        if (schooled) {
            guideLayout3.visibility = VISIBLE
            SoundPlayer.playWithCallback(context, R.raw.student_home_guide_tip2,0, object :
                SoundPlayer.PlayCallback {
                override fun onPlayed(id: Int) {
                    page = id
                }

            })
        } else {
            guideLayoutLevel.visibility = VISIBLE
            SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip_level,0, object : SoundPlayer.PlayCallback{
                override fun onPlayed(id: Int) {
                    page = id
                }
            })
        }
        // Page 1 is reported as shown whichever layout starts first.
        ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_展示", 1))
        guideLayoutLevel.mListener = object : GuideCallback {
            override fun onGuideDone() {
                guideLayoutLevel.visibility = GONE
                SoundPlayer.stop2(page)
                if (schooled) {
                    guideLayout4.visibility = VISIBLE
                    SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip3,0,object : SoundPlayer.PlayCallback{
                        override fun onPlayed(id: Int) {
                            page = id
                        }
                    })
                } else {
                    guideLayout3.visibility = VISIBLE
                    SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip2,0,object : SoundPlayer.PlayCallback{
                        override fun onPlayed(id: Int) {
                            page = id
                        }
                    })
                }
                // Page numbers follow display order, not layout. For schooled users
                // guideLayoutLevel is step 2, so leaving it reports page 3 shown and page 2
                // clicked; otherwise it is step 1, giving shown 2 and clicked 1.
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_展示", if (schooled) 3 else 2))
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_点击底部按钮", if (schooled) 2 else 1))
            }

        }
        guideLayout3.mListener = object : GuideCallback {
            override fun onGuideDone() {
                guideLayout3.visibility = GONE
                SoundPlayer.stop2(page)
                if (schooled) {
                    guideLayoutLevel.visibility = VISIBLE
                    SoundPlayer.playWithCallback(context, R.raw.student_home_guide_tip3,0,object : SoundPlayer.PlayCallback{
                        override fun onPlayed(id: Int) {
                            page = id
                        }
                    })
                } else {
                    guideLayout4.visibility = VISIBLE
                    SoundPlayer.playWithCallback(context, R.raw.old_home_guide_tip3,0,object : SoundPlayer.PlayCallback{
                        override fun onPlayed(id: Int) {
                            page = id
                        }
                    })
                }
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_展示", if (schooled) 2 else 3))
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_点击底部按钮", if (schooled) 1 else 2))
            }
        }
        guideLayout4.mListener = object : GuideCallback {
            override fun onGuideDone() {
                guideLayout4.visibility = GONE
                // The close listener runs before the sound stops; with no listener set, this step
                // only hides its layout and stops the audio.
                onCloseListener?.onClose()
                SoundPlayer.stop2(page)
                ReportUtils.reportTaggedDefault("绘本_首页v2", String.format("新用户引导第%d页_点击底部按钮", 3))
            }

        }
    }
}
