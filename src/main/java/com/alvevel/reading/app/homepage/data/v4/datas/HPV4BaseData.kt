package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.HPBaseData

/**
 * 首页的基础数据类
 */
@Keep
abstract class HPV4BaseData(var title: String? = null, var route: String? = null, val desc: String? = null) : HPBaseData()
