package cn.obvalia.talk.ui.common

import app.notice.NoticeFileStorage

/**
 * Answers whether the student notices hold messages the user has not read, from the notice state
 * saved for the current user (NoticeFileStorage).
 */
class NoticeManager private constructor() {

    /**
     * True when more notice messages arrived than were read. The saved state is read from disk
     * the first time, when nothing is cached yet; with none saved, there is no new notice.
     */
    fun hasNewNotice(): Boolean {
        if (NoticeFileStorage.getCached() == null) {
            NoticeFileStorage.loadFromFile()
        }
        val saved = NoticeFileStorage.getCached() ?: return false
        return saved.totalCount > saved.alreadyCount
    }

    companion object {
        private val instance = NoticeManager()

        @JvmStatic
        fun getInstance(): NoticeManager = instance
    }
}
