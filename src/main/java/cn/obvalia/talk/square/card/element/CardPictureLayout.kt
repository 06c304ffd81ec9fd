/*
 * Shows a card's cover picture and a caption with the picture count. The two setters are
 * independent: each looks up its own view on every call and can be called in any order.
 */
package cn.obvalia.talk.square.card.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.R

import com.alvevel.business.app.AppHolder

class CardPictureLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        inflate(context, R.layout.growup_card_media_picture,this)
    }

    @SuppressLint("SetTextI18n")
    fun setPicCount(listSize: Int){
        val tv = findViewById<TextView>(R.id.tvPicCount)
        tv.text = "共${listSize}张"
    }

    /**
     * A null url returns early and leaves whatever cover was shown before.
     */
    fun setPicCover(url: String?){
        if(url == null){
            return
        }
        val appComponent = AppHolder.getInstance()
        appComponent.getSocialService().displayDefault(url,findViewById<ImageView>(R.id.ivPicture))
    }
}
