package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPSocialBean

/**
 * 社群流
 */
@Keep
data class HPDataFlowSocial(
    val socials: List<HPSocialBean>,
) :
    HPV4BaseFlow()
