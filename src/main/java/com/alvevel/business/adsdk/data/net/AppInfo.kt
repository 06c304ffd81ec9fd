/*
 * Groups an app's name, package, version, icon, md5 and size; the other fields are typed Any, each
 * defaulting to a fresh Any().
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class AppInfo(
    val deeplink: Any = Any(),
    val dful: Any = Any(),
    val dpfailurl: Any = Any(),
    val dpul: Any = Any(),
    val dsul: Any = Any(),
    val icon: String = "",
    val md5: String = "",
    val name: String = "",
    val nfappurl: Any = Any(),
    val pkgName: String = "",
    val sful: Any = Any(),
    val size: Int = 0,
    val suul: Any = Any(),
    val version: String = "",
)
