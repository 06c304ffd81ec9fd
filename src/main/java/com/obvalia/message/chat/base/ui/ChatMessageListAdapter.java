/*
 * Turns the items of a chat DataSource into row views. Each ItemType ordinal is its own view type,
 * so the list only passes back a recycled view that was built for the same type. newView picks the
 * holder class by type, reuses the holder stored in a recycled view's tag or creates a new one,
 * and then binds the item. Time, tip and unsupported items share ChatTimeHolder, sent and received
 * messages share ChatMessageHolder, and old-to-new, share-card and red-paper-notice items each
 * have a holder of their own.
 */
package com.obvalia.message.chat.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import com.obvalia.message.chat.base.holder.ChatShareHolder;
import com.obvalia.message.chat.base.holder.atreply.ChatItemHolder;
import com.obvalia.message.chat.base.ui.ChatMessageListModel.ItemType;
import com.obvalia.message.chat.shellpager.ui.ShellpaperNoticeItemHolder;

public class ChatMessageListAdapter extends BaseListAdapter<ChatMessageListModel.ChatListItem> {
    private final ChatScene scene;
    private View.OnTouchListener touchListener;

    public ChatMessageListAdapter(Context context, DataSource<? extends ChatMessageListModel.ChatListItem> datasource, ChatScene scene) {
        super(context, datasource);
        this.scene = scene;
    }

    @Override
    public void onListUpdate() {
        super.onListUpdate();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a kMessageReceived item gives view type 3, its place in ItemType.
        return dataSource.itemAt(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Equal to the number of ItemType values, so every ordinal getItemViewType returns lies in
        // the range 0 to count minus 1.
        return ItemType.values().length;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        ChatMessageListModel.ChatListItem item = dataSource.itemAt(position);
        if (ItemType.kOld2New == item.type) {
            ChatItemHolder oldNewHolder = null;
            if (convertView != null) {
                oldNewHolder = (ChatItemHolder) convertView.getTag();
            } else {
                oldNewHolder = new ChatItemHolder(context, scene, item);
            }

            if (oldNewHolder != null) {
                oldNewHolder.bind(item);
                return oldNewHolder.getView();
            }
        }

        if (item.type == ItemType.kShareCard) {
            ChatShareHolder shareCardHolder = null;
            if (convertView != null) {
                shareCardHolder = (ChatShareHolder) convertView.getTag();
            } else {
                shareCardHolder = new ChatShareHolder(context, scene, item);
            }

            if (shareCardHolder != null) {
                shareCardHolder.bind(item);
                return shareCardHolder.getView();
            }
        }

        if (ItemType.kTime == item.type || ItemType.kTip == item.type || ItemType.kUnSupportType == item.type) {
            ChatTimeHolder timeHolder;

            if (convertView != null) {
                timeHolder = (ChatTimeHolder) convertView.getTag();
            } else {
                timeHolder = new ChatTimeHolder(context);
            }

            timeHolder.bind(item);
            return timeHolder.getView();
        } else if (ItemType.kMessageSend == item.type || ItemType.kMessageReceived == item.type) {
            ChatMessageHolder  messageHolder;

            if (convertView != null) {
                messageHolder = (ChatMessageHolder) convertView.getTag();
            } else {
                messageHolder = new ChatMessageHolder(context, scene, item);
                // The touch listener is set only on newly created message rows, so
                // setItemTouchListener must be called before rows are created; recycled rows keep
                // whatever listener they were built with.
                messageHolder.getView().setOnTouchListener(touchListener);
            }

            messageHolder.bind(item);
            return messageHolder.getView();
        } else if (ItemType.kRedPaperNotice == item.type) {
            ShellpaperNoticeItemHolder messageHolder;

            if (convertView != null) {
                messageHolder = (ShellpaperNoticeItemHolder) convertView.getTag();
            } else {
                // Unlike the other holders, this one receives the parent view group.
                messageHolder = new ShellpaperNoticeItemHolder(context, parent);
            }

            messageHolder.bind(item);
            return messageHolder.getView();
        }
        return null;
    }

    /**
     * Passed through to the message, share-card and old-to-new holders.
     */
    public enum ChatScene {
        kInChat,
        kInCall
    }

    /**
     * Only affects message rows created after this call.
     */
    public void setItemTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public enum AdapterEvent {
        kEventVoiceMessageEnd,          //语音消息播放完毕
        kEventVoiceMessageNext,
        kEventDumpAdapter
    }
}
