/*
 * Immutable pair of chat id and chat type implementing ChatKey; isSameTarget treats any two keys
 * as the same chat when both values match, whatever their classes.
 */
package app.chat.message;

import java.io.Serializable;

class ChatTarget implements ChatKey, Serializable {
    private final long chatId;
    private final ChatType chatType;

    public ChatTarget(long chatId, ChatType chatType) {
        this.chatId = chatId;
        this.chatType = chatType;
    }

    public static boolean isSameTarget(ChatKey a, ChatKey b) {
        return a.getChatId() == b.getChatId() && a.getChatType() == b.getChatType();
    }

    @Override
    public long getChatId() {
        return chatId;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }
}
