/*
 * Builds the view holder for HPDataCartoon items by inflating holder_hp_ad_animation_video and
 * wrapping it in a CartoonVideoHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCartoon

class CartoonVideoHolderFactory : ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataCartoon, Any> {
    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataCartoon>?,
        extra: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // Inflating against parent with attachToRoot false gives the view layout params from the
        // list without adding it, since RecyclerView attaches holders itself.
        val root = inflater.inflate(R.layout.holder_hp_ad_animation_video, parent, false)
        return CartoonVideoHolder(root)
    }
}
