/*
 * Immutable three-part name plus a status code, with omitted fields defaulting to empty or zero.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class Fullname(
    val familyname: String = "",
    val firstname: String = "",
    val middlename: String = "",
    val status: Int = 0
)
