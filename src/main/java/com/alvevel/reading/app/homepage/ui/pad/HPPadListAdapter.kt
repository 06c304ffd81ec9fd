/*
 * Extends the multi-type adapter for the pad homepage's staggered grid. It forces a fixed set of
 * card holders to span every column and remembers the most recently attached header holder. Both
 * happen in onViewAttachedToWindow after the superclass callback. refreshLastHolder then lets the
 * owner refresh that header without locating it in the list.
 */
package com.alvevel.reading.app.homepage.ui.pad

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.homepage.data.HPBaseData
import com.alvevel.reading.app.homepage.holders.HPHeaderHolder
import com.alvevel.reading.app.homepage.holders.AlbumBookHolder as AlbumHolder
import com.alvevel.reading.app.homepage.holders.ad.BoutiqueBookHolder
import com.alvevel.reading.app.homepage.holders.ad.CartoonVideoHolder
import com.alvevel.reading.app.homepage.holders.ad.ChineseBookHolder
import com.alvevel.reading.app.homepage.holders.ad.EngPicBookViewHolder
import com.alvevel.reading.app.homepage.holders.ad.HPStudyHolder
import com.alvevel.reading.app.homepage.holders.ad.PadFunctionCardHolder
import com.alvevel.reading.app.homepage.holders.ad.SpiltTitleViewHolder

class HPPadListAdapter(
    listener: ExtraMultiTypeAdapter.ItemCallback<HPBaseData>,
    datas: List<HPBaseData>,
    holderV2: com.alvevel.business.refresh.ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>
) : ExtraMultiTypeAdapter<HPBaseData, HomeStateViewModel>(listener, datas, holderV2) {
    /**
     * 设置在瀑布流中需要占满所有列的view
     */
    private fun setFullSpan(holder: BaseViewHolder<*>?) {
        if (holder == null) {
            return
        }
        val layoutParams = holder.itemView.layoutParams
        // Only StaggeredGridLayoutManager's LayoutParams carry isFullSpan, so under any other
        // layout manager the holder is left as is.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // The nine holder types listed take the full row, and every other holder stays in a
            // single column. A new full-width card type has to be added to this list, or it will
            // sit in one column.
            if (holder is PadFunctionCardHolder ||
                holder is HPStudyHolder ||
                holder is AlbumHolder ||
                holder is EngPicBookViewHolder ||
                holder is CartoonVideoHolder ||
                holder is ChineseBookHolder ||
                holder is HPHeaderHolder ||
                holder is SpiltTitleViewHolder ||
                holder is BoutiqueBookHolder
            ) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * Set whenever a header holder attaches and not cleared on detach, so it holds the most
     * recently attached header holder, or null until one attaches.
     */
    private var lastHolder: HPHeaderHolder? = null

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        if (holder is HPHeaderHolder) {
            lastHolder = holder
        }
        setFullSpan(holder)
    }

    fun refreshLastHolder() {
        // Does nothing when no header holder has attached yet.
        lastHolder?.refresh()
    }
}
