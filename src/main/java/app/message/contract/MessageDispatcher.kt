/*
 * Routes each incoming message by its type to a ConversationFactory and reports the resulting
 * conversation to the ConversationObserver. Factories in processors produce inserts and those in
 * deferredProcessors produce updates. onStart pushes default conversations from deferredProcessors
 * as updates, and onStop pushes defaults from processors as inserts.
 */
package app.message.contract

import android.content.Context
import androidx.collection.ArrayMap
import app.chat.message.ChatMessage2
import app.chat.message.MessageType

/**
 * 消息处理中心，按消息类型把消息交给注册的处理器，
 * 生成的会话交给会话中心插入或更新
 **/
class MessageDispatcher(private val cm: ConversationObserver) :
    AbstractMessageHandler() {
    private val processors =
        ArrayMap<MessageType, ConversationFactory>()
    private val deferredProcessors =
        ArrayMap<MessageType, ConversationFactory>()

    override fun onMessage(msg: ChatMessage2) {
        msg.messageType.also { type ->
            processors[type]?.also { processor ->
                processor.createForMessage(msg)?.also {
                    cm.onInserted(type, it)
                }
            }
            // When a type has factories in both maps, the insert is reported before the update. A
            // null result from one factory skips only that factory's notification.
            deferredProcessors[type]?.also {
                it.createForMessage(msg)?.also {
                    cm.onUpdated(type, it)
                }
            }

        }

    }

    override fun bind(type: MessageType, processor: ConversationFactory) {
        // Binding the same type again replaces its earlier factory, since the map holds one
        // factory per type.
        processors[type] = processor
    }


    override fun onStart(context: Context?) {
        deferredProcessors.forEach {
            it.value.createDefault(context)?.also { conversation ->
                cm.onUpdated(it.key, conversation)
            }
        }
    }

    override fun onStop(context: Context?) {
        processors.forEach {
            it.value.createDefault(context)?.also { conversation ->
                cm.onInserted(it.key, conversation)
            }
        }
    }
}
