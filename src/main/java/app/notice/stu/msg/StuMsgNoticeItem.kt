/*
 * Shows one StuMsg as a kStuChat entry titled from a string resource, with the message content as
 * its text and msg.lastTime as its time. Unread counts come from NoticeRepository.
 */
package app.notice.stu.msg

import android.content.Context
import app.chat.message.ChatManager
import app.chat.message.ChatType
import app.chat.message.MessageType
import app.drawable.StringIds
import app.notice.NoticeRepository
import app.picture.PictureSource
import cn.obvalia.talk.notice.beans.StuMsg

class StuMsgNoticeItem(private val msg: StuMsg,
  private val tool: NoticeRepository) : AbstractNoticeItem() {
  /**
   * Set here and not in the base init, because getCount reads tool, which is only assigned after
   * the base constructor finishes.
   */
  init {
    unreadCount = getCount()
  }

  override fun getNoticeText(context: Context): String {
    return context.resources.getString(StringIds.growup_stu_notice)
  }

  override fun createTool(): ChatType {
    return ChatType.kStuChat
  }

  override fun formatContent(context: Context?, text: String?): String {
    return msg.content
  }

  override fun createTrackType(): MessageType {
    return MessageType.kReadingStuMsg
  }

  override fun getCount(): Int {
    return tool.countUnread(msg)
  }

  override fun getLastTime(): Long {
    return msg.lastTime
  }

  override fun createExtraView(context: Context): PictureSource? {
    return null
  }

  override fun shouldSaveChat(): Boolean {
    return false
  }

  /**
   * Marks the message read in the repository first, then zeroes the local count and asks
   * ChatManager to redraw this item and the list.
   */
  fun markRead() {
    tool.markRead(msg)
    unreadCount = 0
    ChatManager.getInstance().refreshItem(this)
    ChatManager.getInstance().notifyListUpdate()
  }
}
