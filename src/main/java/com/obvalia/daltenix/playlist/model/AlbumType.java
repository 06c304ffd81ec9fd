/*
 * Source-retained annotation marking int values as album types, with no bounds of its own.
 */
package com.obvalia.daltenix.playlist.model;

import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntRange
public @interface AlbumType {
}
