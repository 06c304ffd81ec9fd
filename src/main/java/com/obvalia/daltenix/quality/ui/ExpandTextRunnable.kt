package com.obvalia.daltenix.quality.ui

import android.app.Activity
import com.obvalia.daltenix.booklist.views.EngExpandableTextView

/**
 * Posted to the text view, so it runs after layout and hands the laid-out width to initWidth.
 * Nothing is done once the activity is finishing.
 */
class ExpandTextRunnable(
    private val textView: EngExpandableTextView,
    private val activity: Activity
) : Runnable {
    override fun run() {
        if (activity.isFinishing) {
            return
        }
        textView.initWidth(textView.width)
    }
}
