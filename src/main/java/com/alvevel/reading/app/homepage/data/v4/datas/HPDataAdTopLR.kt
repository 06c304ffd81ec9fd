package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean

/**
 * 功能：左右广告
 */
@Keep
data class HPDataAdTopLR(val permanent: List<HPAdInfoBean>) : HPV4BaseData()
