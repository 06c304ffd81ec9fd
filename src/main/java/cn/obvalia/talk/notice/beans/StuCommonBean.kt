/*
 * Result holder: isOk flag, nullable error bean, and an item that defaults to null.
 */
package cn.obvalia.talk.notice.beans

data class StuCommonBean(val isOk: Boolean,
                         val bean: StuNetworkErrorBean?,
                         val stuItem: StuMsgBeanV2.Ent.Item? = null)
