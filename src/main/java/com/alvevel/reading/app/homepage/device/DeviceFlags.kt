/*
 * Singleton of device flags: isReportEnabled and isShowEnabled return true on every read, and
 * deviceId is fetched once on first access.
 */
package com.alvevel.reading.app.homepage.device

import com.obvalia.utils.AppInstanceHelper

object DeviceFlags {

    private val deviceId : String = AppInstanceHelper.getAppHelper().deviceID()

    val isReportEnabled: Boolean
        get() {
            return true
        }

    val isShowEnabled: Boolean
        get() {
            return true
        }
}
