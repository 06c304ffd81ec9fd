/*
 * Backs a list of group members to pick from and narrows it as the user types. getCount, getItem
 * and getView all read displayedMembers, while filter always matches against allMembers, a copy of
 * the full list taken in setMembers or on the first filter call. So each keyword is tested against
 * the full list, and an empty keyword brings every member back. Rows reuse a view holder kept in
 * the view's tag, and each row's dividers depend on its position and on whether its member id is
 * 0.
 */
package com.obvalia.message.chat.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydevex.ui.widget.PictureView;

import app.chat.card.LayoutIds;
import app.chat.card.ResourceIds;
import app.picture.UserInfo2;

import java.util.ArrayList;
import java.util.List;

class AtMemberAdapter extends BaseAdapter {
    private final Object lock = new Object();
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The list the rows show; it may be null until setMembers runs, and getCount treats null as
     * empty.
     */
    private List<UserInfo2> displayedMembers;
    /**
     * Full-list copy that filter matches against; it stays null until setMembers or the first
     * filter call creates it.
     */
    private ArrayList<UserInfo2> allMembers;

    public AtMemberAdapter(Context context, ArrayList<UserInfo2> members) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displayedMembers = members;
    }

    public void setMembers(ArrayList<UserInfo2> members) {
        // A null list becomes an empty one, so from here on the shown list is not null.
        if (members == null) {
            displayedMembers = new ArrayList<>();
        } else {
            displayedMembers = members;
        }

        synchronized (lock) {
            allMembers = new ArrayList<>(displayedMembers);
        }

        notifyDataSetChanged();
    }

    public void filter(String keyword) {
        if (displayedMembers == null) {
            return;
        }

        // The constructor does not fill the copy, so a first filter call without a prior
        // setMembers snapshots the current list.
        if (allMembers == null) {
            synchronized (lock) {
                allMembers = new ArrayList<>(displayedMembers);
            }
        }

        if (TextUtils.isEmpty(keyword)) {
            // A null or empty keyword shows the full copy again; displayedMembers then refers to
            // the same list object as allMembers.
            displayedMembers = allMembers;
        } else {
            // Matching ignores case: keyword "jo" keeps "John Smith" by the whole-name prefix and
            // "Mary Jones" through the word "jones", but not "Bjorn".
            keyword = keyword.toLowerCase();
            int count = allMembers.size();
            ArrayList<UserInfo2> newValues = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                UserInfo2 item = allMembers.get(i);
                String name = item.name().toLowerCase();
                if (name.startsWith(keyword)) {
                    newValues.add(item);
                } else {
                    // Also match the start of any space-separated word in the name
                    String[] words = name.split(" ");
                    for (String word : words) {
                        if (word.startsWith(keyword)) {
                            newValues.add(item);
                            // Stop at the first matching word so a member is added at most once.
                            break;
                        }
                    }
                }
            }
            displayedMembers = newValues;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedMembers == null ? 0 : displayedMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtMemberViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new AtMemberViewHolder();
            view = inflater.inflate(LayoutIds.view_item_at_members, null);

            holder.avatarView = view.findViewById(ResourceIds.pvAvatar);
            holder.nameView = view.findViewById(ResourceIds.tvName);
            holder.divider = view.findViewById(ResourceIds.viewDivider);
            holder.allDivider = view.findViewById(ResourceIds.vgAllDivider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AtMemberViewHolder) view.getTag();
        }

        UserInfo2 item = (UserInfo2) getItem(position);
        holder.avatarView.setData(item.avatar(context));
        holder.nameView.setText(item.name());

        // The last row gets the plain divider, the id 0 row (the entry for everyone that the
        // activity adds) gets the all-divider, and other rows get none; both are set every time
        // because a recycled row keeps the visibility of its previous item.
        if (position == getCount() - 1) {
            holder.allDivider.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else if (item.id() == 0) {
            holder.allDivider.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.allDivider.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        return view;
    }

    private class AtMemberViewHolder {
        public PictureView avatarView;
        public TextView nameView;
        public View divider;
        public View allDivider;
    }

}
