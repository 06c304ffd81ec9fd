/*
 * Binds Book2 items into book cover cells for a list, sized by the PageLayout passed in. Each row
 * keeps a ViewHolder in its view tag, so recycled rows reuse their views and remember which cover
 * URL they show. A cover tap is reported, then the book is prefetched through PreloadManager and
 * its detail screen opened once the prefetch is done.
 */
package com.obvalia.daltenix.vip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.ReportUtils;
import app.feature.query.DataSource;
import app.widget.BaseListAdapter;

import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.preload.PreloadManager;

public class VipBookListAdapter extends BaseListAdapter<Book2> {

    private PageLayout itemConfig;

    VipBookListAdapter(Context context, DataSource<? extends Book2> dataSource, PageLayout item) {
        super(context, dataSource);
        this.itemConfig = item;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its holder here; a recycled convertView already carries one, which the
        // cast below relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes2.vip_book_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.bookView = convertView.findViewById(ViewIds.bookView);
            holder.levelText = convertView.findViewById(ViewIds.tvLevel);
            convertView.setTag(holder);
        }
        final Book2 book = (Book2) getItem(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // Each row is forced to the configured item width, and setWidth is only called when the
        // width differs.
        if (holder.bookView.getWidth() != itemConfig.itemWidth) {
            holder.bookView.setWidth(this.itemConfig.itemWidth);
        }

        holder.levelText.setText(book.getDifficultyLetter());

        // The cover is reloaded only when its URL differs from the one the row last showed, with
        // null treated as its own value. The bitmap is cleared first so a recycled row doesn't
        // keep the previous book's cover, and a null URL leaves it cleared.
        if (book.getTinyCover() == null ? holder.coverUrl != null
                : !book.getTinyCover().equals(holder.coverUrl)) {
            holder.bookView.setBookCoverBitmap(null);
            if (book.getTinyCover() != null) {
                holder.bookView.setBookCover(book.getTinyCover());
            }
            holder.coverUrl = book.getTinyCover();
        }

        holder.bookView.setShowLevelTextLevel(true);
        BookView.BookHintConfig bookHintConfig = new BookView.BookHintConfig(book);
        holder.bookView.setBookHintConfig(bookHintConfig);
        // Replaced on every bind so the click always refers to the book now in this row.
        holder.bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(context, "VIP_Pic", "点击绘本封面");
                PreloadManager.getInstance()
                        .prefetch(context, 20, book, new PreloadManager.NoopCallback() {

                            @Override
                            public void onDone() {
                                DalteNixDetailActivity.startDetail(context, book.getBookId());
                            }
                        });
            }
        });

        return convertView;
    }

    private class ViewHolder {
        BookView bookView;
        TextView levelText;
        String coverUrl;
    }
}
