package com.alvevel.business.share.card.list

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.DaltenixLoadingMoreView

class LoadingMoreViewHolder(private val view: View): BaseViewHolder<CardSourceImpl>(view) {
    /**
     * The item is ignored and may be null; every bind calls startLoading. The cast relies on the
     * factory creating a DaltenixLoadingMoreView.
     */
    override fun bindItem(item: CardSourceImpl?) {
        (view as DaltenixLoadingMoreView).startLoading()
    }
}
