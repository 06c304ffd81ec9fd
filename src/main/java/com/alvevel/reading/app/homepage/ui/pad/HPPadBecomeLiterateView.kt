/*
 * Binds an HPDataHanzi's hanzi fields onto a pad card, sets a font from assets on two title views,
 * and makes the whole card open hanzi.route1 on click. The background bitmap loads asynchronously
 * and is applied later, while the font and texts are set at once. The click listener is attached
 * last, after every view has been filled.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppGlobals
import app.image.ImageService
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.R
import com.alvevel.reading.app.cardreport.ActionLogger
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import app.router2.Router

class HPPadBecomeLiterateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private var inflatedView:View? = null

    init {
        inflatedView =
            View.inflate(context, R.layout.reading_homepage_logic_pad_become_literate, this)
    }

    fun setDataInit(data: HPDataHanzi) {
        AppGlobals.getImageService()
            .preload(data.hanzi.backgroundUrl, object : ImageService.ImageLoadCallback {
                override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                    if (success) {
                        findViewById<ConstraintLayout>(R.id.hp_card_out).background = BitmapDrawable(resources, bitmap)
                    }
                }
            })
        // createFromAsset runs on every setDataInit call and throws if the font asset is missing,
        // so a missing font stops binding before any text or click listener is set.
        val fontType =
            Typeface.createFromAsset(context?.assets, "fonts/fangzhengkaiti.ttf")
        this.findViewById<TextView>(R.id.tv_pic_literate).typeface = fontType
        this.findViewById<TextView>(R.id.tv_name).typeface = fontType
        // tv_pic_literate and tv_name both show upTitle1 in the same font.
        this.findViewById<TextView>(R.id.tv_pic_literate).text = data.hanzi.upTitle1
        this.findViewById<TextView>(R.id.tv_title).text = data.hanzi.upDesc
        this.findViewById<TextView>(R.id.tv_name).text = data.hanzi.upTitle1
        this.findViewById<TextView>(R.id.tv_level).text =
            data.hanzi.bottomDesc + data.hanzi.bottomTitle1
        this.findViewById<TextView>(R.id.tv_button).text = data.hanzi.btnText1
        this.findViewById<TextView>(R.id.tv_num).text = data.hanzi.alreadyStudy1.toString()
        this.findViewById<TextView>(R.id.tv_num_total).text = "/${data.hanzi.total1}"
        // inflatedView is this card, since View.inflate with a root returns the root, and a later
        // setDataInit replaces this listener rather than adding a second one.
        inflatedView?.setOnClickListener {
            filterShowGuestDia {
                HomepageTracker.logCharacterStartLearn(data.hanzi.route1)
                // Router.open runs first, as an argument, and its return value is passed to
                // ActionLogger.logAction together with the fixed code 1012 and two fixed strings.
                ActionLogger.logAction(
                    Router.getInstance().open(context as Activity, data.hanzi.route1),
                    "1012",
                    "首页模块",
                    "每日学PAD识字点击跳转失败"
                )
            }
        }
    }
}
