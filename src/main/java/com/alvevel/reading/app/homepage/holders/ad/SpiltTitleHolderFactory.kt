/*
 * Creates the holder for HPDataSpilt items by inflating holder_hp_ad_spilt_titleview and passing
 * it to a SpiltTitleViewHolder.
 */
package com.alvevel.reading.app.homepage.holders.ad

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alvevel.business.refresh.BaseViewHolder
import com.alvevel.business.refresh.ExtraMultiTypeAdapter
import com.alvevel.reading.R
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSpilt

class SpiltTitleHolderFactory:ExtraMultiTypeAdapter.ExtraViewHolderCreator<HPDataSpilt, Any>{
    override fun createViewHolder(
        parent: ViewGroup?,
        inflater: LayoutInflater,
        callback: ExtraMultiTypeAdapter.ItemCallback<HPDataSpilt>?,
        extra: ExtraMultiTypeAdapter.ExtraProvider<Any>?
    ): BaseViewHolder<*> {
        // attachToRoot is false: the view takes layout params from parent, but RecyclerView is
        // left to attach it.
        val rootView = inflater.inflate(R.layout.holder_hp_ad_spilt_titleview,parent,false)
        return SpiltTitleViewHolder(rootView)
    }
}
