/*
 * Subclasses the little album screen only to set landscape orientation on tablets. It adds a
 * launcher that copies the album's parameters from a JsonMap into intent extras.
 */
package com.obvalia.daltenix.pad

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import analytics.report.JsonMap
import app.util.DeviceUtils
import com.obvalia.daltenix.booklist.ui.EngLittleAlbumActivity

/**
 * pad上的英语小专辑: the little album screen, held in landscape on tablets.
 */
class LittleAlbumActivityPad : EngLittleAlbumActivity() {

    override fun onResume() {
        super.onResume()
        // Runs on every resume; phones keep whatever orientation they already had.
        if (DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    companion object {
        /**
         * Lets Java callers write LittleAlbumActivityPad.start without going through the
         * companion.
         */
        @JvmStatic
        fun start(activity: Activity?, jsonMap: JsonMap?) {
            // Null arguments start nothing.
            jsonMap ?: return
            activity ?: return

            // The same extras EngLittleAlbumActivity reads back in initData.
            activity.startActivity(Intent(activity, LittleAlbumActivityPad::class.java).apply {
                putExtra("pid", jsonMap.getLong("pid"))
                putExtra("themeid", jsonMap.getLong("themeid"))
                // Extras are typed: pid, themeid and date go in as longs, the rest as ints, and
                // the reader must use the same types.
                putExtra("show_type", jsonMap.getInt("show_type"))
                putExtra("scene", jsonMap.getInt("scene"))
                putExtra("date", jsonMap.getLong("date"))
                putExtra("quality_type", jsonMap.getInt("quality_type"))
                putExtra("language_type", jsonMap.getInt("language_type"))
            })
        }
    }
}
