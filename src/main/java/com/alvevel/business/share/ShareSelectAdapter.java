/*
 * List adapter for choosing the chats to share to. items is the list on screen, allItems is the
 * full list that filter() searches, and selectedItems holds the chats chosen so far. getView binds
 * each row's icon, title and check mark: tapping a row toggles the check mark, and the
 * check-change listener then updates selectedItems and notifies the OnSelectionChangeListener.
 * Multi-select mode decides whether the check mark is shown and restored from selectedItems, and
 * it is passed on to the listener.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import java.util.ArrayList;

import app.chat.message.ChatItem;
import app.chat.message.ChatType;
import app.message.notice.PodcastNoticeMessage;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;
import com.obvalia.utils.toast.ToastManager;

class ShareSelectAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private boolean multiSelectMode;
    private OnSelectionChangeListener selectionListener;
    /**
     * Binding calls setChecked before the row's new listener is attached, so a recycled row still
     * carries the previous chat's listener. Setting this flag around those calls stops that stale
     * listener from editing selectedItems.
     */
    private boolean suppressCallback = false;

    /**
     * Returns the live list, so callers see any later selection changes.
     */
    public ArrayList<ChatItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Keeps the chats in the order they were selected. Membership is tested with contains and
     * remove, which rely on ChatItem equality.
     */
    private final ArrayList<ChatItem> selectedItems = new ArrayList<>();

    private final Context context;
    private ArrayList<ChatItem> items;
    /**
     * A copy taken at construction, so later changes to the caller's list show up in items but are
     * never searched by filter().
     */
    private ArrayList<ChatItem> allItems;

    public ShareSelectAdapter(Context context, ArrayList<ChatItem> chatItems) {
        super();

        this.context = context;
        this.items = chatItems;
        allItems = new ArrayList<>(chatItems);
        this.inflater = LayoutInflater.from(context);
        multiSelectMode = false;
    }

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The chat id serves as the stable row id.
        return items.get(pos).getChatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated once and then reused; the holder caches its view lookups in
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(LayoutIds.view_item_rendavel_share_chat_info, null);
            holder.cover = convertView.findViewById(ViewIds.pvCover);
            holder.nameView = convertView.findViewById(ViewIds.tvName);
            holder.checkBox = convertView.findViewById(ViewIds.rbSelection);
            holder.rootView = convertView.findViewById(ViewIds.rootView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatItem chatItem = items.get(position);
        // Cleared first so a recycled cover does not keep the previous chat's picture when a
        // resource image is set instead.
        holder.cover.setData(null);
        if (chatItem.getChatType() == ChatType.kGroupApply) {
            holder.cover.setImageResource(DrawableIds.business_group_apply_info);
        } else if (chatItem.getChatType() == ChatType.kNotice) {
            // Notice chats are cast to PodcastNoticeMessage to get their title resource, so every
            // kNotice item has to be of that class.
            holder.cover.setImageResource(((PodcastNoticeMessage)chatItem).getTitleResId());
        } else {
            holder.cover.setData(chatItem.getIcon(context));
        }
        holder.nameView.setText(chatItem.getTitle(context));
        if (multiSelectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            suppressCallback = true;
            holder.checkBox.setChecked(selectedItems.contains(chatItem));
            suppressCallback = false;
        } else {
            holder.checkBox.setVisibility(View.GONE);
            suppressCallback = true;
            holder.checkBox.setChecked(false);
            suppressCallback = false;
        }

        // Both listeners are replaced on every bind, so they capture this position's chatItem and
        // holder rather than a recycled one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the selection at 10. With 10 chats already chosen, tapping an unchecked row
                // only shows a toast, while tapping a checked row still unchecks it and brings the
                // count down to 9.
                if (selectedItems.size() >= 10 && !holder.checkBox.isChecked()) {
                    ToastManager.showShort(StringIds.share_count_limit);
                    return;
                }
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When no listener is set, a toggle only changes the check mark and selectedItems
                // stays as it was.
                if (selectionListener != null && !suppressCallback) {
                    if (isChecked) {
                        selectedItems.add(chatItem);
                    } else {
                        selectedItems.remove(chatItem);
                    }
                    selectionListener.onSelectionChanged(chatItem, multiSelectMode, isChecked);
                }
            }
        });
        return convertView;
    }

    /**
     * Rebinds every visible row so the check marks appear or hide at once.
     */
    public void setMultiSelectMode(boolean select) {
        this.multiSelectMode = select;
        notifyDataSetChanged();
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public void filter(String query) {
        if (allItems == null) {
            allItems = new ArrayList<>(items);
        }
        // An empty or null query restores the full list.
        if (TextUtils.isEmpty(query)) {
            items = allItems;
        } else {
            query = query.toLowerCase();
            int count = allItems.size();
            ArrayList<ChatItem> filteredList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ChatItem item = allItems.get(i);
                // A null title is treated as " ", so it does not match a normal query.
                String name = item.getTitle(context) == null ? " " : item.getTitle(context).toLowerCase();
                // Matching ignores case. For example, the query "li" matches "Lina" as a prefix of
                // the whole title and "Anna Lin" through its second word, but it does not match
                // "Colin".
                if (name.startsWith(query)) {
                    filteredList.add(item);
                } else {
                    // 按空格分隔的单词前缀匹配
                    String[] words = name.split(" ");
                    for (String word : words) {
                        if (word.startsWith(query)) {
                            filteredList.add(item);
                            break;
                        }
                    }
                }
            }
            items = filteredList;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public View rootView;
        public PictureView cover;
        public TextView nameView;
        public RadioButton checkBox;

    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(ChatItem item, boolean multiSelect, boolean selected);
    }
}
