/*
 * A floating layout that shows a video title. The title view holds a fixed dash string from
 * inflation until setContent replaces it.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import core.shared.growup.R

/**
 * 短视频功能：视频详情
 */
class VideoContentFloatLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int=0)
    : ConstraintLayout(context, attributes, defStyle) {


    interface ContentListener {

    }

    init {
        View.inflate(context, R.layout.growup_pgc_video_content, this);

        findViewById<AppCompatTextView>(R.id.tvVideoTitle)!!.setText("--------")


    }


    fun setListener(listener: ContentListener) {
    }

    fun setContent(text: String) {
        // Force-unwrapped, so this throws if the layout lacks tvVideoTitle; the view is looked up
        // again on every call.
        findViewById<AppCompatTextView>(R.id.tvVideoTitle)!!.setText(text)
    }


}
