package ad.sdk

/**
 * A data class, so equality and copy() cover both errorCode and msg.
 */
data class ADError(val errorCode: Int, val msg: String)
