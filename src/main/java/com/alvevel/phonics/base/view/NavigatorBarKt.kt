/*
 * Adds a back-button toggle to NavigatorBarV2 that shows or hides its back image and wires the
 * image to the hosting activity.
 */
package com.alvevel.phonics.base.view

import android.view.View
import android.widget.ImageView
import app.core2.AppServices
import app.core2.DrawableIds
import app.core2.ViewIds
import app.util.DeviceUtils
import com.alvevel.business.widget.NavigatorBarV2

fun NavigatorBarV2.enableBack(enable: Boolean) {
    val iv = findViewById<ImageView>(ViewIds.nav_img_back)
    // A bar without the back image is left unchanged.
    if (iv != null) {
        if (enable) {
            iv.visibility = View.VISIBLE
            // The icon bitmap is loaded again on every enable call.
            iv.setImageBitmap(AppServices.getImageLoader().loadBitmap(context, DrawableIds.nav_back_icon))
            iv.setOnClickListener {
                // Back works only inside a BaseActivity. The keyboard is hidden first, and
                // a destroyed activity gets no onBackPressed.
                if (context is BaseActivity) {
                    val baseActivity = context as BaseActivity
                    DeviceUtils.hideKeyboard(baseActivity)
                    if (!BaseActivity.isActivityDestroyed(baseActivity)) {
                        baseActivity.onBackPressed()
                    }
                }
            }
        } else {
            // Hiding leaves any earlier click listener in place; the view is only gone.
            iv.visibility = View.GONE
        }
    }
}
