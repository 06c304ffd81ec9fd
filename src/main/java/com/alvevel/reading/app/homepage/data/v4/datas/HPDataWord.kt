/*
 * Holds a home-page word-listening item: title1 and route1 go to the base title and route, and
 * word holds its content.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.v4.beans.HPWordBean

import java.io.Serializable

/**
 * 首页词听数据
 */
@Keep
data class HPDataWord(val title1: String?, val route1: String?, val word: HPWordBean) : HPV4BaseData(title1, route1), Serializable {
    companion object {
        /**
         * Its own fixed ID; changing it makes Java deserialization reject copies written earlier.
         */
        private const val serialVersionUID = 5190939387657237750L
    }

}
