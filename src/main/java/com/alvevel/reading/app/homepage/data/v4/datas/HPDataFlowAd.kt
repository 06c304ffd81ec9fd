package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPFlowAdBean

/**
 * 流内广告
 */
@Keep
data class HPDataFlowAd(val ad: HPFlowAdBean):HPV4BaseFlow()
