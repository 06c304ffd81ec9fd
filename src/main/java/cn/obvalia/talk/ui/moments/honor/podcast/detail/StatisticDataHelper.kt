/*
 * Keeps the post and user ids that statistics reports read, in one lazily created shared instance.
 * refreshIds must run before a report reads them; until then every id reads 0 and pstag reads
 * null.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail

import account.AccountManager

class StatisticDataHelper {
    var postId: Long? = 0
        private set
    var postOwnerId: Long? = 0
        private set
    var parentId: Long? = 0
        private set
    var loginId: Long? = 0 // 当前登录用户ID
        private set
    var authorId: Long? = 0
        private set
    var felloweUserId: Long? = 0
        private set
    private var ownerId: Long? = 0

    // PS标签
    var pstag: String? = null

    fun refreshIds(postId: Long?, postOwnerId: Long?, parentId: Long?) {
        this.postId = postId
        this.postOwnerId = postOwnerId
        this.parentId = parentId
        // The current account uid is also copied into authorId, felloweUserId and ownerId, so all
        // four hold the same value after a refresh.
        loginId = AccountManager.getInstance().uid
        authorId = loginId
        felloweUserId = loginId
        ownerId = loginId
    }

    companion object {
        private var instance: StatisticDataHelper? = null

        fun getInstance(): StatisticDataHelper {
            if (instance == null) {
                // 初始化实例
                instance = StatisticDataHelper()
            }
            return instance as StatisticDataHelper
        }
    }
}
