package cn.obvalia.talk.old2new

import android.view.View
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.DaltenixLoadingMoreView

class LoadingMoreViewHolder(itemView: View) : BaseViewHolder<Old2NewItem>(itemView) {
    override fun bindItem(item: Old2NewItem?) {
        // The cast needs the layout for this row to inflate a DaltenixLoadingMoreView.
        val itemView = this.itemView as DaltenixLoadingMoreView
        itemView.showLoading()
    }
}
