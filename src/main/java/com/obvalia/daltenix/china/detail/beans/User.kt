/*
 * Holds one user's profile values as an immutable data class, with a default for every property
 * (empty string, zero, false or a default Fullname), so a User can be built from any subset of
 * arguments.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its properties, so their
 * names stay as written here.
 */
@Keep
data class User(
    val audiobrief: String = "",
    val audiolength: Int = 0,
    val avatar: String = "",
    val birthday: Int = 0,
    val cate: Int = 0,
    val country: String = "",
    val ct: Int = 0,
    val enname: String = "",
    val fullname: Fullname = Fullname(),
    val gender: Int = 0,
    val gov: Int = 0,
    val govold: Int = 0,
    val id: Long = 0,
    val iseligible: Boolean = false,
    val juniortitle: String = "",
    val name: String = "",
    val origavatar: String = "",
    val regtype: Int = 0,
    val rmk: String = "",
    val rt: Int = 0,
    val sign: String = "",
    val source: Int = 0,
    val state: Int = 0,
    val title: String = ""
)
