/*
 * Forwards the swipe layout's load event to the row's more button by simulating a tap on it.
 */
package app.cartoon.adapter

import com.alvevel.cartoon.audio.ui.SwipeLoadLayout

internal class AlbumLoadingListener(private val holder: AlbumRowAdapter.AlbumViewHolder) :
    SwipeLoadLayout.LoadingListener {
    override fun onLoad() {
        holder.moreIcon.performClick()
    }
}
