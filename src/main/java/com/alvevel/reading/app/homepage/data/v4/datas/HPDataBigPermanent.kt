package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.HomePageType
import com.alvevel.reading.app.homepage.data.v4.beans.HPBigPermanentBean

/**
 * 功能：大图推荐
 */
@Keep
data class HPDataBigPermanent(
    val type: HomePageType,
    val permanents: List<HPBigPermanentBean>
) : HPV4BaseData()
