package com.obvalia.daltenix.pad

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import analytics.report.JsonMap
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter
import com.obvalia.daltenix.newpicturebook.view.NewDalteNixActivity

/**
 * pad上的绘本首页: the picture book home, held in landscape.
 */
class NewDalteNixActivityPad : NewDalteNixActivity() {

    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    companion object instance {
        /**
         * As NewDalteNixActivity.start: scene and date go to DalteNixFilter before the screen
         * starts, and only language_type travels in the intent.
         */
        fun start(activity: Activity, params: JsonMap) {
            val intent = Intent(activity, NewDalteNixActivityPad::class.java)
            DalteNixFilter.getInstance().setScene(params.getInt("scene"))
            DalteNixFilter.getInstance().setDate(params.getLong("date"))
            intent.putExtra("language_type", params.getInt("language_type"))
            activity.startActivity(intent)
        }
    }
}
