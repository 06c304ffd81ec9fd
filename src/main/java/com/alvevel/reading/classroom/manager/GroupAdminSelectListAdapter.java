/*
 * Backs a ListView for picking up to five admins from a user list, with a prefix search over
 * names. Three structures share state: allItems holds every candidate, filteredItems is what
 * getCount, getItem and getView read, and selectedItems maps user id to user. Tapping a row
 * toggles its user in selectedItems, then notifySelectionChanged redraws the rows and hands the
 * listener a fresh list of the selected users. filter only swaps filteredItems and redraws, so the
 * selection survives searching, and rows are recycled through a ViewHolder stored as the row's
 * tag.
 */
package com.alvevel.reading.classroom.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.picture.UserInfo2;

import java.util.ArrayList;

public class GroupAdminSelectListAdapter extends BaseAdapter {
    /**
     * Never reassigned after construction; filter reads it each time.
     */
    private ArrayList<UserInfo2> allItems;
    /**
     * Starts as a new list with the same users as allItems; after an empty filter it is the
     * allItems list itself, and after a non-empty one a new list of matches.
     */
    private ArrayList<UserInfo2> filteredItems;
    /**
     * Keyed by user id, so a user can be selected only once; the constructor and the click handler
     * both stop it from growing past 5.
     */
    private LongSparseArray<UserInfo2> selectedItems;
    private final Context mContext;
    private GroupAdminSelectListAdapter.OnSelectionChangedListener selectionListener;

    /**
     * Initializes a new instance.
     *
     * @param context           the associated context
     * @param userList          available users
     * @param selected          currently selected users
     * @param selectionListener listener for selection changes
     */

    public GroupAdminSelectListAdapter(Context context, ArrayList<UserInfo2> userList, ArrayList<UserInfo2> selected, GroupAdminSelectListAdapter.OnSelectionChangedListener selectionListener) {
        super();
        this.mContext = context;
        this.allItems = userList;
        this.filteredItems = new ArrayList<>(this.allItems);
        this.selectedItems = new LongSparseArray<>();
        this.selectionListener = selectionListener;
        // prefill selected items up to max = 5
        for (int i = 0; i < selected.size() && i < 5; i++) {
            if (selected.get(i) != null) {
                this.selectedItems.put(selected.get(i).id(), selected.get(i));
            }
        }
    }

    /**
     * Notifies list and propagates current selection snapshot.
     */

    private void notifySelectionChanged() {
        notifyDataSetChanged();
        // The snapshot follows LongSparseArray order, which is ascending by user id, not the order
        // of taps.
        ArrayList<UserInfo2> selected = new ArrayList<>();
        for (int i = 0; i < this.selectedItems.size(); i++) {
            selected.add(this.selectedItems.valueAt(i));
        }
        GroupAdminSelectListAdapter.OnSelectionChangedListener listener = this.selectionListener;
        if (listener != null) {
            listener.onSelectionChanged(selected);
        }
    }

    /**
     * Filters items by provided filter text.
     *
     * @param filter search text
     */

    public void filter(String filter) {
        ArrayList<UserInfo2> matches = new ArrayList<>();
        // Null or empty text restores the full list; any other text, even a single space, runs the
        // match loop.
        if (TextUtils.isEmpty(filter)) {
            this.filteredItems = this.allItems;
        } else {
            // Both the filter and each name are lowered, so matching ignores case; a null name
            // becomes empty and matches no non-empty filter.
            String lowerFilter = filter.toLowerCase();
            for (int i = 0; i < this.allItems.size(); i++) {
                UserInfo2 user = this.allItems.get(i);
                String lowerName = user.name() == null ? "" : user.name().toLowerCase();
                // A user matches if the whole name or any space-separated word starts with the
                // text. For example "fo" matches "red fox" through the word "fox", while "ox"
                // matches neither.
                if (lowerName.startsWith(lowerFilter)) {
                    matches.add(user);
                } else {
                    String[] words = lowerName.split(" ");
                    int length = words.length;
                    int wordIndex = 0;
                    while (true) {
                        if (wordIndex >= length) {
                            break;
                        }
                        if (!words[wordIndex].startsWith(lowerFilter)) {
                            wordIndex++;
                        } else {
                            matches.add(user);
                            break;
                        }
                    }
                }
            }
            this.filteredItems = matches;
        }
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        ArrayList<UserInfo2> items = this.filteredItems;
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int index) {
        ArrayList<UserInfo2> items = this.filteredItems;
        if (items != null) {
            return items.get(index);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int index) {
        // Every row reports id 0; the selection does not use row ids but keys on each user's own
        // id.
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupAdminSelectListAdapter.ViewHolder holder;
        if (convertView == null) {
            // A new row gets a ViewHolder, which tags itself on the row; recycled rows read it
            // back from the tag.
            convertView = LayoutInflater.from(this.mContext).inflate(2131493339, parent, false);
            holder = new GroupAdminSelectListAdapter.ViewHolder(convertView);
        } else {
            holder = (GroupAdminSelectListAdapter.ViewHolder) convertView.getTag();
        }
        // getItem reads filteredItems, so position counts within the current filter result.
        UserInfo2 user = (UserInfo2) getItem(position);
        AppGlobals.getLogger().loadImage(user.avatarStr(), holder.imgAvator, R.drawable.default_avatar);
        holder.textName.setText(user.name());
        // Selected rows show the mark in its selected state; when five are already chosen,
        // unselected rows hide the mark but keep its space; otherwise the mark shows unselected.
        if (this.selectedItems.get(user.id()) != null) {
            holder.textSelect.setVisibility(View.VISIBLE);
            holder.textSelect.setSelected(true);
        } else if (this.selectedItems.size() == 5) {
            holder.textSelect.setVisibility(View.INVISIBLE);
        } else {
            holder.textSelect.setVisibility(View.VISIBLE);
            holder.textSelect.setSelected(false);
        }
        // A fresh listener is set on each bind so it captures this row's current user, not the
        // user the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View v) {
                // The tap toggles: removing is always allowed, adding only while fewer than five
                // are chosen, and a sixth attempt shows a toast without changing the selection.
                if (GroupAdminSelectListAdapter.this.selectedItems.get(user.id()) != null) {
                    GroupAdminSelectListAdapter.this.selectedItems.remove(user.id());
                    GroupAdminSelectListAdapter.this.notifySelectionChanged();
                } else if (GroupAdminSelectListAdapter.this.selectedItems.size() < 5) {
                    GroupAdminSelectListAdapter.this.selectedItems.put(user.id(), user);
                    GroupAdminSelectListAdapter.this.notifySelectionChanged();
                } else {
                    ToastHelper.showResource(com.alvevel.reading.R.string.class_manager_select_over);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.imgAvator)
        ImageView imgAvator;
        @BindView(R.id.textName)
        TextView textName;
        @BindView(R.id.textSelect)
        TextView textSelect;

        /**
         * Initializes a new instance.
         *
         * @param itemView root item view
         */

        ViewHolder(View itemView) {
            // Binding fills the three fields; setTag lets getView reuse this holder when the row
            // is recycled.
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<UserInfo2> selectedUsers);
    }
}
