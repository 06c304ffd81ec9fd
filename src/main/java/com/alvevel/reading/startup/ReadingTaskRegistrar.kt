/*
 * Wires a chat manager for reading-related messages: a filter chain is installed as the receipt
 * handler, then a message dispatcher becomes the callback handler.
 */
package com.alvevel.reading.startup

import app.chat.message.ChatManager
import app.chat.message.MessageType
import app.message.contract.FilterChain
import app.message.contract.MessageDispatcher
import app.notice.NoticeProvider
import app.msg.handler.Old2NewConverter
import app.msg.handler.Old2NewFilter
import app.msg.handler.ShareCardConverter
import app.msg.handler.ShareCardFilter

object ReadingTaskRegistrar {
    private fun registerMessages(chatManager: ChatManager) {
        val receiptHandler = NoticeProvider()
        chatManager.setCallbackHandler(MessageDispatcher(chatManager))
        // Reads the handler back through `callbackHandler`, so it binds on the dispatcher
        // installed on the line above; swapping the two lines would bind on whatever handler was
        // there before.
        chatManager.callbackHandler.bind(MessageType.kReadingStuMsg, receiptHandler)
    }

    private fun registerTasks(chatManager: ChatManager) {
        val filterChain = FilterChain()
        // Filters and converters are added in pairs, the ShareCard pair first and then the Old2New
        // pair.
        filterChain.addFilter(ShareCardFilter())
        filterChain.addConverter(ShareCardConverter())
        filterChain.addFilter(Old2NewFilter())
        filterChain.addConverter(Old2NewConverter())
        chatManager.setReceiptHandler(filterChain)
    }

    fun register(manager: ChatManager) {
        registerTasks(manager)
        registerMessages(manager)
    }
}
