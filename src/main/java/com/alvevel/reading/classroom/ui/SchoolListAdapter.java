/*
 * Shows a list of entries, each with its name and, on the first row of each sort-letter group,
 * that group's letter, and marks one chosen row by leaving only that row's views enabled. Lookups
 * find a row by case-insensitive name or by the uppercased first character of its sort letters,
 * returning -1 when nothing matches. The letter headers are correct only when the caller keeps
 * entries with the same first letter next to each other.
 */
package com.alvevel.reading.classroom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.SelectSchoolItemInfo;
import com.rendavel.tvcast.R;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SchoolListAdapter extends BaseAdapter {

    private Context context;
    private List<SelectSchoolItemInfo> items;
    /**
     * -1 means no row is chosen; any value outside the list leaves every row disabled.
     */
    private int selectedPosition = -1;

    static class ItemViewHolder {
        TextView letterView;
        TextView nameView;
    }

    public SchoolListAdapter(Context context, List<SelectSchoolItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @SuppressLint("DefaultLocale")
    public int findPositionByName(String name) {
        // A linear scan that returns the first match, so when two names are equal the later one
        // can never be found; a null name matches nothing.
        for (int i = 0; i < this.getCount(); i++) {
            if (this.items.get(i).getUsername().equalsIgnoreCase(name)) {
                return i;
            }
        }

        return -1;
    }

    @SuppressLint("DefaultLocale")
    public int findPositionByLetter(int letter) {
        for (int i = 0; i < this.getCount(); i++) {
            // The letter argument is a character code, e.g. 66 for 'B'; an empty sort string
            // throws here from charAt(0).
            if (this.items.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }

        return -1;
    }

    public int getSortLetterAt(int i) {
        return this.items.get(i).getSortLetters().toUpperCase().charAt(0);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference and redraws; the picker dialog passes the same list that it
     * later clears and refills.
     */
    public void setItems(List<SelectSchoolItemInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_select_school, viewGroup, false);
            viewHolder = new ItemViewHolder();
            viewHolder.letterView = view.findViewById(R.id.tvLetter);
            viewHolder.nameView = view.findViewById(R.id.tvName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }

        SelectSchoolItemInfo item = this.items.get(i);
        String name = item.getUsername();
        viewHolder.nameView.setText(name);

        // A header appears only on the first row carrying that letter: for letters A, A, B, rows 0
        // and 2 show it, and row 1 keeps the space as INVISIBLE so the names stay aligned.
        int letter = this.getSortLetterAt(i);
        if (i == this.findPositionByLetter(letter)) {
            viewHolder.letterView.setVisibility(View.VISIBLE);
            viewHolder.letterView.setText(item.getSortLetters());
        } else {
            viewHolder.letterView.setVisibility(View.INVISIBLE);
        }

        if (i == this.selectedPosition) {
            view.setEnabled(true);
            viewHolder.letterView.setEnabled(true);
            viewHolder.nameView.setEnabled(true);
        } else {
            view.setEnabled(false);
            viewHolder.letterView.setEnabled(false);
            viewHolder.nameView.setEnabled(false);
        }

        return view;
    }
}
