/*
 * Wraps share-card reading messages in CardChatMessage. The card type comes from
 * CardContent.parseCardType and the body from CardChatMessage.createMsgBean. Empty content, an
 * unknown type or a null body leave the message unchanged.
 */
package app.msg.handler

import android.text.TextUtils
import app.chat.card.content.CardContent
import app.chat.card.message.CardChatMessage
import app.chat.message.ChatMessage2
import app.chat.message.MessageType
import app.message.contract.MessageConverter
import app.track.trackEvent3

/**
 * 分享卡片处理器
 *
 */
class ShareCardConverter : MessageConverter {
    override fun convert(msg: ChatMessage2): ChatMessage2 {
        if (msg.messageType != MessageType.kReadingShareCardMsg) {
            // trackEvent3 is called once for each message that is not a share card, so convertList
            // calls it once per such item.
            trackEvent3()
            return msg
        }
        val content = msg.content
        if (TextUtils.isEmpty(content))
            return msg
        val cardType = CardContent.parseCardType(content)
        if (null == cardType)
            return msg
        val cardContent = CardChatMessage.createMsgBean(cardType, content) ?: return msg
        // 创建卡片消息
        return CardChatMessage(msg.chatType, cardType, msg, cardContent)
    }

    override fun convertList(msgs: List<ChatMessage2>): List<ChatMessage2> {
        val newMsgs = mutableListOf<ChatMessage2>()
        msgs.forEach {
            newMsgs.add(convert(it))
        }
        return newMsgs
    }
}
