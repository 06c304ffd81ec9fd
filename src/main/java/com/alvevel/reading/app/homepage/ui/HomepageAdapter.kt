/*
 * Adapts the homepage's mixed HPBaseData list for a RecyclerView and adds two things to
 * ExtraMultiTypeAdapter: full-width items in a staggered grid, and a handle on the header holder.
 * Each time a holder's view is attached, the adapter records the holder if it is the header. Under
 * a StaggeredGridLayoutManager it also makes the listed holder types span every column.
 * releaseStickyHolder lets the owner release the header holder that attached last.
 */
package com.alvevel.reading.app.homepage.ui

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.app.ad.popup.HomeStateViewModel
import com.alvevel.reading.app.homepage.data.HPBaseData
import com.alvevel.reading.app.homepage.holders.AdBannerViewHolder
import com.alvevel.reading.app.homepage.holders.AdTopLRHolder
import com.alvevel.reading.app.homepage.holders.BigPermanentViewHolder
import com.alvevel.reading.app.homepage.holders.BoutiqueViewHolder
import com.alvevel.reading.app.homepage.holders.CartoonHolder
import com.alvevel.reading.app.homepage.holders.ChineseBookHolder
import com.alvevel.reading.app.homepage.holders.EngPicBookHolder
import com.alvevel.reading.app.homepage.holders.FunctionCardHolder
import com.alvevel.reading.app.homepage.holders.AlbumBookHolder as GridHolder
import com.alvevel.reading.app.homepage.holders.HPHeaderHolder
import com.alvevel.reading.app.homepage.holders.SmallPermanentHolder
import com.alvevel.reading.app.homepage.holders.SplitTitleHolder

class HomepageAdapter :
    ExtraMultiTypeAdapter<HPBaseData, HomeStateViewModel> {

    /**
     * Holds the HPHeaderHolder that attached last; it stays null until the header first attaches
     * and is not reset when the view detaches.
     */
    private var stickyHolder : HPHeaderHolder? = null

    constructor(
        listener: ExtraMultiTypeAdapter.ItemCallback<HPBaseData>,
        datas: List<HPBaseData>,
        holderV2: ExtraMultiTypeAdapter.ExtraProvider<HomeStateViewModel>,
    ) : super(listener, datas, holderV2)

    /**
     * Only changes params that are already StaggeredGridLayoutManager.LayoutParams, so other
     * layout managers are left untouched; holder types not in the list keep their default
     * single-column span.
     */
    private fun applyFullSpan(holder: BaseViewHolder<*>?) {
        if (holder == null) {
            return
        }
        val view = holder.itemView
        val layoutParams = view.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            if (holder is BigPermanentViewHolder ||
                holder is SmallPermanentHolder ||
                holder is GridHolder ||
                holder is EngPicBookHolder ||
                holder is CartoonHolder ||
                holder is FunctionCardHolder ||
                holder is ChineseBookHolder ||
                holder is HPHeaderHolder ||
                holder is SplitTitleHolder ||
                holder is BoutiqueViewHolder ||
                holder is AdTopLRHolder ||
                holder is AdBannerViewHolder
            ) {
                layoutParams.isFullSpan = true
            }
        }
    }

    /**
     * Runs on every attach, so a recycled holder gets its span set again each time it reappears;
     * super is called first so the base adapter's attach handling still runs.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<out Any?>) {
        super.onViewAttachedToWindow(holder)
        if (holder is HPHeaderHolder) {
            stickyHolder = holder
        }
        applyFullSpan(holder)
    }

    fun releaseStickyHolder() {
        // Does nothing if no header holder has attached yet.
        stickyHolder?.release()
    }

}
