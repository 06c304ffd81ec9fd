/*
 * Flattens the messages of a ChatMessage source into display items: time headers, tips, red-paper
 * notices, and sent or received messages. Each source update arrives through onListUpdate, which
 * rebuilds the whole item list from scratch and then notifies this query's own listeners, so
 * itemCount and itemAt serve the last rebuild. Messages created at or before the lastTime cutoff
 * are left out. The JSON parsing hooks inherited from ApiQuery return null.
 */
package com.obvalia.message.chat.base.ui;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.obvalia.utils.DateUtils2;

import app.feature.query.DataSource;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;
import app.net.ApiQuery;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatMessageListModel extends ApiQuery<ChatMessageListModel.ChatListItem> implements DataSource.DataListListener {
    private ChatMessage messageSource;
    private ArrayList<ChatListItem> items = new ArrayList<>();
    /**
     * Cutoff creation time: only later messages become items, and zero means the cutoff is not set
     * yet.
     */
    private long lastTime;
    private boolean hasMoreHistory;

    @Override
    protected ChatListItem parseItem(JSONObject json) {
        return null;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return null;
    }

    public enum ItemType {
        kTime,
        kTip,
        kMessageSend,
        kMessageReceived,
        kRedPaperNotice,
        kShareCard,
        kOld2New,
        kUnSupportType,     // 未知Item类型
    }

    private void rebuildItems() {
        items.clear();

        // Starts at 0, so the first kept message gets a header whenever its creation time exceeds
        // 300000.
        long lastSentTime = 0;
        ensureLastTime();
        for (int i = 0; i < messageSource.itemCount(); ++i) {
            ChatMessage2 messageChat = messageSource.itemAt(i);
            if (messageChat.getCreateTime() > lastTime) {
                // Insert a time header when more than five minutes passed since the previous message
                if (Math.abs(messageChat.getCreateTime() - lastSentTime) > 300 * 1000) {
                    ChatListItem item = new ChatListItem();
                    item.type = ItemType.kTime;
                    item.text = DateUtils2.formatTime(messageChat.getCreateTime());
                    items.add(item);
                }
                // The gap is measured from the previous kept message, not from the last header:
                // messages at t, t+200000 and t+400000 get one header, while a message at t+600000
                // after one at t would get a second.
                lastSentTime = messageChat.getCreateTime();
                ChatListItem item = new ChatListItem();

                // PK tips keep their message so ChatTimeHolder can show the tip from the message's
                // JSON content; ordinary tips show the display text.
                if (messageChat.getMessageType() == MessageType.kTip || messageChat.getMessageType() == MessageType.kPkTips) {
                    item.type = ItemType.kTip;
                    item.text = messageChat.getDisplayContent();
                    item.message = messageChat;
                } else if (messageChat.getMessageType() == MessageType.kShellRedPagerNotice) {
                    item.type = ItemType.kRedPaperNotice;
                    item.message = messageChat;
                } else {
                    item.type =
                            messageChat.isSent() ? ItemType.kMessageSend : ItemType.kMessageReceived;
                    item.message = messageChat;
                }
                items.add(item);
            }
        }

        notifyListUpdate();
    }

    private void ensureLastTime() {
        // Runs only while no more history is expected and the cutoff is unset. With messages
        // present, the cutoff becomes the creation time of the item at the last index, so that
        // item and anything not newer are left out. An empty source gets 1, which lets any message
        // with a positive creation time through.
        if (!hasMoreHistory) {
            if (lastTime == 0) {
                if (messageSource.itemCount() > 0) {
                    lastTime = messageSource.itemAt(messageSource.itemCount() - 1).getCreateTime();
                } else {
                    lastTime = 1;
                }
            }
        }
    }

    @Override
    public void onListUpdate() {
        rebuildItems();
    }

    @Override
    public int itemCount() {
        return items.size();
    }

    @Override
    public ChatListItem itemAt(int index) {
        return items.get(index);
    }

    /**
     * After this, source updates no longer trigger a rebuild.
     */
    public void detach() {
        messageSource.unregisterOnListUpdateListener(this);
    }

    /**
     * Searches from the newest item backwards and returns -1 if nothing matches; items without a
     * message, such as time headers, are skipped. A match is the same object, a received message
     * with the same server id, or a sent message with the same local id.
     */
    public int indexOfMessage(ChatMessage2 messageToFind) {
        for (int i = items.size() - 1; i >= 0; --i) {
            ChatListItem item = items.get(i);
            if (item.message != null && (item.message == messageToFind
                    || (!item.message.isSent() && (item.message.getServerMsgId() == messageToFind.getServerMsgId()))
                    || (item.message.isSent() && (item.message.getLocalId() == messageToFind.getLocalId())))) {
                return i;
            }
        }
        return -1;
    }

    public boolean tryScrollToLatest() {
        if (messageSource.canLoadHistory() && hasMoreHistory) {
            // The load is posted to the current thread's looper, so it runs after the current call
            // returns; true means a load was scheduled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    messageSource.loadLocalHistory();
                }
            });

            return true;
        }

        return false;
    }

    public static class ChatListItem {
        public ItemType type;
        public String text;
        public ChatMessage2 message;

        /**
         * Equality and hash follow the wrapped message; items without a message never compare
         * equal and fall back to identity hashing.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof ChatListItem) {
                if (message != null
                    && message.equals(((ChatListItem) obj).message)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            if (message != null) {
                return message.hashCode();
            }

            return super.hashCode();
        }
    }
}
