/*
 * Binds Book2 items into grid cells, where each cell's BookView gets its width from a PageLayout
 * plus a hint config and a BookClickListener for its book. Inflated cells are remembered so
 * clearCovers can drop their bitmaps. Each cell's holder keeps the last cover URL, so rebinding
 * the same book does not reload its cover.
 */
package com.obvalia.daltenix.list.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.base.ui.BookView;

import java.util.HashSet;
import java.util.Set;

public class LevelBookAdapter extends BaseListAdapter<Book2> {
    /** 已创建的条目视图，供 clearCovers 统一释放封面 */
    private final Set<View> attachedViews = new HashSet<>();
    private PageLayout layoutConfig;
    /**
     * Both start at 0. DetailOpenAction reads them when its onDone runs, not at bind time.
     */
    int languageType;
    long levelId;
    /**
     * Null when built through the public constructor; BookClickListener checks it before calling.
     */
    OnBookClickedListener listener;

    /**
     * The screen's own grid layout, and no listener for book clicks.
     */
    public LevelBookAdapter(Context context, DataSource<? extends Book2> source) {
        this(context, source, new PageLayout(context), null);
    }

    LevelBookAdapter(Context context, DataSource<? extends Book2> source,
                     PageLayout layout, OnBookClickedListener listener) {
        super(context, source);
        this.languageType = 0;
        this.levelId = 0;
        this.layoutConfig = layout;
        this.listener = listener;
    }

    @Override
    protected View newView(int position, View contentView, ViewGroup parent) {
        Context context = parent.getContext();

        LevelBookViewHolder viewHolder;
        // There is no view to recycle, so inflate a cell, store its holder in the tag and record
        // it in attachedViews. Bottom padding is set only here, at inflation.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(LayoutRes2.view_item_level_books, parent, false);
            viewHolder = new LevelBookViewHolder();
            viewHolder.bookView = contentView.findViewById(ViewIds.bookView);
            contentView.setTag(viewHolder);

            contentView.setPadding(0, 0, 0, layoutConfig.padding);
            attachedViews.add(contentView);
        } else {
            viewHolder = (LevelBookViewHolder) contentView.getTag();
        }
        // Rechecked on every bind because setLayoutConfig can change itemWidth for cells that
        // already exist.
        if (layoutConfig.itemWidth != viewHolder.bookView.getWidth()) {
            viewHolder.bookView.setWidth(layoutConfig.itemWidth);
        }

        final Book2 book = (Book2) getItem(position);
        BookView.BookHintConfig config = new BookView.BookHintConfig(book);
        viewHolder.bookView.setBookHintConfig(config);
        // A fresh listener on each bind ties a recycled cell to the book now at this position.
        viewHolder.bookView.setOnClickListener(
                new BookClickListener(this, book,context));

        // Reloads only for a non-null URL that differs from the cell's last one, and clears the
        // old bitmap first. When the tiny cover is null, the cell keeps what it showed before.
        if (book.getTinyCover() != null && !book.getTinyCover().equals(viewHolder.coverUrl)) {
            viewHolder.bookView.setBookCoverBitmap(null);
            viewHolder.bookView.setBookCover(book.getTinyCover());
            viewHolder.coverUrl = book.getTinyCover();
        }
        return contentView;
    }

    /**
     * Iterates over a snapshot of attachedViews. Resetting coverUrl makes the next bind of each
     * cell request its cover again.
     */
    public void clearCovers() {
        for (View view : attachedViews.toArray(new View[]{})) {
            LevelBookViewHolder holder = (LevelBookViewHolder) view.getTag();
            if (holder != null) {
                holder.bookView.setBookCoverBitmap(null);
                holder.coverUrl = "";
            }
        }
    }

    /**
     * notifyDataSetChanged makes the visible cells rebind and pick up the new itemWidth.
     */
    public void setLayoutConfig(PageLayout layoutConfig) {
        this.layoutConfig = layoutConfig;
        notifyDataSetChanged();
    }

    public LevelBookAdapter setLevelId(long levelId) {
        this.levelId = levelId;
        return this;
    }

    public LevelBookAdapter setLanguageType(int languageType) {
        this.languageType = languageType;
        return this;
    }

    /**
     * Stored in each inflated cell's tag; coverUrl holds the last cover URL requested for that
     * cell.
     */
    private static class LevelBookViewHolder {
        private BookView bookView;
        private String coverUrl;
    }

    public interface OnBookClickedListener {
        /** 点击书籍卡片时调用 */
        void onBookClicked();
    }
}
