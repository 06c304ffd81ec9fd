/*
 * Contract that screens single messages or lists; the nullable results allow a message or a whole
 * list to be dropped.
 */
package app.message.contract;

import app.chat.message.ChatMessage2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageFilter {
    @Nullable
    ChatMessage2 filter(@NotNull ChatMessage2 message);

    @Nullable
    List<ChatMessage2> filterList(@NotNull List<? extends ChatMessage2> messages);
}
