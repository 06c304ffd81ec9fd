package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

/**
 * 滑动的数据
 */
@Keep
abstract class HPV4BaseFlow(var itemHeight: Int = 0) : HPV4BaseData()
