package app.advert

/**
 *
 *@property  flag 状态标志
 *@property payload 状态变更携带的信息
 */
class StatusModel(val flag: Boolean = true, private val payload: Any? = null)
