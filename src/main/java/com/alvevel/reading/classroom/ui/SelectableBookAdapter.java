/*
 * Adapter for picking books for homework, with a mode chosen by the constructor. The
 * ClassSearchList constructor sets mode 2, which highlights the keyword, and the ClassLevelList
 * constructor sets mode 1. Each row shows a cover, a title, a subtitle with either the assignment
 * date from the active model's getAssign or the book's level, a VIP marker and a check icon.
 * Tapping the check icon edits selectedIds, a list shared with the caller, up to maxSelect and
 * then notifies the listener. Tapping the cover opens the book detail page.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.classroom.model.homework.BookTimeRecord;
import com.alvevel.reading.classroom.model.ClassLevelList;
import com.alvevel.reading.classroom.model.ClassSearchList;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppGlobals;
import app.widget.BaseListAdapter;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.util.KeywordHighlighter;
import app.util.TimeFormatter;

import java.util.ArrayList;

class SelectableBookAdapter extends BaseListAdapter<Book2> {

    private final OnSelectionChangeListener listener;
    /**
     * Shared by reference with the caller. The click handler adds and removes ids directly, so the
     * caller's list always reflects the current selection.
     */
    private ArrayList<Long> selectedIds;
    /**
     * Upper bound on selections. When selectedIds already holds this many ids, a new selection is
     * refused with a toast.
     */
    private int maxSelect;
    /**
     * Each constructor sets only one of classModel and rankModel. The other stays null, and mode
     * decides which one newView reads.
     */
    private ClassSearchList classModel;
    private ClassLevelList rankModel;
    /**
     * Only the constructors set the mode: 2 for a ClassSearchList, 1 for a ClassLevelList.
     */
    private int mode;
    private String keyword;

    public SelectableBookAdapter(Context context, ClassSearchList model, ArrayList<Long> selectedIds, int maxSelect, OnSelectionChangeListener listener) {
        super(context, model);
        this.selectedIds = selectedIds;
        this.maxSelect = maxSelect;
        this.listener = listener;
        this.mode = 2;
        classModel=model;
    }

    /**
     * The long is boxed, and contains compares by equals, so ids match by value.
     */
    private boolean isSelected(long uid) {
        return selectedIds.contains(uid);
    }

    /**
     * Swaps in a new selection list and redraws so every check icon matches it. Later taps edit
     * this new list.
     */
    public void setSelectedIds(ArrayList<Long> selectedIds){
        this.selectedIds=selectedIds;
        notifyDataSetChanged();
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493633, parent, false);
            holder.cover = (ImageView) convertView.findViewById(2131297749);
            holder.title = (TextView) convertView.findViewById(R.id.tvName);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tvLevel);
            holder.checkBox = (ImageView) convertView.findViewById(com.alvevel.reading.R.id.ivSelectIcon);
            holder.divider = convertView.findViewById(R.id.ivVip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Book2 book = (Book2) getItem(position);

        ImageService imageService = AppGlobals.getImageLoader();
        int radius = DeviceUtils.dpToPx(4, context);
        imageService.displayRounded(book.getTinyCover(), holder.cover, radius);
        // 搜索模式下高亮标题中的关键词
        if (mode == 2) {
            holder.title.setText(KeywordHighlighter.highlight(context.getResources().getColor(R.color.main_blue), book.getTitle(), keyword));
        } else {
            holder.title.setText(book.getTitle());
        }

        BookTimeRecord record ;
        // Reads the assignment record from whichever model this adapter was built with.
        if (mode == 2) {
            record = classModel.getAssign(book.getBookId());
        }
        else {
            record = rankModel.getAssign(book.getBookId());
        }


        if (record != null) {
            String format = context.getString(com.alvevel.reading.R.string.class_assign_already_format);
            // The record time is multiplied by 1000, so it is treated as seconds and passed to
            // formatDate as milliseconds. For example, 86400 becomes 86400000.
            holder.subtitle.setText(String.format(format, TimeFormatter.formatDate(record.getTime() * 1000L)));
            int color = context.getResources().getColor(R.color.main_orange);
            // Assigned books show orange text. The level branch sets text_color_80, so a recycled
            // row never keeps the wrong color.
            holder.subtitle.setTextColor(color);
        } else {
            // With no record and no level, the subtitle is cleared so a recycled row shows
            // nothing.
            if (book.getBookLevel() != null) {
                holder.subtitle.setText(String.valueOf(book.getBookLevel().getName()));
                int color = context.getResources().getColor(R.color.text_color_80);
                holder.subtitle.setTextColor(color);
            } else {
                holder.subtitle.setText("");
            }
        }


        // The view held in divider comes from ivVip and is shown only for VIP books.
        if (book.isVip()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Check state is recomputed on every bind from selectedIds, so a recycled row never shows
        // another book's state.
        if (isSelected(book.getBookId())) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        // A final copy so the anonymous listener can reach this row's holder.
        final ViewHolder selectHolder = holder;
        // A new listener is set on every bind, so it always acts on the book currently shown in
        // this row.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelectedNow;
                // For example, with maxSelect 3 and selectedIds [7, 9, 11], tapping an unselected
                // book shows the limit toast and returns without notifying. Tapping book 9 removes
                // it, leaving two ids.
                if (isSelected(book.getBookId())) {
                    isSelectedNow = false;
                    selectHolder.checkBox.setSelected(false);
                    // Boxing to Long selects remove(Object), which removes the element equal to
                    // the id rather than the one at an index.
                    selectedIds.remove(Long.valueOf(book.getBookId()));
                } else {
                    if (selectedIds.size() >= maxSelect) {
                        ToastHelper.showLong(context.getString(com.alvevel.reading.R.string.max_homework_count, maxSelect));
                        return;
                    }
                    isSelectedNow = true;
                    selectHolder.checkBox.setSelected(true);
                    selectedIds.add(book.getBookId());
                }

                // Reached only after the selection actually changed. listener is called without a
                // null check, so it must be non-null.
                listener.onSelectionChanged(isSelectedNow, book);
            }
        });

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DalteNixDetailActivity.startDetail(context, book.getBookId());
            }
        });

        return convertView;
    }

    /**
     * Only stores the keyword. Rows already drawn keep their old highlighting until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean isSelected, Book2 book);
    }

    private class ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView subtitle;
        private ImageView checkBox;
        private View divider;
    }

    /**
     * Level-list constructor. It sets mode 1 and rankModel, leaving classModel null.
     */
    public SelectableBookAdapter(Context context, ClassLevelList model, ArrayList<Long> selectedIds, int maxSelect, OnSelectionChangeListener listener) {
        super(context, model);
        this.selectedIds = selectedIds;
        this.maxSelect = maxSelect;
        this.listener = listener;
        this.mode = 1;
        this.rankModel=model;
    }
}
