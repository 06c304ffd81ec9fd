/*
 * Error code and message; data class equality compares both fields.
 */
package ad.sdk

data class AdError(val errorCode: Int, val msg: String)
