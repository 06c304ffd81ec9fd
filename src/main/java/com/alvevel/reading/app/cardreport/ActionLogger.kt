package com.alvevel.reading.app.cardreport

import apm.log.ApmLogger

/**
 * Logs the outcome of a home card's jump. The caller passes what Router.open/route returned; when
 * the jump did not open, the failure goes to the APM log as an event named after the module, with
 * the code as key and the message as value. A jump that opened logs nothing.
 */
object ActionLogger {

    @JvmStatic
    fun log(opened: Boolean, code: String, module: String, message: String) {
        if (!opened) {
            ApmLogger.logEvent(module, code, message)
        }
    }

    /**
     * Same as log.
     */
    @JvmStatic
    fun logAction(opened: Boolean, code: String, module: String, message: String) {
        log(opened, code, module, message)
    }

    /**
     * Same as log.
     */
    @JvmStatic
    fun logRouteResult(opened: Boolean, code: String, module: String, message: String) {
        log(opened, code, module, message)
    }

    /**
     * Same as log.
     */
    @JvmStatic
    fun logEvent(opened: Boolean, code: String, module: String, message: String) {
        log(opened, code, module, message)
    }
}

/**
 * The same as ActionLogger.log, on what Router.open/route returned.
 */
fun Boolean.log(code: String, module: String, message: String) {
    ActionLogger.log(this, code, module, message)
}
