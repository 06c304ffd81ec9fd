/*
 * Immutable tag record whose data-class equality and hashing cover all six fields.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class CartoonTag(
	val tag_id: Long,
	val tag_type: Int,
	val title: String,
	val cover: String,  // 封面图
	val display_title: String,
	val descr: String
) {

}
