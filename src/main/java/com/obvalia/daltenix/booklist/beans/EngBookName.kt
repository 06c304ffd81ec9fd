/*
 * Wraps a private engName string as a BookListItem, nothing more.
 */
package com.obvalia.daltenix.booklist.beans

import com.obvalia.daltenix.booklist.ui.BookListItem

class EngBookName(private val engName: String): BookListItem
