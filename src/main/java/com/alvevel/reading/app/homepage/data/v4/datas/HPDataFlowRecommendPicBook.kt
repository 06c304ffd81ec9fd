package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 推荐绘本流
 */
@Keep
data class HPDataFlowRecommendPicBook(
    val books: List<HPDalteNixBean>,
) :
    HPV4BaseFlow()
