/*
 * Callback contract told when a chat item of a given message type is inserted or updated.
 */
package app.message.contract;

import app.chat.message.ChatItem;
import app.chat.message.MessageType;

import org.jetbrains.annotations.NotNull;

public interface ConversationObserver {
    void onInserted(@NotNull MessageType messageType, @NotNull ChatItem chatItem);

    void onUpdated(@NotNull MessageType messageType, @NotNull ChatItem chatItem);
}
