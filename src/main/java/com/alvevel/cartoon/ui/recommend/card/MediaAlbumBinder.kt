/*
 * Fills a MediaRecommendAlbumView from a multi-image card, with empty text where tag info is
 * missing, and wraps the view's more and item callbacks so the handlers also receive the card.
 */
package com.alvevel.cartoon.ui.recommend.card

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonSelectableModel
import com.alvevel.cartoon.model.MultiImageCardInfo
import com.alvevel.cartoon.ui.recommend.widget.MediaRecommendAlbumView

class MediaAlbumBinder(
    val info: MultiImageCardInfo,
    val onMoreClick: (info: MultiImageCardInfo) -> Unit,
    val onItemClick: (info: MultiImageCardInfo, index: Int) -> Unit
) : RecyclerItemBinder<MediaRecommendAlbumView>(MediaRecommendAlbumView::class.java) {

    override fun bindView(view: MediaRecommendAlbumView?, index: Int, count: Int) {
        view?.let {

            val title = info.tag?.title ?: ""
            it.setTitle(title)

            val desc = info.tag?.descr ?: ""
            it.setDesc(desc)
            it.onMoreClick = { onMoreClick(info) }
            it.onItemClick = { i -> onItemClick(info, i) }
            // items must be non-null at bind time; a null list throws here.
            val items = info.items!!
            it.setMedias(items)

            val selectableModel = CartoonSelectableModel()
            // The id falls back to 0 without a tag, and the model is always marked selected.
            val id = info.tag?.tag_id ?: 0L
            selectableModel.id = id
            selectableModel.isSelected = true
            it.tag = selectableModel
        }
    }
}
