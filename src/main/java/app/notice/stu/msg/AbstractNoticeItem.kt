/*
 * Base for notice entries in the chat list. Construction sets chatType and status from subclass
 * hooks. The ChatItem overrides delegate title, display text, icon, unread count and saving to
 * abstract methods that each subclass supplies.
 */
package app.notice.stu.msg

import android.content.Context
import app.chat.message.ChatItem
import app.chat.message.ChatType
import app.chat.message.MessageType
import app.picture.PictureSource

abstract class AbstractNoticeItem  : ChatItem(){
  /**
   * Runs inside the base constructor, before subclass properties are assigned, so createTool and
   * createTrackType must not read subclass fields.
   */
  init {
    initTool()
    initType()
  }

  abstract fun getNoticeText(context: Context): String

  private fun initTool() {
    chatType = createTool()
  }

  private fun initType() {
    status = createTrackType()
  }

  override fun getTitle(context: Context): String {
    return getNoticeText(context)
  }

  override fun getDisplayText(context: Context?): String {
    return formatContent(context, super.getDisplayText(context))
  }

  override fun getIcon(context: Context): PictureSource? {
    return createExtraView(context)
  }

  override fun resetUnread() {
    unreadCount = getCount()
  }

  /**
   * When shouldSaveChat returns false, nothing is saved.
   */
  override fun saveChat(context: Context?) {
    if (shouldSaveChat()) {
      super.saveChat(context)
    }
  }

  abstract fun createExtraView(context: Context): PictureSource?

  /**
   * 是否显示在聊天列表里面
   */
  abstract fun shouldSaveChat(): Boolean

  abstract fun createTool():ChatType

  /**
   * 格式化展示的内容
   */
  abstract fun formatContent(context: Context?, text: String?): String

  abstract fun createTrackType():MessageType

  abstract fun getCount():Int
}
