/*
 * Creates view holders for HPDataCartoon items in an ExtraMultiTypeAdapter by inflating the video
 * card layout and handing the view to CartoonHolder.
 */
package com.alvevel.reading.app.homepage.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon

class VideoViewHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataCartoon, Any?> {

    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater, callback: ExtraMultiTypeAdapter.ItemCallback<HPDataCartoon>?, extraProvider: ExtraMultiTypeAdapter.ExtraProvider<Any?>?
    ): BaseViewHolder<*> {
        // The parent is passed for layout params but the view is not attached, because the
        // RecyclerView adds it itself.
        val view = layoutInflater.inflate(R.layout.hp_item_video_card, parent, false)
        return CartoonHolder(view)
    }
}
