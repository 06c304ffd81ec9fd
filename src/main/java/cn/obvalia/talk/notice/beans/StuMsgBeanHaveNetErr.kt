/*
 * Holds a nullable message bean and nullable error bean; both may be set together.
 */
package cn.obvalia.talk.notice.beans

data class StuMsgBeanHaveNetErr(var bean: StuMsgBeanV2?, var errorBean: StuNetworkErrorBean?)
