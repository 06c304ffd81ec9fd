/*
 * Inflates one chat row view and hands all content binding to ChatMessageHolder.create, both when
 * built and on each later bind. The row view carries this holder as its tag.
 */
package com.obvalia.message.chat.base.holder.atreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.chat.card.LayoutIds;

public class ChatItemHolder {

    private final Context context;

    private final View itemView;

    private final ChatMessageListAdapter.ChatScene chatScene;

    public ChatItemHolder(Context context, ChatMessageListAdapter.ChatScene chatScene,
                          ChatMessageListModel.ChatListItem item) {
        this.context = context;
        this.chatScene = chatScene;
        // A null parent is passed, so the root element's layout params from the layout are not
        // applied at inflation time.
        itemView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_old2new, null);
        itemView.setTag(this);
        ChatMessageHolder.create(context, chatScene, itemView, item);
    }

    public View getView() {
        return itemView;
    }

    public void bind(ChatMessageListModel.ChatListItem item) {
        // Builds a fresh message holder over the same row view. The returned object is not kept,
        // because its constructor does all the binding.
        ChatMessageHolder.create(context, chatScene, itemView, item);
    }
}
