/*
 * Shows one crazy quiz card. It inflates hp_card_crazy_quiz into itself, and setDataInit fills it
 * from an HPDataCrazyQuiz. setDataInit chooses between a full cover image and the level layout,
 * then attaches a CrazyQuizClickListener for the same data.
 */
package com.alvevel.reading.app.homepage.ui

import android.widget.TextView
import android.widget.ImageView
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.image.UniversalImageLoader as AppImageLoader
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz

class HPCrazyQuizView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.hp_card_crazy_quiz, this)
    }

    // The views of hp_card_crazy_quiz.
    private val ivBg: ImageView get() = findViewById(R.id.ivBg)
    private val ivImg: ImageView get() = findViewById(R.id.ivImg)
    private val tvCurLevel: TextView get() = findViewById(R.id.tvCurLevel)
    private val tvCurLevelDesc: TextView get() = findViewById(R.id.tvCurLevelDesc)
    private val tvLevelDesc: TextView get() = findViewById(R.id.tvLevelDesc)
    private val tvConfirm: TextView get() = findViewById(R.id.tvConfirm)
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)

    fun setDataInit(data: HPDataCrazyQuiz) {
        // A full item cover replaces the level details, so they are hidden in that case
        val desiredVisibility: Int
        // TextUtils.isEmpty is true for both null and an empty string, so either value picks the
        // level layout.
        if (!TextUtils.isEmpty(data.itemCover)) {
            AppImageLoader.getInstance().displayDefault(data.itemCover, ivBg)
            desiredVisibility = View.GONE
        } else {
            AppImageLoader.getInstance().displayDefault(data.background, ivBg)
            // With currentLevel 3 and totalLevel 10 the card shows Lv3, 3 and /10.
            tvCurLevel.text =  "Lv" + data.currentLevel
            tvCurLevelDesc.text = data.currentLevel.toString()
            tvLevelDesc.text = "/" + data.totalLevel
            tvConfirm.text = data.btnText
            AppImageLoader.getInstance().displayDefault(data.cover, ivImg)
            desiredVisibility = View.VISIBLE
        }
        // Both branches set the visibility of every one of these views, so rebinding a card from
        // one mode to the other leaves no view shown from the earlier mode; tvTitle is hidden
        // along with the rest when a cover is shown.
        tvTitle.visibility = desiredVisibility
        tvCurLevelDesc.visibility = desiredVisibility
        tvCurLevel.visibility = desiredVisibility
        tvLevelDesc.visibility = desiredVisibility
        ivImg.visibility = desiredVisibility
        tvConfirm.visibility = desiredVisibility

        // Each call replaces the previous listener on this card.
        setOnClickListener(CrazyQuizClickListener(data))
    }

}
