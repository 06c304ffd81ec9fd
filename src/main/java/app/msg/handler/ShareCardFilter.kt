/*
 * Keeps a share-card message only if ShareCardConverter already made it a CardChatMessage and
 * passes other types through. filterList builds a new list without the null results and keeps
 * their order.
 */
package app.msg.handler

import app.chat.card.message.CardChatMessage
import app.chat.message.ChatMessage2
import app.chat.message.MessageType
import app.message.contract.MessageFilter

/**
 * 分享卡片类型的消息只保留CardChatMessage,其他类型的消息直接放行
 *
 */
class ShareCardFilter : MessageFilter {
    override fun filter(msg: ChatMessage2): ChatMessage2? {
        if (msg.messageType != MessageType.kReadingShareCardMsg)
            return msg
        if (msg is CardChatMessage)
            return msg
        return null
    }

    /**
     * The input list itself is not modified.
     */
    override fun filterList(msgs: MutableList<out ChatMessage2>): MutableList<ChatMessage2>? {
        val newMsgs = mutableListOf<ChatMessage2>()
        msgs.forEach {
            val msg = filter(it)
            if (null != msg)
                newMsgs.add(msg)
        }
        return newMsgs
    }
}
