package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 绘本流
 */
@Keep
data class HPDataFlowPicBook(
    val books: List<HPDalteNixBean>,
) :
    HPV4BaseFlow()
