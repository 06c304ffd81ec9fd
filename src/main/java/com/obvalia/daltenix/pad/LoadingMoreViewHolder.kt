/*
 * Binds a footer row whose view must be a DaltenixLoadingMoreView, putting it back into its
 * non-error state on every bind; the data argument is ignored.
 */
package com.obvalia.daltenix.pad

import android.view.View
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView

internal class LoadingMoreViewHolder constructor(item: View) : BaseViewHolder<PadUtil?>(item) {

    override fun bindData(data: PadUtil?) {
        val loadingMoreView = itemView as DaltenixLoadingMoreView
        loadingMoreView.hideErrorView()
    }
}
