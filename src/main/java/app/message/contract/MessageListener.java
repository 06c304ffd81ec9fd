/*
 * Lifecycle contract with start and stop callbacks that take an optional context, plus a callback
 * that receives a single chat message.
 */
package app.message.contract;

import android.content.Context;

import app.chat.message.ChatMessage2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageListener {
    void onStart(@Nullable Context context);

    void onStop(@Nullable Context context);

    void onMessage(@NotNull ChatMessage2 chatMessage2);
}
