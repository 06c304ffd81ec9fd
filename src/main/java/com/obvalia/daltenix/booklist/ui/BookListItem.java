/*
 * Marker type for items shown in a book list.
 */
package com.obvalia.daltenix.booklist.ui;

public interface BookListItem {
}
