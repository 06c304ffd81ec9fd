/*
 * Wraps one integer age_band, which has no default and must be given.
 */
package com.alvevel.cartoon.model

import androidx.annotation.Keep

@Keep
data class MediaAgeEnt(
    var age_band: Int
)
