package com.obvalia.daltenix.booklist.ui.holder

import android.view.View
import com.obvalia.daltenix.booklist.beans.EngBookName
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.newpicturebook.view.DaltenixLoadingMoreView

class LoadingMoreViewHolder (item: View): BaseViewHolder<EngBookName>(item) {
    override fun bindData(t: EngBookName?) {
        // The item view itself must be a DaltenixLoadingMoreView. The bound data is ignored,
        // and every bind hides the error view.
        val moreView = itemView as DaltenixLoadingMoreView
        moreView.hideErrorView()
    }
}
