/*
 * Builds BannerViewHolder rows for a MultiTypeAdapter by inflating the pad banner layout without
 * attaching it to the parent. The constructor's bannerStyle is passed through as the holder's
 * picbookType, which only feeds tracking parameters.
 */
package com.obvalia.daltenix.pad.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.reading.R
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter

class BannerViewHolderFactory(private val bannerStyle: Int) : MultiTypeAdapter.ViewHolderFactory {
    override fun createViewHolder(
        parent: ViewGroup?,
        layoutInflater: LayoutInflater
    ): BaseViewHolder<*> {
        return BannerViewHolder(
            bannerStyle, layoutInflater.inflate(
                R.layout.home_item_banner_pad, parent, false
            )
        )
    }
}
