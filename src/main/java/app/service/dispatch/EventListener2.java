/*
 * Receives a chat message and its raw JSON from EventDispatcher.dispatchEvent.
 */
package app.service.dispatch;

import android.content.Context;

import app.chat.message.ChatMessage2;

import org.json.JSONObject;

public interface EventListener2 {

    void onEvent(Context context, ChatMessage2 message, JSONObject rawObject);
}
