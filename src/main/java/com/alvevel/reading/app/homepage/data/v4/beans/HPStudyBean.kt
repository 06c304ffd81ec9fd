/*
 * Holds one home-page study card: the nine card fields are passed up to HPCardBean unchanged, and
 * this class adds a picture URL, a day URL, a study-day count and a book id.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HPStudyBean(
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
    val dayUrl: String,
    val studyDay: Int,
    val bookId: Long
) : HPCardBean(back,upDesc,upTitle1,bottomDesc,bottomTitle1,route1,btnText1,alreadyStudy1,total1), Serializable {
    companion object {
        /**
         * Java serialization compares this id on read, so it must stay fixed while the field
         * layout stays compatible.
         */
        private const val serialVersionUID: Long = 5990939387657237750L
    }
}
