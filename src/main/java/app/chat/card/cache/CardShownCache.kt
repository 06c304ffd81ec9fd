/*
 * Records per chat message whether it was looked up before: the first wasShown call stores true
 * and returns false, and later calls return true.
 */
package app.chat.card.cache

import android.util.ArrayMap
import app.chat.message.ChatMessage

/**
 * 展示标志缓存
 */
internal object CardShownCache {
    private val shownCache = ArrayMap<ChatMessage, Boolean>()

    private fun put(chat: ChatMessage, shown: Boolean) {
        shownCache[chat] = shown
    }

    /**
     * 是否展示过
     */
    fun wasShown(chat: ChatMessage): Boolean? {
        return if (shownCache.containsKey(chat)) {
            shownCache[chat]
        } else {
            put(chat, true)
            false
        }
    }

}
