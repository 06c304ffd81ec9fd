package app.message.contract;

import app.chat.message.ChatMessage2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for changes to a message store: one message added, one message removed, or a batch of
 * messages loaded.
 */
public interface MessageStoreListener {
    void onMessageAdded(@NotNull ChatMessage2 chatMessage2);

    void onMessageRemoved(@NotNull ChatMessage2 chatMessage2);

    void onBatchLoaded(@NotNull List<? extends ChatMessage2> messages);
}
