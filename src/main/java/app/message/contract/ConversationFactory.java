/*
 * Contract for building conversation items: a default one from an optional context, or one for a
 * given message. Either result may be null.
 */
package app.message.contract;

import android.content.Context;

import app.chat.message.ChatItem;
import app.chat.message.ChatMessage2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConversationFactory {
    @Nullable
    ChatItem createDefault(@Nullable Context context);

    @Nullable
    ChatItem createForMessage(@NotNull ChatMessage2 message);
}
