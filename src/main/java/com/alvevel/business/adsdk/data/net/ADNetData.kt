/*
 * Wraps a mutable list of Ent entries, an empty ArrayList by default.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class ADNetData(
    val ent: MutableList<Ent> = ArrayList(),
)
