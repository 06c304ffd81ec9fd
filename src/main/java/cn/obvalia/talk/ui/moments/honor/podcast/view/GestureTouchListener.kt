/*
 * Forwards every touch event on a view to a GestureDetector and returns true, so the view's own
 * touch handling never runs.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener constructor(
    private val detector: GestureDetector
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return true  // 始终消费事件
    }
}
