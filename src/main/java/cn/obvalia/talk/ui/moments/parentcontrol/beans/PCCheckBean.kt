package cn.obvalia.talk.ui.moments.parentcontrol.beans

/**
 * 网络校验结果
 *
 */
data class PCCheckBean(
    val isOk: Boolean,
    var bean: PCNetworkErrorBean? = null
)
