/*
 * Persists one per-user notice summary as JSON, in a file under the storage root whose name ends
 * with the account uid, and keeps an in-memory copy. loadFromFile rereads the file and derives the
 * unread count. saveUnread and saveAsRead reload first when the uid's path changed, then update
 * the copy and write it back. getCached returns the copy only while it still belongs to the
 * current uid's file.
 */
package app.notice

import cn.obvalia.talk.notice.beans.StuMsg
import cn.obvalia.talk.notice.beans.StuSaveMsg
import app.core.account.AccountImpl
import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.FileUtil
import com.obvalia.utils.StorageManager
import org.json.JSONObject
import java.io.File

object NoticeFileStorage {

    private var cached: StuSaveMsg? = null
    // The file the cache was read from: another user's cache is neither shown nor saved for this one.
    private var cachedPath: String? = null

    private val filePath: String
        get() = StorageManager.getInstance().rootPath + "stu_notice_file" + AccountImpl.instance().getUid() + ""

    @JvmStatic
    fun getCached(): StuSaveMsg? = if (cachedPath == filePath) cached else null

    @JvmStatic
    fun loadFromFile(): StuMsg? {
        // The path is recorded before reading, so a missing or unparsable file still marks this
        // user as loaded with a null cache.
        cachedPath = filePath
        cached = null
        val json = FileUtil.readJson(File(filePath), "")
        json?.let {
            val stuSaveMsg = JsonUtil.fromJson(it.toString(), StuSaveMsg::class.java)
            cached = stuSaveMsg
            // If parsing fails this returns null, and cached stays null.
            stuSaveMsg?:return null
            // Example: total 5 with already 7 gives -2, which is clamped to 0; total 5 with
            // already 2 gives 3.
            val count = (stuSaveMsg.totalCount - stuSaveMsg.alreadyCount).let {unreadCount->
                when {
                    unreadCount < 0 -> 0   //已读大于未读，返回0
                    else -> unreadCount    //已读小于未读，返回未读消息数
                }
            }
            return StuMsg(content = stuSaveMsg.content, count = count, lastTime = stuSaveMsg.lastTime)
        }
        return null
    }

    @JvmStatic
    fun saveAsRead(msg: StuMsg) {
        if (cachedPath != filePath) loadFromFile()
        when (cached) {
            // Marking as read sets the already-seen count equal to the total, so the derived
            // unread count becomes 0.
            null -> cached = StuSaveMsg(content = msg.content, totalCount = msg.count, alreadyCount = msg.count, lastTime = msg.lastTime)
            else -> cached?.let {
                it.content = msg.content
                it.totalCount = msg.count
                it.alreadyCount = msg.count
                it.lastTime = msg.lastTime
            }
        }
        JsonUtil.toJson(cached)?.let {
            FileUtil.writeJson(JSONObject(it), File(filePath), "")
        }
    }

    @JvmStatic
    fun saveUnread(msg: StuMsg) {
        if (cachedPath != filePath) loadFromFile()
        when (cached) {
            // With no prior record, nothing counts as read yet.
            null -> cached = StuSaveMsg(content = msg.content, totalCount = msg.count, alreadyCount = 0, lastTime = msg.lastTime)
            else -> cached?.let {
                it.content = msg.content
                it.totalCount = msg.count
                // alreadyCount is kept, so the unread count grows as the new total rises.
                it.lastTime = msg.lastTime
            }
        }
        JsonUtil.toJson(cached)?.let {
            FileUtil.writeJson(JSONObject(it), File(filePath), "")
        }
    }

}
