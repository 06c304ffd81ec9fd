/*
 * A ViewPager whose swiping can be switched on and off at runtime through pagingEnabled.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context) : ViewPager(context) {
 var pagingEnabled: Boolean = true
 /**
  * When paging is disabled, both touch hooks return false, so the pager neither takes gestures
  * from its children nor handles swipes itself.
  */
 override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = if (pagingEnabled) { super.onInterceptTouchEvent(ev) } else { false }
 override fun onTouchEvent(ev: MotionEvent?): Boolean = if (pagingEnabled) { super.onTouchEvent(ev) } else { false }
}
