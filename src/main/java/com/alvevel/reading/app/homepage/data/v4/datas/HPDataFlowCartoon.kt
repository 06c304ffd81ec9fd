package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean

/**
 * 动漫流
 */
@Keep
data class HPDataFlowCartoon(
    val cartoons: List<HPCartoonBean>,
) :
    HPV4BaseFlow()
