/*
 * Adapter for selecting BookInfo2 items from a ClassBookPackageList, with a single mode. Each row
 * shows a cover, a title, the level name in text_color_80, a VIP marker and a check icon. Tapping
 * the check icon edits the caller's selectedIds up to maxSelect and then notifies the listener,
 * and tapping the cover opens the book detail page. Views are recycled through a ViewHolder tag,
 * so all row state is set again on every bind.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.ClassBookPackageList;
import com.alvevel.reading.classroom.ui.book.BookInfo2;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.widget.BaseListAdapter;
import app.image.ImageService;

import java.util.ArrayList;

public class SelectableRankAdapter extends BaseListAdapter<BookInfo2> {

    /**
     * The caller's list itself. Selection changes made here are visible to the caller without a
     * callback.
     */
    private ArrayList<Long> selectedIds;
    private OnRankSelectionListener listener;
    /**
     * When selectedIds reaches this size, a new selection is refused with a toast.
     */
    private int maxSelect;

    public SelectableRankAdapter(Context context, ClassBookPackageList model, ArrayList<Long> selectedIds, int maxSelect, OnRankSelectionListener listener) {
        super(context, model);
        this.selectedIds = selectedIds;
        this.listener = listener;
        this.maxSelect = maxSelect;

    }

    /**
     * Despite the parameter name, book ids are passed in. contains compares the boxed value by
     * equals.
     */
    private boolean isSelected(long uid) {
        return selectedIds.contains(uid);
    }

    @Override
    protected View newView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493634, parent, false);
            holder.cover = (ImageView) convertView.findViewById(2131297749);
            holder.title = (TextView) convertView.findViewById(R.id.tvName);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.checkBox = (ImageView) convertView.findViewById(com.alvevel.reading.R.id.ivSelectIcon);
            holder.divider = convertView.findViewById(R.id.ivVip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BookInfo2 item = (BookInfo2) getItem(position);

        ImageService imageService = AppGlobals.getImageLoader();
        int radius = DisplayUtils.dpToPx(4, context);
        imageService.displayRounded(item.getCover().tinyUrl, holder.cover, radius);
        holder.title.setText(item.getTitle());
        // The level name and color are set on every bind, so a recycled row shows only this item's
        // values.
        holder.subtitle.setText(String.valueOf(item.getLevelInfo().name));
        int color = context.getResources().getColor(R.color.text_color_80);
        holder.subtitle.setTextColor(color);

        if (item.isVip()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Check state is derived from selectedIds on each bind rather than kept in the view.
        if (isSelected(item.getBookId())) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        final ViewHolder selectHolder = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelectedNow;
                // For example, with maxSelect 2 and two ids already selected, tapping a third item
                // only shows the toast. Tapping a selected item always succeeds.
                if (isSelected(item.getBookId())) {
                    isSelectedNow = false;
                    selectHolder.checkBox.setSelected(false);
                    // Boxing ensures remove(Object) removes the id by value, not by index.
                    selectedIds.remove(Long.valueOf(item.getBookId()));
                } else {
                    if (selectedIds.size() >= maxSelect) {
                        ToastHelper.showLong(context.getString(com.alvevel.reading.R.string.max_homework_count, maxSelect));
                        return;
                    }
                    isSelectedNow = true;
                    selectHolder.checkBox.setSelected(true);
                    selectedIds.add(item.getBookId());
                }

                // Called only after the list has changed. There is no null check, so listener must
                // be set.
                listener.onSelectionChanged(isSelectedNow, item);
            }
        });

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page for this row's book id, captured when the row was bound.
                DalteNixDetailActivity.startDetail(context, item.getBookId());
            }
        });

        return convertView;
    }

    /**
     * isSelected is the state after the tap: true when the item was added, false when it was
     * removed.
     */
    public interface OnRankSelectionListener {
        void onSelectionChanged(boolean isSelected, BookInfo2 book);
    }

    private class ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView subtitle;
        private ImageView checkBox;
        private View divider;
    }
}
