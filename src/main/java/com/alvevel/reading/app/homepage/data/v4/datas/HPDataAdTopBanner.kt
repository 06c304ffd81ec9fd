package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean

/**
 * 功能：大banner
 */
@Keep
data class HPDataAdTopBanner(val permanent: List<HPAdInfoBean>) : HPV4BaseData()
