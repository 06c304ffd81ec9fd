/*
 * Pulls new messages from the server page by page, buffers them, and hands the batch to the
 * listener once the server reports no further pages. sync starts a request chain. A sync call made
 * while a request is in flight sets isWaitingRequest, so exactly one follow-up chain starts after
 * the current one finishes. Group-delete notices are applied immediately to memory or the database
 * rather than buffered. Each successful response's ext block also refreshes groups and user
 * profiles.
 */
package app.chat.message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager;
import app.message.group.GroupManager;
import app.notify.RequestManager;
import app.picture.UserInfo2;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;
import comment.storage.MessageTable;

public class MessageSyncer {

    public interface SyncListener {
        /**
         * @param currentMessageId biggest message id in this sync
         * @param messages messages need consume from server.
         * @param maxServerMessageId biggest message id in server
         */
        void onMessagesReceived(long currentMessageId, Collection<ChatMessage2> messages, long maxServerMessageId);
    }

    /**
     * Set to null by release, after which results are dropped.
     */
    private SyncListener listener;
    /**
     * Largest msgid seen across all pages of the current chain, including delete notices and
     * unparsable entries; finishSync resets it to 0.
     */
    private long latestMsgId;
    /**
     * Messages from all pages of the current chain in arrival order; they are reversed before
     * delivery.
     */
    private ArrayList<ChatMessage2> pendingMessages = new ArrayList<>();
    /**
     * Set when sync is called during an in-flight request; finishSync consumes it by starting one
     * new chain.
     */
    private boolean isWaitingRequest;
    /**
     * Non-null exactly while a sync request is outstanding.
     */
    private HttpTask syncRequest;

