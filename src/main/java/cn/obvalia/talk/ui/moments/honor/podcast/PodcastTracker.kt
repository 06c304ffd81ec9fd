/*
 * Sends click, show and leave analytics events, each keyed by an SPM key built from a page id, a
 * block id and an element id. Click and show pass their optional string map straight to
 * BuriedTracker. Leave instead flattens its map to a JSON string and sends it through
 * ReportUtils.reportBuried. Every call also writes a debug log line with the ids and the extra
 * parameters.
 */
package cn.obvalia.talk.ui.moments.honor.podcast

import android.util.Log
import app.analytics.ReportUtils
import app.analytics.event.EventType
import app.track.BuriedTracker
import app.track.SpmBuilders
import org.json.JSONException
import org.json.JSONObject

class PodcastTracker {

    companion object Logger2 {
        fun logClick(
            pageID: String,
            blockId: String,
            eleId: String,
            map: Map<String, String>? = null
        ) {
            val key = SpmBuilders.SpmInfoBuilder().apply {
                setPageId(pageID)
                setBlockId(blockId)
                setElementId(eleId)
            }.build()
            // A null map is logged as an empty string but is still passed to the tracker as null.
            Log.d("ceshi", "ClickEvent--pageID为$pageID---blockId为$blockId---eleId为$eleId------ext参数为${map?.toString() ?: ""}")
            BuriedTracker.track(EventType.CLICK, key, map)
        }

        fun logShow(
            pageID: String,
            blockId: String,
            eleId: String,
            map: Map<String, String>? = null
        ) {
            val key = SpmBuilders.SpmInfoBuilder().apply {
                setPageId(pageID)
                setBlockId(blockId)
                setElementId(eleId)
            }.build()
            Log.d("ceshi", "ShowEvent--pageID为$pageID---blockId为$blockId---eleId为$eleId------ext参数为${map?.toString() ?: ""}")
            BuriedTracker.track(EventType.SHOW, key, map)
        }

        /**
         * Unlike the other two methods, the map has no default value, so callers must pass null
         * explicitly when there are no extras.
         */
        fun logLeave(
            pageID: String,
            blockId: String,
            eleId: String,
            map: Map<String, Any?>?
        ) {
            val key = SpmBuilders.SpmInfoBuilder().apply {
                setPageId(pageID)
                setBlockId(blockId)
                setElementId(eleId)
            }.build()
            // Stays null when map is null or when JSON conversion throws; in either case the leave
            // event is still reported, with no parameters.
            var consumerStr: String? = null
            if (map != null) {
                try {
                    consumerStr = JSONObject(map).toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            Log.d("ceshi", "LeaveEvent--pageID为$pageID---blockId为$blockId---eleId为$eleId------consumerStr参数为${consumerStr ?: ""}")
            ReportUtils.reportBuried(
                false, EventType.LEAVE, consumerStr, key
            )
        }

    }

}
