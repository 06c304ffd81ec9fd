/*
 * Holds data for a home page study card and passes its own fields to the HPCardBean constructor,
 * so each value is reachable under two names, for example both route1 and route, or both back and
 * backgroundUrl.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HPCNStudyBean(val back: String,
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
                         val studyDay: String,
                         val bookId: Long) : HPCardBean(back,
    upDesc,
    upTitle1,
    bottomDesc,
    bottomTitle1,
    route1,
    btnText1,
    alreadyStudy1,
    total1), Serializable {
    companion object {
        /**
         * A fixed version number lets stored serialized copies still be read after the class
         * changes.
         */
        private const val serialVersionUID = 5990939387657237750L
    }
}
