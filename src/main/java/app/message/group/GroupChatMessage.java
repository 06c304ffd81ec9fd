/*
 * Group-chat variant of ChatMessage whose only change is how a message is sent: it builds the
 * request to the group chat endpoint. The shorter constructor fixes the chat type to kGroupChat.
 */
package app.message.group;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpTask.TaskFinishListener;

import app.picture.UserInfo2;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.message.contract.AbstractMessageProvider;
import app.notify.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatMessage extends ChatMessage {

    public GroupChatMessage(Context context, long chatId, ChatType chatType, AbstractMessageProvider abstractMessageProvider, boolean loadLocalMessages) {
        super(context, chatId, chatType, abstractMessageProvider, loadLocalMessages);
    }

    public GroupChatMessage(Context context, long chatId, AbstractMessageProvider abstractMessageProvider, boolean loadLocalMessages) {
        this(context, chatId, ChatType.kGroupChat, abstractMessageProvider, loadLocalMessages);
    }

    @Override
    protected HttpTask createSendRequest(ChatMessage2 chatMessage2, TaskFinishListener taskFinishListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("dialogid", chatMessage2.getChatId());
            params.put("localid", chatMessage2.getLocalId());
            params.put("mtype", chatMessage2.getMessageType().getValue());
            params.put("content", chatMessage2.getContent());
            params.put("scene", chatMessage2.unreadCount);
            LongSparseArray atUsers = chatMessage2.getAtUsers();
            // When there are no at users the at key is left out entirely, rather than sent as an
            // empty array.
            if (atUsers.size() > 0) {
                JSONArray atArray = new JSONArray();
                for (int i = 0; i < atUsers.size(); i++) {
                    // The cast is needed because the raw LongSparseArray type loses its element
                    // type.
                    atArray.put(((UserInfo2) atUsers.valueAt(i)).toJson());
                }
                params.put("at", atArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RequestManager builds the task, and taskFinishListener receives the reply.
        return RequestManager.getInstance().newRequest("/im/group/chat", params, taskFinishListener);
    }
}
