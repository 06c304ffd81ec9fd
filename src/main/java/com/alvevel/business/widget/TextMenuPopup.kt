/*
 * Builds a vertical list of text rows with dividers between them and hands it to the base popup as
 * content. Each row stores its index as a tag, and the shared click handler passes that index to
 * the listener. showMenu only fills the content, so a show method must still be called after it.
 */
package com.alvevel.business.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.network.R

/**
 * 弹出的Menu
 */
class TextMenuPopup internal constructor(context: Context) : BasePopupMenu(context), View.OnClickListener {

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(menu: TextMenuPopup?, position: Int)
    }

    fun showMenuFromResource(resId: Int, listener: OnItemClickListener) {
        val items = context.resources.getTextArray(resId)
        showMenu(items, listener)
    }

    /**
     * A null items array leaves the previous content in place but still replaces the listener.
     */
    fun showMenu(items: Array<CharSequence>?, listener: OnItemClickListener?) {
        this.listener = listener

        items?.let {
            val ll = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            for (i in items.indices) {
                val menuItem = LayoutInflater.from(context).inflate(R.layout.item_textview_menu, null)
                menuItem.findViewById<TextView>(R.id.tvItem).apply {
                    text = items[i]
                    // onClick reads this index back as the position, so the tag must stay an Int.
                    tag = i
                    setOnClickListener(this@TextMenuPopup)
                }
                ll.addView(menuItem)
                // Adds dividers only between rows, so three items get two dividers.
                if (i != items.size - 1) {
                    LayoutInflater.from(context).inflate(R.layout.divider_margin_10, ll)
                }
            }
            this.setContent(ll)
        }
    }

    /**
     * Always opens below the anchor, even when there is too little space there; showSmart decides
     * the side from the space instead.
     */
    fun showBelow(view: View) {
        this.showPopDown(view)
    }

    override fun onClick(v: View?) {
        // The popup stays open after a click. It passes itself to the listener, so the listener
        // can dismiss it.
        listener?.onItemClick(this, v?.tag as Int)
    }
}
