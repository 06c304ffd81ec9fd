/*
 * Wraps a chat message as a card message that keeps its FeedType and parsed CardContent, calling
 * copyFrom with the origin once at construction. createMsgBean passes parsing to
 * CardContent.parseContent.
 */
package app.chat.card.message

import app.chat.card.content.CardContent
import app.chat.message.ChatMessage2
import app.chat.message.ChatType

/**
 * 卡片消息
 */
class CardChatMessage(
    private val chatType: ChatType,
    @get:JvmName("getCardType") val cType: FeedType,
    private val origin: ChatMessage2,
    /**
     * 解析的消息bean
     */
    val msgBean: CardContent
) : ChatMessage2(chatType) {

    init {
        copyFrom(origin)
    }

    companion object {
        fun createMsgBean(
            cardType: FeedType,
            ct: String
        ): CardContent? {
            return CardContent.parseContent(cardType, ct)
        }
    }
}