    public MessageSyncer(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * The notice content is JSON holding the target msgid and its chat type. If the stored record
     * exists and its chat has a loaded adapter, deletion goes through the adapter so the in-memory
     * list changes too. Otherwise the row is removed from the table directly. Any exception is
     * printed and swallowed.
     */
    private void handleDeleteMessage(ChatMessage2 message) {
        Logger2.log("yyyy:del message start================");
        String content = message.getContent();
        try {
            JSONObject json = new JSONObject(content);
            long serverMsgId = json.optLong("msgid");
            // Goes through fromValue, so type 11 resolves to the group table.
            ChatType chatType = ChatType.fromValue(json.optInt("ctype"));
            String tableName = chatType.getTableName();
            Logger2.log("yyyy:del message msgId:" + serverMsgId + " chatid:" + message.getChatId() + " tablename:" + tableName);
            MessageTable.Record record = MessageTable.queryMessage(
                    AppContext.getContext(),
                    tableName,
                    serverMsgId,
                    message.getChatId());

            if (record != null) {
                // del msg
                ChatMessage2 messageNew = new ChatMessage2(chatType, record.id);
                // Rebuilds the stored message so its server id and chat id can locate the adapter
                // and row.
                messageNew.parseJson(record.data);
                ChatMessage adapter = ChatManager.getInstance().findAdapter(messageNew);
                if (adapter != null) {
                    Logger2.log("yyyy:del message 内存删除");
                    adapter.deleteMessage(adapter.findMessage(messageNew.getServerMsgId()));
                } else {
                    Logger2.log("yyyy:del message 直接数据库删除");
                    MessageTable.deleteBySidAndCid(
                            AppContext.getContext(),
                            tableName,
                            messageNew.getServerMsgId(),
                            messageNew.getChatId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.log("yyyy:del message end===================");
    }

    public void release() {
        if (syncRequest != null) {
            syncRequest.cancel();
            syncRequest = null;
        }

        listener = null;
    }

    public void sync() {
        Logger2.debug("mIsWaitingRequest: " + isWaitingRequest);
        // Does nothing without a logged-in uid (0 or less).
        if (AccountManager.getInstance().getUid() <= 0) {
            return;
        }

        // Already waiting: the queued follow-up covers this call. In flight: queue one follow-up.
        // Idle: start a chain from empty bounds.
        if (isWaitingRequest) {
            return;
        } else if (syncRequest != null) {
            isWaitingRequest = true;
            return;
        } else {
            requestSync(0, 0);
        }
    }

    private void requestSync(long bmsgid, long emsgid) {
        JSONObject request = new JSONObject();
        try {
            // max_msgid is the local maximum. bmsgid and emsgid are page bounds echoed from the
            // previous response, 0 for the first page. beenget counts messages buffered so far in
            // this chain.
            request.put("max_msgid", ChatManager.getInstance().getMaxMessageId());
            request.put("bmsgid", bmsgid);
            request.put("emsgid", emsgid);
            request.put("beenget", pendingMessages.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        syncRequest = RequestManager.getInstance().newRequest("/im/sync_msgs", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Cleared before handling, because handling may call requestSync for the next
                // page; clearing afterwards would wipe that new request.
                syncRequest = null;
                handleSyncResponse(task.response);
            }
        });
    }

    private void finishSync(boolean succ, long maxRecordMsgId) {
        Logger2.debug("succ: " + succ + ", mIsWaitingRequest: " + isWaitingRequest);
        // Delivers only on success and when something was seen. Example: a chain containing only
        // delete notices leaves latestMsgId above 0, so the listener still gets an empty list.
        if (succ && (latestMsgId > 0 || !pendingMessages.isEmpty())) {
            ArrayList<ChatMessage2> sorted = new ArrayList<>(pendingMessages);
            Collections.reverse(sorted);
            if (listener != null) {
                listener.onMessagesReceived(latestMsgId, sorted, maxRecordMsgId);
            }
        }

        // Runs on failure too, so pages buffered before a failed request are discarded.
        pendingMessages.clear();
        latestMsgId = 0;

        if (isWaitingRequest) {
            isWaitingRequest = false;
            // Starts the follow-up chain queued by sync.
            requestSync(0, 0);
        }
    }

    private void handleSyncResponse(HttpClient.HttpResult response) {
        if (response.success) {
            JSONObject ent = response.data.optJSONObject("ent");
            if (ent != null) {
                JSONArray msgs = ent.optJSONArray("msgs");
                if (msgs != null) {
                    handleMessages(msgs);
                }

                // more=true continues with the bounds the server supplied; otherwise the chain
                // ends with the server's max_record_msgid.
                if (ent.optBoolean("more")) {
                    requestSync(ent.optLong("bmsgid"), ent.optLong("emsgid"));
                } else {
                    finishSync(true, ent.optLong("max_record_msgid"));
                }
            } else {
                // A successful response without ent counts as a failed sync.
                finishSync(false, 0);
            }

            // Runs after finishSync or the next page request, so on the last page the listener
            // receives messages before that page's group and user updates.
            JSONObject ext = response.data.optJSONObject("ext");
            if (ext != null) {
                JSONArray groups = ext.optJSONArray("groups");
                if (groups != null) {
                    for (int i = 0; i < groups.length(); ++i) {
                        JSONObject obj = groups.optJSONObject(i);
                        if (obj != null) {
                            GroupManager.getInstance().updateGroup(obj);
                        }
                    }
                }

                JSONArray users = ext.optJSONArray("users");
                if (users != null) {
                    for (int i = 0; i < users.length(); ++i) {
                        JSONObject obj = users.optJSONObject(i);
                        if (obj != null) {
                            UserInfo2 user = new UserInfo2().parse(obj);
                            // caching on, so these profiles are saved to MemberInfoManager's file.
                            MemberInfoManager.getInstance().updateMember(user, true);
                        }
                    }
                }
            }
        } else {
            finishSync(false, 0);
        }
    }

    private void handleMessages(JSONArray msgs) {
        for (int i = 0; i < msgs.length(); ++i) {
            JSONObject obj = msgs.optJSONObject(i);
            if (obj != null) {
                // Taken before parsing, so an entry that fromJson rejects still raises
                // latestMsgId.
                latestMsgId = Math.max(latestMsgId, obj.optLong("msgid"));
                ChatMessage2 message = ChatMessage2.fromJson(obj);
                if (message != null) {
                    // delete notices are applied directly instead of being passed on
                    if (message.getMessageType() == MessageType.kGroupDelMessage) {
                        handleDeleteMessage(message);
                    } else {
                        pendingMessages.add(message);
                    }
                }
            }
        }
    }
}
