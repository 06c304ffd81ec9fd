/*
 * Holds a listening level bean; title and route also go to the base data.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPAudioListenLevelBean
import java.io.Serializable

/**
 * 功能：听力等级
 */
@Keep
data class HPDataAudioListenLevel(
    val title1: String?,
    val route1: String?,
    val listen: HPAudioListenLevelBean
) : HPV4BaseData(title1, route1), Serializable {
    companion object {
        /**
         * A fixed id stops Java serialization deriving one from the class shape.
         */
        private const val serialVersionUID: Long = 5190939387657224567L
    }
}
