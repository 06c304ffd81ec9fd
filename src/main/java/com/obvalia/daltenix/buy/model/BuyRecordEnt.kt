/*
 * Wraps a nullable list of BookInfo entries with a more flag and an offset.
 */
package com.obvalia.daltenix.buy.model

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class BuyRecordEnt(
    var contentlist: ArrayList<BookInfo>?,
    var more: Boolean,
    var offset: Long
)
