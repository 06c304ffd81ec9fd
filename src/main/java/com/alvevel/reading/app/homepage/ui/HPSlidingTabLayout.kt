/*
 * Adapts a TabSelectCallback to the base layout's own listener type, so each tab select or
 * reselect position is passed straight through to the callback.
 */
package com.alvevel.reading.app.homepage.ui

import android.content.Context
import android.util.AttributeSet
import com.obvalia.daltenix.base.EngSlidingTabLayout

/**
 * The tab row of the home page's function cards. It behaves as EngSlidingTabLayout; its listener
 * is a TabSelectCallback.
 */
class HPSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EngSlidingTabLayout(context, attrs, defStyleAttr) {

    interface TabSelectCallback {
        fun onTabSelect(position: Int)

        fun onTabReselect(position: Int)
    }

    /**
     * Each call replaces the listener set before it; null clears it instead of wrapping.
     */
    fun setOnTabSelectListener(listener: TabSelectCallback?) {
        if (listener == null) {
            // The cast makes null go to the base overload that takes an OnTabSelectListener.
            super.setOnTabSelectListener(null as EngSlidingTabLayout.OnTabSelectListener?)
            return
        }
        super.setOnTabSelectListener(object : EngSlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                listener.onTabSelect(position)
            }

            override fun onTabReselect(position: Int) {
                listener.onTabReselect(position)
            }
        })
    }
}
