/*
 * Reports parent-control page clicks to the tracking backend. Each public method fixes a page,
 * block and element id and builds a one-entry ext map. It then passes these to reportEvent, which
 * builds the SPM info, logs it and tracks it as a CLICK event. Switch methods encode the flag as
 * "1" or "0", and selection methods send the position as a decimal string.
 */
package com.alvevel.reading.classroom.ui.parentcontrol

import androidx.collection.ArrayMap
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import app.track.BuriedTracker
import app.track.SpmBuilders
import app.analytics.event.EventType

class ParentControlTracker {
    companion object {

        /**
         * Sends the square content browsing switch state, for example true becomes switch_status
         * "1".
         */
        fun reportSquareSwitch(switch: Boolean) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Square_content_browsing_control_area",
                elementId = "Switch_ele",
                ext = ArrayMap<String, String>().apply { put("switch_status", if (switch) "1" else "0") }
            )
        }

        /**
         * Sends the class control switch state as "1" or "0".
         */
        fun reportClassSwitch(switch: Boolean) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Class_control_area",
                elementId = "Switch_ele",
                ext = ArrayMap<String, String>().apply { put("switch_status", if (switch) "1" else "0") }
            )
        }

        /**
         * Sends the square usage-time switch state. It shares its block id with the weekday and
         * weekend selectors.
         */
        fun reportTimeSwitch(switch: Boolean) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Time_control_of_square_use_area",
                elementId = "Switch_ele",
                ext = ArrayMap<String, String>().apply { put("switch_status", if (switch) "1" else "0") }
            )
        }

        /**
         * The position is sent unchanged as text, for example 3 becomes select_content "3".
         */
        fun reportWeekdayUsage(position: Int) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Time_control_of_square_use_area",
                elementId = "Weekday_usage_ele",
                ext = ArrayMap<String, String>().apply { put("select_content", "$position") }
            )
        }

        /**
         * Sends the weekend usage position as text under the same time-control block.
         */
        fun reportWeekendUsage(position: Int) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Time_control_of_square_use_area",
                elementId = "Weekend_usage_ele",
                ext = ArrayMap<String, String>().apply { put("select_content", "$position") }
            )
        }

        /**
         * Sends the browsable content position under the square browsing block used by
         * reportSquareSwitch.
         */
        fun reportSquareBrowsable(position: Int) {
            reportEvent(
                pageId = "Parental_control_page",
                blockId = "Square_content_browsing_control_area",
                elementId = "Browsable_content_ele",
                ext = ArrayMap<String, String>().apply { put("select_content", "$position") }
            )
        }

        private fun reportEvent(
            pageId: String,
            blockId: String,
            elementId: String,
            ext: Map<String, String>
        ) {
            // Page, block and element ids are set before build, so the built SPM value carries all
            // three.
            val spm = SpmBuilders.SpmInfoBuilder().apply {
                setPageId(pageId)
                setBlockId(blockId)
                setElementId(elementId)
            }.build()
            // Logs the SPM and ext values before tracking, so each report also shows up in the
            // log.
            MomentsUtils.log("pc report content , spm info : $spm ext : $ext")
            BuriedTracker.track(EventType.CLICK, spm, ext)
        }
    }
}
