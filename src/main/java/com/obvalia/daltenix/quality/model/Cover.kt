/*
 * Holds tiny and origin strings with Int values w and h.
 */
package com.obvalia.daltenix.quality.model

import androidx.annotation.Keep

/**
 * Not a data class, so equals compares references rather than fields.
 */
@Keep class Cover(val tiny:String,val origin:String,val w:Int,val h:Int)
