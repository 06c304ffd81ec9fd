/*
 * Builds the unlock-all-levels dialog with close and confirm buttons. One handler dispatches
 * clicks by id to two callbacks the host supplies. `closeListener` is a public property; the
 * confirm callback is set and read through accessor methods.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

class UnlockAllLevelDlgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    var closeListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    init {
        inflate(context, LayoutIds.view_quiz_unlock_all_level_dlg, this)
        (findCachedView(ViewIds.ivClose) as ImageView).setOnClickListener(this)
        (findCachedView(ViewIds.ivConfirm) as ImageView).setOnClickListener(this)
    }

    fun setConfirmListner(listner: View.OnClickListener?) {
        confirmListener = listner
    }

    fun getConfirmListner(): View.OnClickListener? {
        return confirmListener
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.ivClose) {
            closeListener?.onClick(v)
        } else if (id == ViewIds.ivConfirm) {
            closeListener?.onClick(v)
            confirmListener?.onClick(v)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
