/*
 * Binds search-result books into list rows that show a rounded cover, a title with the search
 * keyword highlighted, and a level name. Rows reuse a view holder stored in the view's tag. A
 * click starts a preload of the book and reports the position clicked. When the preload finishes,
 * it reports again and opens either the native detail screen or a router page, depending on the
 * book type. setKeyword must be called before rows are bound for highlighting to apply.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.preload.PreloadManager;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.util.KeywordHighlighter;

import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

class BookSearchAdapter extends BaseListAdapter<Book2> {

    /**
     * Passed to KeywordHighlighter on every bind. Changing it only affects rows bound afterwards.
     */
    private String keyword;

    public BookSearchAdapter(Context context, DataSource<? extends Book2> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected View newView(final int position, View convertView, ViewGroup viewGroup) {
        BookViewHolder holder;
        final View rowView;
        // A fresh row finds its views once and stores them in the holder. A recycled row reads the
        // holder back from its tag.
        if (convertView == null) {
            holder = new BookViewHolder();
            rowView = LayoutInflater.from(context).inflate(LayoutRes2.view_item_search_book_result, null);
            holder.cover = (ImageView) rowView.findViewById(ViewIds.ivCover);
            holder.name = (TextView) rowView.findViewById(ViewIds.tvName);
            holder.level = (TextView) rowView.findViewById(ViewIds.tvLevel);
            rowView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
            rowView = convertView;
        }

        final Book2 book = (Book2) getItem(position);
        ImageService imageService = AppHolder.getInstance().getImageService();
        // The 4dp corner radius is converted to pixels for the current screen density.
        int radius = DeviceUtils.dpToPx(4.0F, context);
        imageService.displayRounded(book.getTinyCover(), holder.cover, radius);

        holder.name.setText(KeywordHighlighter.highlight(context.getResources().getColor(ColorRes2.main_blue),
                book.getTitle(), keyword));
        // A book with no level shows an empty string, so a recycled row does not keep the previous
        // book's level.
        if (book.getBookLevel() != null) {
            holder.level.setText(String.valueOf(book.getBookLevel().getName()));
        } else {
            holder.level.setText("");
        }

        // The listener is replaced on every bind so it captures this row's current book and
        // position rather than those of a recycled row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and the tagged report run only inside onDone, after the preload for
                // this book completes.
                PreloadManager.getInstance().prefetch(context, 16, book, new PreloadManager.NoopCallback() {
                    @Override
                    public void onDone() {
                        ReportUtils.reportTagged(context, "Main_Page", "搜索结果-点击绘本");
                        // Type 0 opens the native detail activity. Any other type opens the router
                        // path with libType=0. The cast assumes the row was inflated in an
                        // Activity context.
                        if (book.getBookType() == 0) {
                            DalteNixDetailActivity.startDetail(context, book.getBookId());
                        } else {
                            Router.getInstance().open((Activity) rowView.getContext(), "/chosenbook/detail/" + book.getBookId() + "?libType=0");
                        }
                    }
                });

                // Sent directly from onClick, separate from the onDone callback, with the book id
                // and the row position as string parameters.
                Map<String, String> map = new HashMap<>();
                map.put("book_id", book.getBookId() + "");
                map.put("order", position + "");
                ReportUtils.reportWithParams(context, "搜索结果页点击", "搜索结果点击", map);
            }
        });
        return rowView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private class BookViewHolder {
        private ImageView cover;
        private TextView name;
        private TextView level;
    }
}
