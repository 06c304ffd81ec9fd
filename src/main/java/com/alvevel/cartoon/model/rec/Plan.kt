/*
 * Ad plan with a numeric id, width, height, picture and route; only the strings may be null.
 */
package com.alvevel.cartoon.model.rec

import androidx.annotation.Keep

@Keep
data class Plan(
    var route: String?,
    var plan_id: Long,
    var width: Int,
    var height: Int,
    var picture: String?
) {

}
