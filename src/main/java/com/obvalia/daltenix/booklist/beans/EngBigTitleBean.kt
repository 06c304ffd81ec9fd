/*
 * Pairs a required title string with a Long titleId.
 */
package com.obvalia.daltenix.booklist.beans

data class EngBigTitleBean(
    val title: String,
    val titleId: Long)
