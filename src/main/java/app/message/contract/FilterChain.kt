/*
 * Runs a message or message list through two ordered pipelines. Converters added with addConverter
 * rewrite it in insertion order, each receiving the previous converter's output. Filters added
 * with addFilter may drop it by returning null. With nothing registered, the input comes back
 * unchanged.
 */
package app.message.contract

import app.chat.message.ChatMessage2

class FilterChain : AbstractMessageProvider() {

    private val processors: ArrayList<MessageConverter> = arrayListOf()

    private val filters: ArrayList<MessageFilter> = arrayListOf()

    override fun convert(msg: ChatMessage2): ChatMessage2 {
       var target:ChatMessage2 = msg
        processors.forEach {
             target = it.convert(target)
        }

        return  target
    }

    override fun filter(msg: ChatMessage2): ChatMessage2? {
        var target:ChatMessage2? = msg
        // 一旦某个过滤器返回 null，后续过滤器不再调用
        filters.forEach {
            target = target?.let { current -> it.filter(current) }
        }
        return target
    }

    override fun addFilter(filter: MessageFilter) {
        synchronized(this) {
            filters.add(filter)
        }
    }

    override fun filterList(msgs: List<ChatMessage2>): List<ChatMessage2>? {
        var target: List<ChatMessage2>? = msgs
        filters.forEach {
            // A null list from one filter ends the chain just as in the single-message case, so
            // the whole batch is dropped rather than individual items.
            target = target?.let { current -> it.filterList(current) }
        }
        return  target
    }

    override fun convertList(msgs: List<ChatMessage2>): List<ChatMessage2> {
        var target = msgs
        processors.forEach {
            target = it.convertList(target)
        }
        return  target
    }

    override fun addConverter(processor: MessageConverter) {
        synchronized(this) {
            processors.add(processor)
        }
    }
}
