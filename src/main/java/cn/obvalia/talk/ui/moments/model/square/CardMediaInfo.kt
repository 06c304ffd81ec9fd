/*
 * Holds a square card's media payload: four optional sections, each null by default, which Gson
 * fills from the snake_case JSON keys named in the annotations.
 */
package cn.obvalia.talk.ui.moments.model.square

import com.google.gson.annotations.SerializedName

data class CardMediaInfo(
        @SerializedName("live_data")
        var liveData: LiveInfo? = null,

        @SerializedName("user_data")
        var userData: UserData? = null,

        @SerializedName("label_data")
        var labelData: LabelData? = null,

        @SerializedName("keyword_data")
        var keywordData: KeywordData? = null): SquareCardInfoBase()
