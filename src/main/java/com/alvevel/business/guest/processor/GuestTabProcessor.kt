/*
 * Holds a single tab-change listener and delivers tab clicks to it on the main thread.
 */
package com.alvevel.business.guest.processor

import android.os.Handler
import android.os.Looper

/**
 * 用于首页tab点击的处理
 */
object GuestTabProcessor {
    /**
     * Registering replaces any earlier listener.
     */
    private var listener: TabChangeListener? = null

    fun notifyChange(index: Int, dialog: TabDialog) {
        listener?.apply {
            // The listener is captured when notifyChange runs, so it still gets the posted call if
            // it is unregistered before the post runs.
            Handler(Looper.getMainLooper()).post {
                onChange(index, dialog)
            }
        }
    }

    fun registerTabListener(listener: TabChangeListener) {
        this.listener = listener
    }

    fun unregisterTabListener() {
        this.listener = null
    }
}
