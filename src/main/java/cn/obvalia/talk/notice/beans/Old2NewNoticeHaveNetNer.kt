/*
 * Pairs an optional notice owner bean with an optional network error; both start null.
 */
package cn.obvalia.talk.notice.beans

data class Old2NewNoticeHaveNetNer(var noticeBean: Old2NewNoticeOwnerBean? = null,
                                   var neterr: StuNetworkErrorBean? = null)
