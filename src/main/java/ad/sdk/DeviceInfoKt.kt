/*
 * Collects device and app details for ad requests and caches most of them in file-level variables.
 * Each getter returns the cached value unless it still equals its sentinel ("" or -1, or "Android"
 * for the user agent); in that case it queries the value and stores it. A lookup that itself
 * yields the sentinel is repeated on the next call. signRequest hashes a fresh request id plus the
 * token, so the result changes with the current millisecond.
 */
package ad.sdk

import com.obvalia.network.Util
import com.obvalia.utils.AppContext
import com.obvalia.utils.CharUtils
import com.obvalia.utils.DisplayUtils

/** 参数不能为空 */
internal fun signRequest(posId: Long, token: String): String = CharUtils.toMD5Hex(createReqId(posId) + token)


internal fun getDeviceId(): String {
    if (deviceId != "") {
        return deviceId
    }
    deviceId = DisplayUtils.getDeviceId(AppContext.getContext()) ?: ""
    return deviceId
}

/**
 * posId 7 yields "ad_7".
 */
internal fun buildAdTag(posId: Long): String = "ad_$posId"

internal fun getCarrier(): String {
    if (carrier != "") {
        return carrier
    }
    carrier = Util.getSimOperatorInfo(AppContext.getContext())
    return carrier
}

internal fun getNetworkType(): Int {
    if (networkType != -1) {
        return networkType
    }
    networkType = DisplayUtils.getNetworkType(AppContext.getContext())
    return networkType
}

internal fun getAppVersion(): String {
    if (appVersion != "") {
        return appVersion
    }
    appVersion = DisplayUtils.getAppVersion(AppContext.getContext()) ?: ""
    return appVersion
}

internal fun getOsVersion(): String {
    if (osVersion != "") {
        return osVersion
    }
    osVersion = DisplayUtils.getOsVersion(AppContext.getContext()) ?: ""
    return osVersion
}

internal fun getDeviceModel(): String? {
    if (deviceModel != "") {
        return deviceModel
    }
    deviceModel = DisplayUtils.getDeviceModel(AppContext.getContext()) ?: ""
    return deviceModel
}

internal fun getPackageName(): String {
    if (packageName != "") {
        return packageName
    }
    packageName = AppContext.getContext().packageName
    return packageName
}

/**
 * Example: posId 42 gives "100000000042" followed by the current epoch milliseconds. A posId
 * longer than seven digits is neither padded nor cut.
 */
internal fun createReqId(posId: Long): String {
    val s = String.format("%07d", posId)
    return "10000$s${System.currentTimeMillis()}"
}

internal fun getScreenHeight(): Int {
    if (screenHeight != -1) {
        return screenHeight
    } else {
        screenHeight = DisplayUtils.getScreenHeight(AppContext.getContext())
        return screenHeight
    }
}

internal fun getScreenWidth(): Int {
    if (screenWidth != -1) {
        return screenWidth
    } else {
        screenWidth = DisplayUtils.getScreenWidth(AppContext.getContext())
        return screenWidth
    }
}

/**
 * If http.agent is null or empty, the default stays, and the property is read again on the next
 * call.
 */
internal fun getUserAgent(): String {
    if (userAgent != "Android") {
        return userAgent
    }
    val userAgentTemp = System.getProperty("http.agent")
    if (userAgentTemp?.isNotEmpty() == true) {
        userAgent = userAgentTemp
    }
    return userAgent
}

/**
 * Not cached, so each call asks DisplayUtils again.
 */
internal fun getDeviceBrand2(): String = DisplayUtils.getDeviceBrand()

/**
 * These sentinel values mark a field as not yet loaded, and the cached values last for the life of
 * the process.
 */
private var screenWidth: Int = -1
private var screenHeight: Int = -1
private var networkType: Int = -1
private var userAgent: String = "Android"
private var appVersion: String = ""
private var packageName: String = ""
private var osVersion: String = ""
private var deviceModel: String = ""
private var carrier: String = ""
private var deviceId: String = ""
