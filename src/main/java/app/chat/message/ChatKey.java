/*
 * Identifies a conversation by its chat type together with its chat id.
 */
package app.chat.message;

public interface ChatKey {
    ChatType getChatType();
    long getChatId();
}
