/*
 * Drives a video exposure tracker from the fragment's visibility, scrolling and lifecycle.
 * Becoming visible or scrolling coming to rest schedules a check, while hiding or pausing resets
 * the tracker. Subclasses assign videoPlayer and override releasePlayer, which runs when the view
 * is destroyed.
 */
package com.alvevel.cartoon.ui.video

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ad.exposure.ExposureTracker
import app.daltenix.fragment.LazyFragment

abstract class BaseVideoListFragment : LazyFragment(), LazyLoadable {
    open fun releasePlayer() {}

    private var context: Context? = null

    /**
     * This is null before onAttach and after onDetach, so callers must handle null.
     */
    protected val attachedContext: Context?
        get() {
            return context
        }

    protected var videoPlayer: ExposureTracker? = null

    /**
     * Only the idle state triggers a check, so none runs during dragging or settling.
     */
    protected val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    videoPlayer?.checkAfterDelay(0)
                }
            }
        }
    }

    /**
     * The tracker is reset before the delayed check is scheduled, so the check starts from a
     * cleared state.
     */
    override fun onVisible() {
        videoPlayer?.let {
            it.reset()
            it.checkAfterDelay(300)
        }
    }

    override fun loadIfVisible(isVisibleToUser: Boolean, isParentVisible: Boolean) {
        super.loadIfVisible(isVisibleToUser, isParentVisible)
        if (isVisibleToUser) {
            videoPlayer?.checkAfterDelay(300)
        } else {
            videoPlayer?.reset()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
    }
}
