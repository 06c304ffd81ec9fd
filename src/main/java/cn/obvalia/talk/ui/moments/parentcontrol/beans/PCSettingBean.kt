/*
 * Immutable settings record; every field has a default, so PCSettingBean() builds a zeroed, empty
 * instance.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

data class PCSettingBean(
    val openStatus: Int = 0,
    val contentType: Int = 0,
    val workTime: Long = 0,  //周内限制时长
    val weekendTime: Long = 0,//周末限制时长
    val times: List<Int> = emptyList(),//所以控制的时间
    val errorBean: PCNetworkErrorBean? = null //错误
)
