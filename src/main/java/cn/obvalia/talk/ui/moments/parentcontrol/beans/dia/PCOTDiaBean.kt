/*
 * Item pairing content text with a layout resource, which getResLayout reports by returning
 * layout1 unchanged.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans.dia

import androidx.annotation.LayoutRes

import cn.obvalia.talk.ui.moments.cells.ResLayoutItem

data class PCOTDiaBean(
        val content: String,
        @LayoutRes
        val layout1: Int) : ResLayoutItem() {
    override fun getResLayout(): Int
        = layout1
}
