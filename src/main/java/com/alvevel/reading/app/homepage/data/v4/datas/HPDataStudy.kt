/*
 * Holds a home-page study task: title1 and route1 go to the base title and route, and studyBean
 * holds the task itself.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.v4.beans.HPStudyBean

import java.io.Serializable

/**
 * 首页学习任务数据
 */
@Keep
data class HPDataStudy(val title1: String?, val route1: String?, val studyBean: HPStudyBean) : HPV4BaseData(title1, route1), Serializable {
    companion object {
        /**
         * A fixed version ID lets serialized copies still load after the class is rebuilt.
         */
        private const val serialVersionUID = 5990939387657123750L
    }

}
