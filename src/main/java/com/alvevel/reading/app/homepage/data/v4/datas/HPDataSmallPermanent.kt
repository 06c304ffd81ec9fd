package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean

/**
 * 首页永久位数据
 */
@Keep
data class HPDataSmallPermanent(val permanent: List<HPAdInfoBean>) : HPV4BaseData()
