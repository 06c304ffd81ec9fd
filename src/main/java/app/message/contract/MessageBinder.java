/*
 * Contract linking a message type to the factory that builds its conversations.
 */
package app.message.contract;

import app.chat.message.MessageType;

import org.jetbrains.annotations.NotNull;

public interface MessageBinder {
    void bind(@NotNull MessageType messageType, @NotNull ConversationFactory conversationFactory);
}
