package com.alvevel.reading.app.homepage.holders

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.DaltenixLoadingMoreView
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4LoadData

/**
 * Both methods cast the view, so constructing this with any other view type throws on first use.
 */
class HPHeaderHolder(private val view: View) :
    BaseViewHolder<HPV4LoadData>(view) {

    /**
     * The data is ignored. Every bind resets the row to loading, even after showError.
     */
    override fun bindItem(data: HPV4LoadData?) {
        (view as DaltenixLoadingMoreView).showLoading()
    }

    fun showError() {
        (view as DaltenixLoadingMoreView).showError()
    }

    /**
     * Stops the loading animation, when the loading row is moved or taken out of the list.
     */
    fun release() {
        (view as DaltenixLoadingMoreView).stopLoading()
    }

    /**
     * The same as release.
     */
    fun refresh() {
        release()
    }

}
