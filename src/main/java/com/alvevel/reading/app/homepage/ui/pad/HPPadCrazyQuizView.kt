/*
 * Fills a pad home-page quiz card from an HPDataCrazyQuiz and makes it open the quiz route when
 * tapped. setDataInit chooses between two looks. When itemCover is non-empty, only that cover is
 * drawn into ivBg and the level texts, picture and button are hidden. Otherwise the background,
 * level numbers, button text and picture are filled and shown. Each call then attaches a
 * CrazyQuizClickListener holding the same data.
 */
package com.alvevel.reading.app.homepage.ui.pad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.UniversalImageLoader
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.business.util.mode.AppModeManager
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.dialog.ActivityResolver
import app.router2.Router

class HPPadCrazyQuizView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    //初始化方法
    init {
        // Inflates the layout with this view as its root, so every findViewById below searches
        // that inflated content.
        FrameLayout.inflate(context, R.layout.hp_card_crazy_quiz_layout_pad, this)
    }

    /**
     * Visibility of each overlay view is written on every call, so binding new data to the same
     * view switches correctly between the cover look and the level look.
     */
    fun setDataInit(data: HPDataCrazyQuiz) {

        var visibility = View.VISIBLE
        if (!TextUtils.isEmpty(data.itemCover)) {//有封面时只展示封面
            if(AppModeManager.getInstance().isShuangHouPad){
                var layoutParams = this.findViewById<ImageView>(R.id.ivBg).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.verticalBias = 0F
                // Height follows width in this ratio, so an image 686 px wide is 264 px high.
                layoutParams.dimensionRatio = "686:264"
                this.findViewById<ImageView>(R.id.ivBg).layoutParams = layoutParams
            }

            UniversalImageLoader.getInstance().displayDefault(data.itemCover, this.findViewById<ImageView>(R.id.ivBg))
            visibility = View.GONE
        } else {
            UniversalImageLoader.getInstance().displayDefault(data.background, this.findViewById<ImageView>(R.id.ivBg))
            this.findViewById<TextView>(R.id.tvCurLevel).text = "Lv${data.currentLevel}"
            // With currentLevel 3 and totalLevel 10, the badge reads Lv3 and the counter reads 3
            // beside /10.
            this.findViewById<TextView>(R.id.tvCurLevelDesc).text = "${data.currentLevel}"
            this.findViewById<TextView>(R.id.tvLevelDesc).text = "/${data.totalLevel}"
            this.findViewById<TextView>(R.id.tvConfirm).text = data.btnText
            UniversalImageLoader.getInstance().displayDefault(data.cover, this.findViewById<ImageView>(R.id.ivImg))
        }
        this.findViewById<TextView>(R.id.tvTitle).visibility = visibility
        this.findViewById<TextView>(R.id.tvCurLevelDesc).visibility = visibility
        this.findViewById<TextView>(R.id.tvCurLevel).visibility = visibility
        this.findViewById<TextView>(R.id.tvLevelDesc).visibility = visibility
        this.findViewById<ImageView>(R.id.ivImg).visibility = visibility
        this.findViewById<TextView>(R.id.tvConfirm).visibility = visibility

        // Each call replaces any earlier listener with one that captures this call's data.
        this.setOnClickListener(CrazyQuizClickListener(data))
    }

    /**
     * Opens quiz.route from the clicked view's activity, but only from inside the block passed to
     * filterShowGuestDia; if no activity is resolved from the view's context, the tap does
     * nothing.
     */
    private class CrazyQuizClickListener(val quiz: HPDataCrazyQuiz): OnClickListener{
        override fun onClick(v: View) {
            filterShowGuestDia {
                ActivityResolver.resolveActivity(v.context)?.run {
                    Router.getInstance().open(this, quiz.route)
                }
            }
        }
    }
}
