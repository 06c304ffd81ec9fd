/*
 * A title bar that inflates its own layout into itself, wires a back button and offers a setter
 * for the title text.
 */
package com.obvalia.daltenix.readrecord

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.BaseActivity
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds

class PbNavLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributes, defStyle) {

    init {
        inflate(context, LayoutRes2.pb_titlebar_nav, this)
        // The back action works only when the context is a BaseActivity; with any other context
        // the click does nothing.
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener(BackClickListener(context))
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(ViewIds.tvNavTitle)?.text = title
    }

    private class BackClickListener(private val mContext: Context) : OnClickListener {
        override fun onClick(v: View?) {
            (mContext as? BaseActivity)?.onBackPressed()
        }
    }
}
