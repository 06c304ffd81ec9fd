/*
 * Binds a loading-more row by casting its view to CartoonLoadingMoreView and showing loading; the
 * item itself is ignored.
 */
package com.alvevel.cartoon.video.ui

import android.view.View

class LoadingMoreViewHolder(item: View) : CartoonViewHolder<LoadingMoreItem>(item) {
    override fun bind(item: LoadingMoreItem?) {
        (itemView as CartoonLoadingMoreView).showLoading()
    }
}
