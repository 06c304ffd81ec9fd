/*
 * Reports show and click events for a DottedKey through ReportUtils.reportBuried, optionally
 * adding a string map serialized as JSON text. trackShow and trackClick only fix the event type
 * and hand off to track.
 */
package app.track

import app.analytics.ReportUtils
import app.analytics.event.EventType
import app.key.DottedKey
import org.json.JSONException
import org.json.JSONObject

class BuriedTracker {
    companion object {
        fun trackShow(spmInfo: DottedKey, map: Map<String, String>? = null) {
            track(EventType.SHOW, spmInfo, map)
        }

        fun trackClick(spmInfo: DottedKey, map: Map<String, String>? = null) {
            track(EventType.CLICK, spmInfo, map)
        }

        /**
         * 上报数据
         */
        fun track(buriedEventType: EventType, spmInfo: DottedKey, map: Map<String, String>?) {
            // extData stays null when no map is given or conversion throws, and the event is still
            // reported.
            var extData: String? = null
            try {
                if (map != null)
                    extData = JSONObject(map).toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ReportUtils.reportBuried(false, buriedEventType, extData, spmInfo)
        }
    }
}
