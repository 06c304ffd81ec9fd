/*
 * Contract turning one message, or a list of messages, into a non-null converted message or list.
 */
package app.message.contract;

import app.chat.message.ChatMessage2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MessageConverter {
    @NotNull
    ChatMessage2 convert(@NotNull ChatMessage2 message);

    @NotNull
    List<ChatMessage2> convertList(@NotNull List<? extends ChatMessage2> messages);
}
