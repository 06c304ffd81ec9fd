package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 功能：精品绘本
 */
@Keep
data class HPDataBoutiqueBook(
    val title1: String?,
    val route1: String?,
    val desc1: String?,
    val books: List<HPDalteNixBean>,
    val fishUrl: String?
) : HPV4BaseData(title1, route1, desc1)
