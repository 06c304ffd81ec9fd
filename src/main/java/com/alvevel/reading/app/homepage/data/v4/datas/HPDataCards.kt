/*
 * Holds a mutable list of home-page items, an Int position that defaults to 0, and a nullable
 * current item.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

@Keep
data class HPDataCards(var hpCards:MutableList<HPV4BaseData>?=null,var position:Int=0,var current:HPV4BaseData?=null):HPV4BaseData()
