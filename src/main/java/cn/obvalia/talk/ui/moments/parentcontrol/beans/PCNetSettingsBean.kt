/*
 * Models the network-management configuration as nested Gson data classes, whose defaults give
 * non-null objects when fields are absent.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

import com.google.gson.annotations.SerializedName

/**
 * 网络管理配置
 */
data class PCNetSettingsBean(
    val ent: Ent = Ent()
) {
    /**
     * The JSON key time_list is mapped onto timeList.
     */
    data class Ent(
        val info: Info = Info(),
        @SerializedName("time_list")
        val timeList: List<Int> = listOf()
    ) {

        data class Info(
            val ground_content_type: Int = 0,
            val ground_scan_weekday_time: Long = 0,
            val ground_scan_weekend_time: Long = 0,
            val status: Int = 0,
            val uid: Long = 0,
        )
    }
}
