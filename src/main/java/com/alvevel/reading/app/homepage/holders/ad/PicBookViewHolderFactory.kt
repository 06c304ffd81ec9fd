/*
 * Builds PicBookViewHolder instances for the multi-type adapter. It inflates
 * view_homepage_flow_daltenix against the parent without attaching it, so the parent's layout
 * params apply and attachment is left to the list. The holder is built only from the inflated
 * view, and itemCallback and extraProvider take no part.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataFlowPicBook

class PicBookViewHolderFactory() : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataFlowPicBook, Any> {
    override fun createViewHolder(parent: ViewGroup?, layoutInflater: LayoutInflater, itemCallback: ExtraMultiTypeAdapter.ItemCallback<HPDataFlowPicBook>?, extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any>?): BaseViewHolder<*> {
        val view = layoutInflater.inflate(R.layout.view_homepage_flow_daltenix, parent, false) as View
        return PicBookViewHolder(view);
    }
}
