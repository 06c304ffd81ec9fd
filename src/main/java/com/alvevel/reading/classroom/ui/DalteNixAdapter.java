/*
 * Backs a list of Book2 tiles followed by one trailing add tile. getCount reports one more than
 * the book list, and getView treats position books.size() as the add tile, whose cover tap calls
 * onAddClicked. Each book tile shows a bordered rounded cover, a level label tinted with its
 * BookLevel color, and a badge whose tap calls onBookClicked. Rows are recycled through a
 * ViewHolder kept as the view tag. Because of that, both branches of getView reset the visibility,
 * padding, background and click listeners that the other branch may have set.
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
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Book2;

import app.core.AppGlobals;
import app.image.ImageService;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DalteNixAdapter extends BaseAdapter {

    private final Context context;
    private final OnBookActionListener listener;
    /**
     * The constructor stores the caller's ArrayList itself, so books the caller adds or removes
     * show up after notifyDataSetChanged.
     */
    private List<Book2> books;

    public DalteNixAdapter(Context context, ArrayList<Book2> books, OnBookActionListener listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The extra slot is the add tile. With an empty list the count is 1, and position 0 is the
        // add tile.
        return books.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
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
        // For example, with 3 books, positions 0 to 2 bind books and position 3 binds the add
        // tile.
        if (position == books.size()) {
            // 末尾添加按钮
            holder.badge.setVisibility(View.GONE);
            // A recycled view may still hold a book tile's badge listener, so it is cleared here.
            // The book branch clears the cover listener for the same reason.
            holder.badge.setOnClickListener(null);

            // Zero padding and no background remove the gray border that a recycled book tile
            // would otherwise keep around the add icon.
            holder.cover.setPadding(0, 0, 0, 0);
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
            // The book is declared final so the badge listener captures the book bound to this
            // position at bind time.
            final Book2 book = books.get(position);
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBookClicked(book);
                    }
                }
            });

            int borderWidth = DeviceUtils.dpToPx(1, context);
            // The 1dp padding lets the bg_corner_gray background show as a thin border around the
            // rounded cover.
            holder.cover.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            holder.cover.setBackgroundResource(R.drawable.bg_corner_gray);
            imageService.displayRounded(book.getTinyCover(), holder.cover, radius);
            holder.cover.setOnClickListener(null);

            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(book.getBookLevel().getName());

            // mutate() gives this label its own drawable state. Without it, setting the color
            // would tint the drawable shared by every other row.
            GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(context, 2131231038).mutate();
            shape.setColor(BookLevel.getLevelColorOf(context, book.getBookLevel()));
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
     * onAddClicked comes from the add tile's cover, and onBookClicked comes from a book tile's
     * badge.
     */
    public interface OnBookActionListener {
        void onAddClicked();
        void onBookClicked(Book2 book);
    }
}
