/*
 * Sends one-to-one messages by building the /im/sinchat request that the chat message base class
 * runs for each outgoing message.
 */
package app.chat.message;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.contract.AbstractMessageProvider;
import app.notify.RequestManager;
import com.obvalia.network.HttpTask;

public class SingleChatSender extends ChatMessage {

    public SingleChatSender(Context context, long userId,
                            AbstractMessageProvider messageProvider, boolean saveToStorage) {
        // The peer's user id becomes the chat id, so msg.getChatId() below names the recipient.
        super(context, userId, ChatType.kSingleChat, messageProvider, saveToStorage);
    }

    @Override
    protected HttpTask createSendRequest(ChatMessage2 msg, HttpTask.TaskFinishListener flistener) {
        JSONObject request = new JSONObject();
        try {
            request.put("touser",   msg.getChatId());
            // localid lets a response be matched to the locally created message before it has a
            // server id.
            request.put("localid",  msg.getLocalId());
            request.put("mtype",    msg.getMessageType().getValue());
            request.put("content",  msg.getContent());
            // The scene field is filled from the message's unreadCount.
            request.put("scene", msg.unreadCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the task unmodified; flistener receives the send result.
        return RequestManager.getInstance().newRequest("/im/sinchat", request, flistener);
    }
}
