package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPDalteNixBean

/**
 * 英文绘本阅读
 */
@Keep
data class HPDataEngPicBook(val title1:String?,val route1:String?,val desc1:String?,val books:List<HPDalteNixBean>,var times:Int=1):HPV4BaseData(title1,route1,desc1)
