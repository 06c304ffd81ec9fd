/*
 * Thin wrapper over NoticeFileStorage. countUnread subtracts the cached already-read count from
 * the message count and clamps at zero, so 5 - 7 gives 0.
 */
package app.notice

import cn.obvalia.talk.notice.beans.StuMsg
import java.io.Serializable

class NoticeRepository : Serializable {

    fun countUnread(msg: StuMsg): Int {
        val cached = NoticeFileStorage.getCached()
        return when (cached) {
            // With no cache for the current user, every message counts as unread.
            null -> msg.count
            else -> (msg.count - cached.alreadyCount).let {
                if (it <= 0) 0 else it
            }
        }
    }

    fun loadMessage(): StuMsg? {
        return NoticeFileStorage.loadFromFile()
    }

    fun saveMessage(msg: StuMsg) {
        NoticeFileStorage.saveUnread(msg)
    }

    fun markRead(msg: StuMsg) {
        NoticeFileStorage.saveAsRead(msg)
    }

}
