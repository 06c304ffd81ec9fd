/*
 * Converts old-to-new reading messages into Old2NewMsg objects. convert reads the JSON content,
 * gets a NotifyType from parseOldType and builds a payload with createPayload. Any message it
 * cannot convert is returned unchanged, so convertList keeps the list's size and order.
 */
package app.msg.handler

import android.text.TextUtils
import app.chat.message.ChatMessage2
import app.chat.message.MessageType
import app.message.contract.MessageConverter
import app.msg.old2new.Old2NewMsg
import app.msg.old2new.createPayload
import app.msg.old2new.parseOldType

class Old2NewConverter :MessageConverter{
    override fun convert(msg: ChatMessage2): ChatMessage2 {
        //过滤非旧消息的数据
        if (msg.messageType != MessageType.kReadingOld2NewMsg)
            return msg
        val content = msg.content
        if (TextUtils.isEmpty(content))
            return msg

        val oldType = parseOldType(content)
        // A null type or a null payload both return the original msg, which Old2NewFilter later
        // drops.
        val payload = oldType?.run {
            //parse data
            createPayload(oldType,content)
        }?: return msg
        return Old2NewMsg(oldType, payload, msg)

    }

    override fun convertList(msgs: List<ChatMessage2>): List<ChatMessage2> {
        val list = mutableListOf<ChatMessage2>()
        msgs.forEach {
            list.add(convert(it))
        }
        return list
    }
}
