/*
 * Turns chat messages that carry student notice pushes into notice list items and saves each one
 * as unread through NoticeRepository. When there is no message, it rebuilds the item from the
 * stored file.
 */
package app.notice

import android.content.Context
import app.chat.message.ChatItem
import app.chat.message.ChatMessage2
import app.message.contract.ConversationFactory
import app.notice.stu.msg.StuMsgNoticeItem
import cn.obvalia.talk.notice.beans.StuMsg
import cn.obvalia.talk.notice.beans.StuPushContentBean
import com.alvevel.business.util.JsonUtil

class NoticeProvider : ConversationFactory {
    private val store = NoticeRepository()

    override fun createForMessage(msg: ChatMessage2): ChatItem? {
        val content = JsonUtil.fromJson(msg.content, StuPushContentBean::class.java)

        // The message's creation time becomes lastTime. Content that cannot be parsed yields no
        // item, and nothing is saved.
        val stuMsg = if (content == null) null else StuMsg(content.msg, content.msg_cnt, msg.createTime)

        val stuMsgNoticeItem : StuMsgNoticeItem? =if(stuMsg == null) null else {
            store.saveMessage(stuMsg)
            StuMsgNoticeItem(stuMsg,tool = store)
        }
        return stuMsgNoticeItem
    }

    override fun createDefault(context: Context?): ChatItem? {
        val msg = store.loadMessage()
        return if (msg == null) {
            null
        } else StuMsgNoticeItem(msg = msg, tool = store)
    }

}
