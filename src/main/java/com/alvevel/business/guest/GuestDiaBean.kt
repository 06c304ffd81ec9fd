/*
 * Guest dialog settings kept for one activity; the activity is held weakly so it can still be
 * collected.
 */
package com.alvevel.business.guest

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

data class GuestDiaBean(
    val isMain: Boolean = false,
    val isShowCancel:Boolean = true,
    val isClose: Boolean = true,
    val activity: WeakReference<FragmentActivity>
)
