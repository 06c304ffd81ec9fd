/*
 * Generic response pair: ent holds type T, ext holds type E.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class RespData<T,E> (
	val ent: T,
	val ext: E
) {
}
