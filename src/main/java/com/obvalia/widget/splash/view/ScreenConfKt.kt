/*
 * Any screen that DeviceUtils does not report as large yields FOR_PHONE in every orientation. A
 * large screen in any orientation other than landscape yields FOR_PAD.
 */
package com.obvalia.widget.splash.view

import android.content.Context
import android.content.res.Configuration
import app.util.DeviceUtils

/**
 * 根据是否大屏以及屏幕方向返回屏幕配置
 */
fun Context.getScreenConf(): DeviceType {
    var deviceType = DeviceType.FOR_PHONE
    if (DeviceUtils.isLargeScreen(this)) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deviceType = DeviceType.FOR_PAD_LANDSPACE
        } else {
            deviceType = DeviceType.FOR_PAD
        }
    }
    return deviceType
}
