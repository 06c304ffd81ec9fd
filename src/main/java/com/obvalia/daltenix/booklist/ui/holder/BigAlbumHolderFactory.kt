/*
 * Inflates the big-album grid item layout without attaching it to the parent, and wraps it in a
 * BigAlbumViewHolder for a MultiTypeAdapter.
 */
package com.obvalia.daltenix.booklist.ui.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.dailylearn.BaseViewHolder
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter

class BigAlbumHolderFactory : MultiTypeAdapter.ViewHolderFactory {
    override fun createViewHolder(group: ViewGroup?, layoutInflater: LayoutInflater): BaseViewHolder<*> {
        return BigAlbumViewHolder(layoutInflater.inflate(LayoutRes2.eng_big_album_frag_item, group, false))
    }
}
