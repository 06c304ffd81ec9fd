/*
 * Carries advertising entries as a card payload, so a SquareCard's info can hold ads.
 */
package cn.obvalia.talk.ui.moments.model.square

import com.alvevel.business.advertise.model.AdvertiseBaseModel
import com.google.gson.annotations.SerializedName

/**
 * Gson fills adData from the JSON key ad_data.
 */
data class SquareAdInfo(@SerializedName("ad_data")
                        var adData: List<AdvertiseBaseModel>? = null) : SquareCardInfoBase()
