package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPCartoonBean

/**
 * 动画
 */
@Keep
data class HPDataCartoon(val title1:String?,val route1:String?,val desc1:String?,val cartoons:List<HPCartoonBean>):HPV4BaseData()
