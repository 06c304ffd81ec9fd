/*
 * Carries a list of permanent ad beans as home page data.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean

@Keep
data class HPDataAdInfo(val permanent: List<HPAdInfoBean>) : HPV4BaseData()
