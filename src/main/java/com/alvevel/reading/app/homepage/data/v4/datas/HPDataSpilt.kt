package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

/**
 * 分割线
 */
@Keep
data class HPDataSpilt(val title1: String?) : HPV4BaseData(title1)
