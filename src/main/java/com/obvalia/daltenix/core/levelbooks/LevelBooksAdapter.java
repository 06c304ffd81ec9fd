/*
 * Binds loaded books to list cells, each showing a cover and a title, sized from a LevelBookSize.
 * When the data source is a QueryTask that has nothing more to fetch, one extra trailing cell of a
 * second view type shows a no-more image instead of a book. Cells are recycled through a
 * ViewHolder stored in the view's tag, which remembers the last cover URL so an unchanged cover is
 * not reloaded. Taps on a book cell go to the supplied listener.
 */
package com.obvalia.daltenix.core.levelbooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.base.ui.BookView;
import com.obvalia.daltenix.china.home.model.LevelBookSize;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.feature.query.QueryTask;

import java.util.HashSet;
import java.util.Set;

public class LevelBooksAdapter extends BaseListAdapter<DalteNixNew> {

    /**
     * Gives the bottom padding applied when a cell is inflated and the width each book view is set
     * to on bind.
     */
    private LevelBookSize levelSize;
    private final Set<View> inflatedViews = new HashSet<>();
    private final OnBookClickListener clickListener;

    public interface OnBookClickListener {
        void onBookClick(DalteNixNew book);
    }

    public LevelBooksAdapter(Context context, DataSource<? extends DalteNixNew> source,
                             LevelBookSize levelSize, OnBookClickListener clickListener) {
        super(context, source);
        this.levelSize = levelSize;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // one extra "no more" cell once the query has loaded everything
        if (dataSource instanceof QueryTask) {
            QueryTask task = (QueryTask) dataSource;
            if (!task.hasMore()) {
                // E.g. 18 loaded books with no more pages gives 19, and the last position is the
                // no-more cell.
                ++count;
            }
        }

        return count;
    }

    @Override
    public int getViewTypeCount() {
        // Two types: book cells and the single trailing no-more cell.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last data item is the extra cell added by getCount; with 18
        // items that is position 18.
        if (position == dataSource.itemCount()) {
            return 1;
        }

        return 0;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes2.pb_china_view_item_level_books, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bookView = convertView.findViewById(ViewIds.bookView);
            viewHolder.titleView = convertView.findViewById(ViewIds.tv_title);

            convertView.setTag(viewHolder);
            // Padding is set only at inflation, so a recycled view keeps the padding it was
            // created with.
            convertView.setPadding(0, 0, 0, levelSize.padding);
            inflatedViews.add(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Checked on every bind, recycled views included, and reset only when the current width
        // differs from the configured one.
        if (levelSize.bookWidth != viewHolder.bookView.getWidth()) {
            viewHolder.bookView.setWidth(levelSize.bookWidth);
        }

        // Both view types share one layout and holder, so a recycled cell may come from either
        // kind.
        if (getItemViewType(position) == 0) {
            final DalteNixNew book = (DalteNixNew) getItem(position);

            BookView.BookHintConfig hintConfig = new BookView.BookHintConfig(book);
            viewHolder.bookView.setBookHintConfig(hintConfig);

            // A new listener is set on each bind so a tap reports this position's book, not one
            // from the cell's earlier use.
            viewHolder.bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBookClick(book);
                    }
                }
            });

            // A null tiny URL clears both the image and the recorded URL, so a later non-null URL
            // is loaded; otherwise the cover is reloaded only when the URL differs from the
            // recorded one.
            if (book.getCover().getTiny() == null) {
                viewHolder.bookView.setBookCoverBitmap(null);
                viewHolder.coverUrl = null;
            } else if (!book.getCover().getTiny().equals(viewHolder.coverUrl)) {
                viewHolder.bookView.setBookCoverBitmap(null);
                viewHolder.bookView.setBookCover(book.getCover().getTiny());
                viewHolder.coverUrl = book.getCover().getTiny();
            }

            // Made visible again because the no-more cell hides the title on the same shared view.
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(book.getTitle());
        } else {
            BookView.BookHintConfig hintConfig = new BookView.BookHintConfig();
            viewHolder.bookView.setBookHintConfig(hintConfig);
            // The no-more cell gets an empty hint config and a bundled drawable as its cover.
            viewHolder.bookView.setBookCoverBitmap(AppHolder.getInstance().getImageLoader()
                    .loadBitmap(context, DrawableIds.pb_china_list_no_more));

            // INVISIBLE, not GONE, so the title still takes its space in the layout.
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Per-cell view references plus the cover URL last loaded into that cell.
     */
    static private class ViewHolder {
        private BookView bookView;
        private TextView titleView;
        private String coverUrl;
    }
}
