/*
 * Binds a pad featured card holding a media list to a MediaRecommendQualityView, passing the whole
 * list and the shared player helper, attaching a click listener, and tagging the view with the
 * first item's media id.
 */
package com.alvevel.cartoon.ui.recommend.card

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonSelectableModel
import com.alvevel.cartoon.model.rec.BestCardPadInfo
import com.alvevel.cartoon.ui.recommend.widget.MediaRecommendQualityView
import app.media.player2.PlayerViewHelper

class MediaQualityPadBinder(
    val info: BestCardPadInfo,
    private val playerHelper: PlayerViewHelper
) : RecyclerItemBinder<MediaRecommendQualityView>(MediaRecommendQualityView::class.java) {
    override fun bindView(view: MediaRecommendQualityView?, index: Int, count: Int) {
        view?.let {
            it.bindMediaList(info.items!!, playerHelper)
            it.setOnClickListener(MediaQualityPadClickListener(it, this))

            val selectableModel = CartoonSelectableModel()
            // Only the first item's id is used; it is 0 when that item has no multimedia.
            val id = info.items?.get(0)?.multimedia?.multimedia_id ?: 0L
            selectableModel.id = id
            it.tag = selectableModel
        }
    }
}
