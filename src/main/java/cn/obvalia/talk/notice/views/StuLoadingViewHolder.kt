/*
 * Drives the load-more footer row. Binding an item shows either a no-more state or an idle state,
 * and tapping the footer's error view asks the list listener to load more.
 */
package cn.obvalia.talk.notice.views

import android.view.View
import cn.obvalia.talk.notice.beans.StuMsgBeanV2

class StuLoadingViewHolder(
    private val stuListener: StuRefreshRecyclerView.LoadMoreListener,
    view: View
) : BindableViewHolder<StuMsgBeanV2.Ent.Item>(view) {
    private val rootView = view
    private val loadingView: StuLoadingMoreView =
        view.findViewById(app.drawable.ViewIds.stu_loading_view) as StuLoadingMoreView

    init {
        // The retry handler is set once at construction, so it works for whatever item the holder
        // is later rebound to.
        loadingView.setErrorClickListener2 {
            stuListener.onLoadMore()
        }
    }

    override fun bind(item: StuMsgBeanV2.Ent.Item?) {
        item?.let {
            // An item whose title equals this fixed marker means no more pages; any other item
            // shows the idle state.
            if ("233_STU_error" == it.title) {
                loadingView.showNoMore()
            } else {
                loadingView.showIdle()
            }
        }
    }
}
