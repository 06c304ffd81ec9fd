package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 免费绘本
 */
@Keep
data class HPDataFreePicBook(
    val title1: String?,
    val route1: String?,
    val desc1: String?,
    val books: List<HPDalteNixBean>,
) :
    HPV4BaseData(
        title1, route1, desc1
    )
