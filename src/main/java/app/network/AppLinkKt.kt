@file:JvmName("AppLinkKt")

package app.network

import app.util.DeviceUtils
import com.obvalia.utils.AppContext

/**
 * 是否为离线链接
 */
fun String?.isOfflineLink() = this != null && isNotEmpty() && startsWith("exampleoffline://")

/**
 * 是否为平板
 *
 * @return 平板返回true，否则返回false
 */
fun isNetworkAvailable() = DeviceUtils.isTablet(AppContext.get())
