/*
 * Drops old-to-new reading messages that were not turned into Old2NewMsg and passes every other
 * type through. It must run after Old2NewConverter, because before conversion no message of that
 * type is an Old2NewMsg.
 */
package app.msg.handler

import app.chat.message.ChatMessage2
import app.chat.message.MessageType
import app.message.contract.MessageFilter
import app.msg.old2new.Old2NewMsg

class Old2NewFilter :MessageFilter {
    override fun filter(msg: ChatMessage2): ChatMessage2? {
        if (MessageType.kReadingOld2NewMsg == msg.messageType) {
            return when (msg) {
                is Old2NewMsg -> msg
                else -> null
            }
        }
        return msg
    }

    override fun filterList(msgs: List<ChatMessage2>): List<ChatMessage2>? {
        val newMsgs = mutableListOf<ChatMessage2>()
        msgs.forEach {
            val msg = filter(it)
            if (null != msg)
                newMsgs.add(msg)
        }
        return newMsgs
    }
}
