/*
 * Reports click and show analytics events for the real-time feedback module. Each call builds a
 * one-element DottedKey array, sets its root and module, and passes it with the JSON content to
 * ReportUtils.reportBuried. The two methods differ only in event type.
 */
package app.notice.tracking

import app.analytics.ReportUtils
import app.analytics.event.EventType
import app.key.DottedKey

object FeedbackTracker {

    fun reportClick(jsonContent: String) {
        val keys = arrayOf<DottedKey>(DottedKey())
        val key = keys[0]
        if (key != null) {
            key.root = "2"
            key.module = "2_real_time_feedback"
        }
        ReportUtils.reportBuried(false, EventType.CLICK, jsonContent, keys)
    }
    fun reportShow(jsonContent: String) {
        val keys = arrayOf<DottedKey>(DottedKey())
        val key = keys[0]
        if (key != null) {
            key.root = "2"
            key.module = "2_real_time_feedback"
        }
        ReportUtils.reportBuried(false, EventType.SHOW, jsonContent, keys)
    }

}
