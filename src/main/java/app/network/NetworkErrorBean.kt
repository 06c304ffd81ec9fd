/*
 * Pairs a numeric error code with an optional error message.
 */
package app.network

data class NetworkErrorBean(
  val errorCode: Int,
  val errorMsg: String?
)
