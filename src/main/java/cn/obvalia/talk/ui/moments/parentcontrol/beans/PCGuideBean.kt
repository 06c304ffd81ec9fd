package cn.obvalia.talk.ui.moments.parentcontrol.beans

/**
 * 引导
 *
 */
data class PCGuideBean(
    val isShow: Boolean,
    var errorBean: PCNetworkErrorBean? = null
)
