/*
 * Holds one daily study book's name, cover, route and display values. The data class gives it
 * value equality on every field.
 */
package com.obvalia.daltenix.newpicturebook.model

import androidx.annotation.Keep

@Keep
data class Dailystudy(
    val book_name: String,
    val cover: String,
    val id: Long,
    val route: String,
    val state: Int,
    val background: String,
    val btype: Int
)
