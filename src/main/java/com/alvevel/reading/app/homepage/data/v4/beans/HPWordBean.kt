/*
 * Holds one home-page word card with the same nine HPCardBean fields as the study card, plus a
 * picture URL and book id but no day fields.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HPWordBean(
    val back: String,
    val upDesc: String,
    val upTitle1: String,
    val bottomDesc: String,
    val bottomTitle1: String,
    val route1: String,
    val btnText1: String,
    val alreadyStudy1: Int,
    val total1: Int,
    val picUrl: String,
    val bookId: Long
) : HPCardBean(
    back, upDesc, upTitle1, bottomDesc, bottomTitle1, route1, btnText1, alreadyStudy1, total1
), Serializable {
    companion object {
        /**
         * Java serialization checks this id when reading a stored instance, and a mismatch fails
         * the read.
         */
        private const val serialVersionUID: Long = 5990939387657237799L
    }
}
