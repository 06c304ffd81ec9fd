/*
 * Builds one chat message row, using the right-side layout for sent messages and the left-side
 * layout for received ones. The view is tagged with the holder so the adapter can recover it from
 * a recycled view, and BaseMessageItemController.create fills the row on construction and again on
 * each bind.
 */
package com.obvalia.message.chat.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.chat.card.LayoutIds;

import com.obvalia.message.chat.base.controller.BaseMessageItemController;

class ChatMessageHolder {
    private final View itemView;
    private final Context context;
    private final ChatMessageListAdapter.ChatScene scene;

    public ChatMessageHolder(Context context, ChatMessageListAdapter.ChatScene scene, ChatMessageListModel.ChatListItem item) {
        this.context = context;
        this.scene = scene;
        // The side is fixed here; the adapter keeps sent and received messages under separate view
        // types, so a recycled row is never rebound to a message of the other side.
        if (item.message.isSent()) {
            itemView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_message_right, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_message_left, null);
        }
        itemView.setTag(this);

        BaseMessageItemController.create(context, scene, itemView, item);
    }

    public View getView() {
        return itemView;
    }

    public void bind(ChatMessageListModel.ChatListItem item) {
        BaseMessageItemController.create(context, scene, itemView, item);
    }
}
