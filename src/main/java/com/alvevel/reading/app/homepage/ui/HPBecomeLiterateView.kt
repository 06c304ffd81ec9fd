/*
 * Shows a homepage card for daily character learning, filled from one HPDataHanzi. setDataInit
 * starts a background preload, applies a bundled font to two text views, fills the texts and then
 * installs the click handler. On click, inside filterShowGuestDia, the start of learning is
 * logged. The result of opening the route is then passed to ActionLogger.log with a fixed code and
 * labels.
 */
package com.alvevel.reading.app.homepage.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ImageService
import app.core.AppGlobals
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import app.router2.Router

class HPBecomeLiterateView : ConstraintLayout {
    private var contentView: View? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this as root returns this card, so the listener set later covers the
        // whole card.
        contentView = View.inflate(context, R.layout.reading_homepage_view_become_literate, this)
    }

    /**
     * 初始化数据和布局
     */
    fun setDataInit(data: HPDataHanzi) {
        AppGlobals.getImageService().preload(data.hanzi.backgroundUrl, object : ImageService.ImageLoadCallback {
            override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                // The background is replaced only when the preload succeeds; otherwise the
                // previous one stays.
                if (success) {
                    findViewById<ViewGroup>(R.id.hp_card_out).background =
                        BitmapDrawable(resources, bitmap)
                }
            }
        })
        // The font is read from the app assets on every call to setDataInit.
        // Typeface.createFromAsset throws if the file is missing.
        val tf = Typeface.createFromAsset(context?.assets, "fonts/fangzhengkaiti.ttf")
        findViewById<TextView>(R.id.tv_pic_literate).typeface = tf
        findViewById<TextView>(R.id.tv_name).typeface = tf
        // upTitle1 is shown twice, in the picture text and in the name, both in the same font.
        findViewById<TextView>(R.id.tv_pic_literate).text = data.hanzi.upTitle1
        findViewById<TextView>(R.id.tv_title).text = data.hanzi.upDesc
        findViewById<TextView>(R.id.tv_name).text = data.hanzi.upTitle1
        // The description and title are concatenated directly, with no space between them.
        findViewById<TextView>(R.id.tv_level).text = data.hanzi.bottomDesc + data.hanzi.bottomTitle1
        findViewById<TextView>(R.id.tv_button).text = data.hanzi.btnText1
        findViewById<TextView>(R.id.tv_num).text = data.hanzi.alreadyStudy1.toString()
        findViewById<TextView>(R.id.tv_num_total).text = "/" + data.hanzi.total1
        // Each call replaces the listener, so a click uses the latest data. The cast below needs
        // an Activity context.
        contentView?.setOnClickListener(){
            filterShowGuestDia {
                HomepageTracker.logCharacterStartLearn(
                    data.hanzi.route1
                )
                ActionLogger.log(
                    Router.get().open(context as Activity, data.hanzi.route1),
                    "1012", "首页模块", "每日学识字点击跳转失败"
                )
            }

        }
    }
}
