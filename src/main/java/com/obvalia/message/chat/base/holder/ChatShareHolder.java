/*
 * Wraps one inflated share-message row. The constructor inflates the layout, tags the root view
 * with this holder so it can be fetched back from the view, and has ChatShareController render the
 * item; bind renders a new item into the same root.
 */
package com.obvalia.message.chat.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.chat.card.LayoutIds;
import app.chat.card.message.CardChatMessage;

public class ChatShareHolder {
    private final Context context;
    private final ChatMessageListAdapter.ChatScene scene;

    private final View rootView;
    private ChatMessageListModel.ChatListItem shareData;

    public ChatShareHolder(Context context, ChatMessageListAdapter.ChatScene scene, ChatMessageListModel.ChatListItem shareData) {
        this.context = context;
        this.scene = scene;
        this.shareData = shareData;
        // With a null parent, the root's layout_ attributes are ignored, and the container that
        // adds the view supplies its params.
        this.rootView = LayoutInflater.from(context).inflate(LayoutIds.view_item_chat_message_share_left, null);
        this.rootView.setTag(this);
        // The controller is not stored but stays reachable through the click listeners it sets; a
        // null result leaves the row unrendered.
        ChatShareController.create(context, scene, rootView, shareData);
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Returns null unless the current item holds a CardChatMessage.
     */
    public CardChatMessage getShareMessage() {
        if (this.shareData != null
                && this.shareData.message != null
                && this.shareData.message instanceof CardChatMessage) {
            return (CardChatMessage) this.shareData.message;
        }
        return null;
    }

    public void bind(ChatMessageListModel.ChatListItem shareData) {
        this.shareData = shareData;
        ChatShareController.create(context, scene, rootView, shareData);
    }
}
