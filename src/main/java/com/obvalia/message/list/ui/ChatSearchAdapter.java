/*
 * Backs a searchable list of chats. filter narrows the shown items by a case-insensitive prefix
 * match on each chat's title or its words, then redraws the list. Tapping a row hands that chat to
 * the share flow and closes the hosting Activity.
 */
package com.obvalia.message.list.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import app.chat.message.ChatItem;
import app.service.capability.CapabilityLocator;
import app.share.model.ShareState;
import lib.common.res.LayoutIds;
import app.chat.card.ResourceIds;
import app.analytics.ReportUtils;

import java.util.ArrayList;

class ChatSearchAdapter extends BaseAdapter {
    public class ShareInfoHolder {
        public PictureView coverView;
        public TextView nameView;
        public View rootView;
    }

    /**
     * allItems is the full copy that filter searches; shownItems is what the list displays, and it
     * starts as the caller's own list.
     */
    private ArrayList<ChatItem> allItems;
    private ArrayList<ChatItem> shownItems;
    private final LayoutInflater inflater;
    private final Context context;

    public ChatSearchAdapter(Context context, ArrayList<ChatItem> items) {
        this.context = context;
        this.shownItems = items;
        this.allItems = new ArrayList<>(items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * An empty or null query restores the full list. Otherwise an item matches when its title, or
     * any space-separated word of it, starts with the query, ignoring case.
     */
    public void filter(String value) {
        if (allItems == null) {
            allItems = new ArrayList<>(shownItems);
        }
        if (TextUtils.isEmpty(value)) {
            shownItems = allItems;
        } else {
            value = value.toLowerCase();
            int items = allItems.size();
            ArrayList<ChatItem> shownList = new ArrayList<>();

            for (int i = 0; i < items; i++) {
                ChatItem item = allItems.get(i);
                // A null title becomes empty, so it can never match, because an empty query never
                // reaches this loop.
                String text = item.getTitle(context) == null ? "" : item.getTitle(context).toLowerCase();
                if (text.startsWith(value)) {
                    shownList.add(item);
                } else {
                    // Example: the query Ma on the title Book Club Math fails the whole-title test
                    // but matches the word math; the break keeps the item from being added twice.
                    final String[] words = text.split(" ");
                    for (String word : words) {
                        if (word.startsWith(value)) {
                            shownList.add(item);
                            break;
                        }
                    }
                }
            }
            shownItems = shownList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == shownItems ? 0 : shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return shownItems.get(position).getChatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareInfoHolder holder;
        View rootView;
        // Standard holder reuse: a fresh row is inflated and its views are cached in its tag, and
        // a recycled row reuses that holder.
        if (null == convertView) {
            holder = new ShareInfoHolder();
            rootView = inflater.inflate(LayoutIds.view_item_share_info, null);
            holder.coverView = (PictureView) rootView.findViewById(ResourceIds.pvCover);
            holder.nameView = (TextView) rootView.findViewById(ResourceIds.tvName);
            holder.rootView = rootView.findViewById(ResourceIds.rootView);
            rootView.setTag(holder);
        } else {
            holder = (ShareInfoHolder) convertView.getTag();
            rootView = convertView;
        }

        final ChatItem item = shownItems.get(position);
        holder.coverView.setData(item.getIcon(context));
        holder.nameView.setText(item.getTitle(context));
        // The listener is set on every getView so a recycled row acts on its current item; the
        // context must be an Activity because the click finishes it after sharing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.onEvent(context, "Msg_List", "点击搜索结果");

                ShareState shareInfo = new ShareState(item);
                CapabilityLocator.getInstance().shareTo(context, shareInfo);
                ((Activity) context).finish();
            }
        });

        return rootView;
    }
}
