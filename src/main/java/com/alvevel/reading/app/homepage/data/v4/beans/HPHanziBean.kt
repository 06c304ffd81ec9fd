/*
 * Serializable card data that passes its first nine fields in order to HPCardBean's constructor;
 * hanziId stays only on this class.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HPHanziBean(
        val back: String,
        val upDesc: String,
        val upTitle1: String,
        val bottomDesc: String,
        val bottomTitle1: String,
        val route1: String,
        val btnText1: String,
        val alreadyStudy1: Int,
        val total1: Int,
        val hanziId: Long
) : HPCardBean(back,upDesc,upTitle1,bottomDesc,bottomTitle1,route1,btnText1,alreadyStudy1,total1),Serializable {

    companion object {
        /**
         * Deserialization rejects stored instances whose ID differs, so keep this value unchanged.
         */
        private const val serialVersionUID = 5990939387657237150L
    }
}
