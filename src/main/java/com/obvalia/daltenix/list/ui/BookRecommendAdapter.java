/*
 * Lists book themes, and each row shows the theme name with a VIP icon, a "more" link and one line
 * of book covers. The row of covers is built in code from config.columnCount book views, with
 * weighted spacers between them. newView reuses holders stored in view tags, rebuilds the cover
 * row only when its column count no longer matches the config, and then fills the covers and click
 * handlers. The scene and timestamp set through the chained setters are read when a cover is
 * tapped and passed on to the detail screen.
 */
package com.obvalia.daltenix.list.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.widget.BaseListAdapter;
import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookTheme;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.vip.ui.VipBookTopicDetailActivity;

import java.util.ArrayList;

public class BookRecommendAdapter extends BaseListAdapter<BookTheme> {
    /**
     * Supplies columnCount, itemWidth and margin. setConfig replaces it and rebinds every row.
     */
    private PageLayout config;
    private LayoutInflater inflater;
    /**
     * Scene passed to the detail screen on a cover tap, with 0 until withScene is called.
     */
    private int scene;
    private long timestamp;

    /**
     * Stored as the row view's tag so that a recycled view skips the view lookups.
     */
    public static class ViewHolder {
        @BindView(R.id.text_more)
        TextView textMore;
        @BindView(R.id.text_name)
        NameWithVipTextView textName;
        @BindView(R.id.vg_books)
        LinearLayout vgBooks;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public BookRecommendAdapter(Context context, DataSource<? extends BookTheme> dataSource, PageLayout pageLayout) {
        super(context, dataSource);
        this.config = pageLayout;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Covers fill slots in order. Slots without a book are hidden.
     */
    private void bindBookCovers(ViewHolder viewHolder, final BookTheme bookTheme) {
        // Column k shows books.get(k), so books beyond columnCount are not shown.
        final ArrayList<Book2> books = bookTheme.getBooks();
        for (int column = 0; column < this.config.columnCount; column++) {
            // book views sit at even positions, spacers between them
            View childAt = viewHolder.vgBooks.getChildAt(column * 2);
            // getChildAt returns null past the end, which fails this check, so a short row leaves
            // those slots untouched.
            if (childAt instanceof BookView) {
                if (books.size() > column) {
                    final Book2 book2 = books.get(column);
                    BookView bookView = (BookView) childAt;
                    bookView.setVisibility(View.VISIBLE);
                    bookView.setBookCover(book2.getTinyCover());
                    // Book hints are set only when the data comes from a RecommendThemeLoader.
                    if (this.dataSource instanceof RecommendThemeLoader) {
                        bookView.setBookHintConfig(new BookView.BookHintConfig(book2));
                    }
                    bookView.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            DalteNixDetailActivity.startDetailWithScene(BookRecommendAdapter.this.context, book2.getBookId(), BookRecommendAdapter.this.scene, BookRecommendAdapter.this.timestamp);
                            ReportUtils.reportTagged(BookRecommendAdapter.this.context, "Book_Recommendation_List", String.format("点击%s的绘本封面", bookTheme.getName()));
                        }
                    });
                } else {
                    // INVISIBLE keeps the slot's width, so the covers before it stay in their
                    // columns.
                    childAt.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adds n book views and n - 1 spacers, giving 2n - 1 children: for 3 columns that is B S B S
     * B.
     */
    private void buildBookRow(ViewHolder viewHolder) {
        viewHolder.vgBooks.removeAllViews();
        for (int column = 0; column < this.config.columnCount; column++) {
            BookView bookView = new BookView(this.context);
            viewHolder.vgBooks.addView(bookView);
            // Each cover gets the fixed width from the config, and only the spacers stretch.
            bookView.setWidth(this.config.itemWidth);
            if (column != this.config.columnCount - 1) {
                View view = new View(this.context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacers with equal weights share the row's leftover width evenly.
                layoutParams.weight = 1.0f;
                viewHolder.vgBooks.addView(view, layoutParams);
            }
        }
    }

    /**
     * Returns this for chaining. The value is read at click time, so already bound rows also use
     * the new value.
     */
    public BookRecommendAdapter withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BookRecommendAdapter withScene(int scene) {
        this.scene = scene;
        return this;
    }

    @Override
    protected View newView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder, and a recycled row takes its holder
        // from the tag.
        if (view == null) {
            view = this.inflater.inflate(LayoutRes2.item_recommend_view, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Padding is set on every bind, because setConfig may have changed the margin.
        view.setPadding(this.config.margin, DeviceUtils.dpToPx(24.0f, this.context), this.config.margin, 0);
        final BookTheme bookTheme = (BookTheme) getItem(position);
        // For 2n - 1 children, (children + 1) / 2 recovers n; for example, 5 children give 3. An
        // empty container gives 0, so it is built unless columnCount is 0.
        if ((viewHolder.vgBooks.getChildCount() + 1) / 2 != this.config.columnCount) {
            buildBookRow(viewHolder);
        }
        bindBookCovers(viewHolder, bookTheme);
        viewHolder.textName.setText(bookTheme.getName());
        viewHolder.textName.setVipIconState(bookTheme.isVip(), false);
        // Opens the theme's VIP route only when the context resolves to an Activity, but the tap
        // is reported either way.
        viewHolder.textName.setDrawableClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                Activity activity = ContextUtils.getActivity(BookRecommendAdapter.this.context);
                if (activity != null) {
                    Router.getInstance().open(activity, bookTheme.getVipRoute());
                }
                ReportUtils.reportTagged(BookRecommendAdapter.this.context, "Book_Recommendation_List", "点击VIP绘本专题的绘本标识");
            }
        });
        viewHolder.textMore.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                // Opens the theme detail with the theme id and name. The activity comes from
                // ContextUtils and is not checked for null here.
                VipBookTopicDetailActivity.openTitledTopic(ContextUtils.getActivity(BookRecommendAdapter.this.context), bookTheme.getThemeId(), bookTheme.getName());
                ReportUtils.reportTagged(BookRecommendAdapter.this.context, "Book_Recommendation_List", String.format("点击%s的更多", bookTheme.getName()));
            }
        });
        return view;
    }

    /**
     * notifyDataSetChanged rebinds the rows, and newView rebuilds a cover row whose column count
     * no longer matches the new config.
     */
    public void setConfig(PageLayout pageLayout) {
        this.config = pageLayout;
        notifyDataSetChanged();
    }
}
