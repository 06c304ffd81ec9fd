/*
 * Sends events to ApmLogger, naming each one as the prefix joined to the event.
 */
package app

import apm.log.ApmLogger

/**
 * 事件上传助手
 */
object EventTracker {

    @JvmStatic
    fun logEvent(prefix: String, event: String, param: String) {
        ApmLogger.logEvent("$prefix$event", "", param)
    }
}
