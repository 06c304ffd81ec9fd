/*
 * Holds a network error's integer code and an optional, nullable message.
 */
package cn.obvalia.talk.notice.beans

data class StuNetworkErrorBean (val errorCode: Int, val errorMsg: String?)
