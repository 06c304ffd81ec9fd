package app.msg.old2new

import app.chat.message.ChatMessage2

/**
 * @property oldType 旧消息类型
 * @property oldBean 消息体（不同类型bean类型不一样）
 */
class Old2NewMsg(val oldType: NotifyType, val oldBean: NotifyBase,originMsg: ChatMessage2) : ChatMessage2(originMsg.chatType) {
    init {
        copyFrom(originMsg)
    }
}
