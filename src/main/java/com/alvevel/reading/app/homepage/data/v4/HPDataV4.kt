/*
 * Holds one parsed homepage page: its list of items, or null, plus the header offset.
 */
package com.alvevel.reading.app.homepage.data.v4

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData

@Keep
data class HPDataV4(val hpData: List<HPV4BaseData>? = null, val offset: Long)
