/*
 * Adapter for BookInfo2 tiles. A book tile's cover comes from getCover().tinyUrl, its label text
 * from getLevelInfo().name, and its label color from BookLevel.getLevelColor with the level's
 * level field. Tapping a book tile's badge calls onItemClicked, and tapping the add tile's cover
 * calls onAddClicked. Views are recycled through a ViewHolder tag, so each branch resets what the
 * other may have left behind.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.ui.book.BookInfo2;
import com.obvalia.daltenix.base.model.BookLevel;

import app.core.AppGlobals;
import app.image.ImageService;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Same tile layout as the picture-book adapter, fed with BookInfo2. The items come first, then one
 * add tile at position items.size().
 */
public class RankedBookAdapter extends BaseAdapter {

    private final Context context;
    private final OnItemActionListener listener;
    /**
     * Holds the caller's list itself, so the caller's changes appear after notifyDataSetChanged.
     */
    private List<BookInfo2> items;

    public RankedBookAdapter(Context context, ArrayList<BookInfo2> items, OnItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One slot more than the items, for the add tile. An empty list gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493632, null);
            holder.badge = (ImageView) convertView.findViewById(R.id.delete);
            holder.cover = (ImageView) convertView.findViewById(R.id.image);
            holder.label = (TextView) convertView.findViewById(R.id.tvLevel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageService imageService = AppGlobals.getImageLoader();
        int radius = DeviceUtils.dpToPx(4, context);
        // For example, with 2 items, positions 0 and 1 are items and position 2 is the add tile.
        if (position == items.size()) {
            // 末尾添加按钮
            holder.badge.setVisibility(View.GONE);
            // Clears a badge listener left by a recycled item tile, so the add tile never triggers
            // onItemClicked.
            holder.badge.setOnClickListener(null);

            holder.cover.setPadding(0, 0, 0, 0);
            // Zero padding and resource 0 remove the bordered background an item tile may have set
            // on this recycled view.
            holder.cover.setBackgroundResource(0);
            imageService.displayRounded("", holder.cover, radius);
            holder.cover.setImageResource(R.drawable.icon_add);
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClicked();
                    }
                }
            });

            holder.label.setVisibility(View.GONE);
        } else {
            // Declared final so the badge listener captures the item for this position.
            final BookInfo2 item = items.get(position);
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(item);
                    }
                }
            });

            int borderWidth = DeviceUtils.dpToPx(1, context);
            // A 1dp padding over bg_corner_gray draws a border around the cover.
            holder.cover.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            holder.cover.setBackgroundResource(R.drawable.bg_corner_gray);
            imageService.displayRounded(item.getCover().tinyUrl, holder.cover, radius);
            // Removes the add tile's listener if this view was last used for the add tile.
            holder.cover.setOnClickListener(null);

            holder.label.setVisibility(View.VISIBLE);
            // getLevelInfo() must not return null here, because both the name and the color below
            // read from it.
            holder.label.setText(String.valueOf(item.getLevelInfo().name));

            // mutate() keeps this row's color from leaking into the shared drawable used by other
            // rows.
            GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(context, 2131231038).mutate();
            shape.setColor(BookLevel.getLevelColor(context, item.getLevelInfo().level));
            holder.label.setBackgroundDrawable(shape);

        }
        return convertView;
    }

    class ViewHolder {
        public ImageView cover;
        public ImageView badge;
        public TextView label;
    }

    /**
     * onItemClicked fires from a book tile's badge, and onAddClicked fires from the add tile's
     * cover.
     */
    public interface OnItemActionListener {
        void onItemClicked(BookInfo2 book);
        void onAddClicked();
    }
}
