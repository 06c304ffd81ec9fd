/*
 * Shows schools mixed with letter header rows. An entry counts as a header when its first name
 * letter equals its whole name, ignoring case. Headers and schools use separate layouts and view
 * types 0 and 1. positionOfLetter finds the first entry for a letter, and setSelectedPosition
 * enables one school row and disables the others. Every entry needs at least one name letter, or
 * get(0) throws.
 */
package com.alvevel.reading.classroom.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.PublicSchoolInfo;

import java.util.List;

@SuppressLint("DefaultLocale")
public class PublicSchoolAdapter extends BaseAdapter {

    private List<PublicSchoolInfo> schools;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no school row is enabled until a selection is set.
     */
    private int selectedPosition = -1;

    public PublicSchoolAdapter(Context context, List<PublicSchoolInfo> schools) {
        super();

        this.inflater = LayoutInflater.from(context);
        this.schools = schools;
    }

    @SuppressLint("DefaultLocale")
    public int positionOfLetter(String ch) {
        for (int i = 0; i < getCount(); i++) {
            List<String> letters = schools.get(i).getNameLetters();
            String letterStr = letters.get(0);
            if (letterStr.equalsIgnoreCase(ch)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Notifying the adapter rebinds the rows, so the enabled states follow the new selection.
        notifyDataSetChanged();
    }

    public void setSchools(List<PublicSchoolInfo> schools) {
        // The new list reference replaces the old one and the rows rebind.
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        PublicSchoolInfo school = schools.get(position);

        // Headers get id 999 and schools 666, so many rows share an id and ids only show the row
        // kind.
        if (school.getNameLetters().get(0).equalsIgnoreCase(school.getName())) {
            return 999;
        } else {
            return 666;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PublicSchoolInfo school = schools.get(position);

        // For example, name "A" with letters ["A", ...] gives type 0 (header). A school named
        // "Anhui No.1" whose first letter is "A" gives type 1. Both values stay within the 2 types
        // declared above.
        if (school.getNameLetters().get(0).equalsIgnoreCase(school.getName())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SchoolViewHolder holder;
        if (convertView == null) {
            holder = new SchoolViewHolder();
            // With no recycled view, the layout for this type is inflated, its text view is
            // filled, and the holder is tagged on.
            switch (type) {
                case 1: {
                    convertView = inflater.inflate(R.layout.item_school, parent, false);
                    holder.nameView = convertView.findViewById(R.id.tv_name);
                    holder.nameView.setText(schools.get(position).getName());
                    convertView.setTag(holder);
                }
                break;
                case 0:
                    convertView = inflater.inflate(R.layout.item_school_letter, parent, false);
                    holder.letterView = convertView.findViewById(R.id.txvLetter);
                    holder.letterView.setText(schools.get(position).getNameLetters().get(0));
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view is also replaced by a fresh inflation for its type. The old holder
            // object is reused, refilled and tagged onto the new view.
            holder = (SchoolViewHolder) convertView.getTag();
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.item_school, parent, false);
                    holder.nameView = convertView.findViewById(R.id.tv_name);
                    holder.nameView.setText(schools.get(position).getName());
                    convertView.setTag(holder);
                    break;
                case 0:
                    convertView = inflater.inflate(R.layout.item_school_letter, parent, false);
                    holder.letterView = convertView.findViewById(R.id.txvLetter);
                    holder.letterView.setText(schools.get(position).getNameLetters().get(0));
                    convertView.setTag(holder);
            }
        }
        // Only school rows get an enabled state. The selected position is enabled and every other
        // school row is disabled, on both the row and its name view.
        if (type == 1) {
            if (position == selectedPosition) {
                convertView.setEnabled(true);
                holder.nameView.setEnabled(true);
            } else {
                convertView.setEnabled(false);
                holder.nameView.setEnabled(false);
            }
        }
        return convertView;
    }

    /**
     * A header row fills letterView and a school row fills nameView.
     */
    static class SchoolViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
