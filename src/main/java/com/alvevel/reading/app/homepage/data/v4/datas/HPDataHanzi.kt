/*
 * Wraps one HPHanziBean with a title and route that are passed up to HPV4BaseData.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPHanziBean
import java.io.Serializable

/**
 * 首页汉字数据
 */
@Keep
data class HPDataHanzi(
    val title1: String?,
    val route1: String?,
    val hanzi: HPHanziBean,
) :
    HPV4BaseData(
        title1, route1
    ), Serializable {

    companion object {
        /**
         * Fixed so Java serialization does not compute its own, change-sensitive ID.
         */
        private const val serialVersionUID = 5990939381257237750L
    }
}
