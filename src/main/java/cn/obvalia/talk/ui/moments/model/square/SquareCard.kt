/*
 * Wraps one feed card: a display type, a stag string and an info payload.
 */
package cn.obvalia.talk.ui.moments.model.square

import com.google.gson.annotations.SerializedName

/**
 * displayType maps to the JSON key display_type.
 */
data class SquareCard(
        @SerializedName("display_type")
        var displayType: Int = 0,
        var stag:String? = "",
        var info: SquareCardInfoBase? = null
)
