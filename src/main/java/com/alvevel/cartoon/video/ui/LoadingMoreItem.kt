/*
 * Row item for a loading-more entry, holding one private engName string.
 */
package com.alvevel.cartoon.video.ui

class LoadingMoreItem(private val engName: String)
