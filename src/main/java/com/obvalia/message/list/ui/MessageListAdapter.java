/*
 * Turns ChatManager conversations into list rows built by ChatInfoItem. When the data source is a
 * ChatManager, the adapter registers itself for list updates and keeps that reference. It uses the
 * reference both for row layout and for unregisterListener, which MessageActivity calls in
 * onDestroy.
 */
package com.obvalia.message.list.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.feature.query.DataSource;
import app.message.group.GroupManager;
import app.widget.BaseListAdapter;

import java.util.ArrayList;

class MessageListAdapter extends BaseListAdapter<ChatItem> {

    private ChatManager messageList;

    public MessageListAdapter(Context context, DataSource<? extends ChatItem> dataSource) {
        super(context, dataSource);
        if (dataSource instanceof ChatManager) {
            this.messageList = (ChatManager) dataSource;
            this.messageList.registerOnListUpdateListener(this);
        }

        collectUnreadIds();
    }

    /**
     * Walks every current item and keeps the chat id of each one whose GroupManager group is a
     * normal group. All other items are skipped.
     */
    private ArrayList<Long> collectUnreadIds() {
        ArrayList<Long> unreadIds = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            ChatItem chatInfo = (ChatItem) getItem(i);
            if (!GroupManager.getInstance().getGroup(chatInfo.getChatId()).isNormalGroup()) {
                continue;
            }

            unreadIds.add(chatInfo.getChatId());
        }

        return unreadIds;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ChatInfoItem itemView;
        // Recycled rows carry their ChatInfoItem as the view tag. New rows are created with the
        // base adapter's prefix and suffix labels.
        if (convertView != null) {
            itemView = (ChatInfoItem) convertView.getTag();
        } else {
            itemView = new ChatInfoItem(this.context, prefix, suffix);
        }
        // isTop marks the last pinned row unless it is also the last row overall. With 3 pinned
        // out of 10 items, position 2 is true. With 10 pinned out of 10, position 9 is false. With
        // none pinned, no position matches.
        final boolean isTop = position == messageList.getTopCount() - 1 && position != messageList.itemCount() - 1;
        final ChatItem info = (ChatItem) getItem(position);
        itemView.bind(info, isTop);
        itemView.updateDividerVisibility(info);
        return itemView.getView();
    }

    public void unregisterListener() {
        if (messageList != null) {
            messageList.unregisterOnListUpdateListener(this);
        }

    }
}
