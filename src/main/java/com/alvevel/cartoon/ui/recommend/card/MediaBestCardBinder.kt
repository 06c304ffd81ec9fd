/*
 * Binds a featured-video card to a MediaRecommendQualityView, handing its multimedia and the
 * shared player helper to the view, attaching a click listener that reads back from this binder,
 * and tagging the view with the media id.
 */
package com.alvevel.cartoon.ui.recommend.card

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.cartoon.model.CartoonSelectableModel
import com.alvevel.cartoon.model.rec.BestCardInfo
import com.alvevel.cartoon.ui.recommend.widget.MediaRecommendQualityView
import app.media.player2.PlayerViewHelper

class MediaBestCardBinder(
    val info: BestCardInfo,
    private val playerHelper: PlayerViewHelper
) : RecyclerItemBinder<MediaRecommendQualityView>(MediaRecommendQualityView::class.java) {
    override fun bindView(view: MediaRecommendQualityView?, index: Int, count: Int) {
        view?.let {
            // multimedia must be non-null here or binding throws.
            it.bindMedia(info.multimedia!!, playerHelper)
            it.setOnClickListener(MediaBestCardClickListener(it, this))

            val selectableModel = CartoonSelectableModel()
            val id = info.multimedia?.multimedia_id ?: 0L
            selectableModel.id = id
            it.tag = selectableModel
        }
    }
}
