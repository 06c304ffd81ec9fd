/*
 * Serializable card data that forwards its fields in order to HPCardBean: picUrl fills the slot
 * HPHanziBean uses for bottomTitle1, and zeros fill its alreadyStudy1 and total1 slots.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HPENStudyBean(
        val back: String,
        val upDesc: String,
        val upTitle1: String,
        val bottomDesc: String,
        val picUrl: String,
        val route1: String,
        val btnText1: String,
        val bookId: Long
) : HPCardBean(back,upDesc,upTitle1,bottomDesc,picUrl,route1,btnText1,0,0),Serializable {

    companion object {
        /**
         * Must stay fixed for stored instances to deserialize.
         */
        private const val serialVersionUID = 5990939387657237750L
    }
}
