package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPENStudyBean
import java.io.Serializable

/**
 * 英语练习
 */
@Keep
data class HPDataENStudy(val title1:String?,val route1:String?,val studyBean:HPENStudyBean):HPV4BaseData(title1,route1),Serializable
