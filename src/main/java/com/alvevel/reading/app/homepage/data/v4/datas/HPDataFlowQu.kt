package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPQuBean

/**
 * 趣课流
 */
@Keep
data class HPDataFlowQu(
    val qus: List<HPQuBean>,
) :
    HPV4BaseFlow()
