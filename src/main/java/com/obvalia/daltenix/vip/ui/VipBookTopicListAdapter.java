/*
 * Turns topic items into list rows. Each row shows a title, a subtitle, a logo, a find-more button
 * and a horizontal strip of book covers whose count follows the current PageLayout column count.
 * Rows are recycled through a ViewHolder kept in the view tag, and the cover strip is rebuilt only
 * when the column count no longer matches. setLayoutConfig swaps in a new layout and redraws all
 * rows.
 */
package com.obvalia.daltenix.vip.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.NameWithVipTextView;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.vip.model.TopicItem;
import com.obvalia.daltenix.vip.model.VipTopicListModel;
import app.router2.Router;

import java.util.ArrayList;

public class VipBookTopicListAdapter extends BaseListAdapter<TopicItem> {

    private LayoutInflater inflater;
    private PageLayout layoutConfig;

    private int sourceType;
    private long sourceId;

    public VipBookTopicListAdapter(Context context, DataSource<? extends TopicItem> sources, PageLayout layoutConfig) {
        super(context, sources);
        this.layoutConfig = layoutConfig;
        this.inflater = LayoutInflater.from(context);
    }

    // Book views are separated by weighted spacer views
    private void addBookViews(ViewHolder holder) {
        // Books end up at even child indexes and spacers at odd ones. For example, 3 columns give
        // 5 children: book, spacer, book, spacer, book.
        holder.vgBooks.removeAllViews();
        for (int i = 0; i < layoutConfig.columnCount; ++i) {
            final BookView bookView = new BookView(context);
            holder.vgBooks.addView(bookView);

            bookView.setWidth(layoutConfig.itemWidth);

            if (i != layoutConfig.columnCount - 1) {
                View margin = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.weight = 1;
                holder.vgBooks.addView(margin, lp);
            }
        }
    }

    /**
     * Reads child i*2 to reach the i-th book view. Columns beyond the end of the book list get an
     * empty cover and no click listener, so a recycled row shows no stale book.
     */
    private void bindBooks(ViewHolder holder, TopicItem topicItem) {
        final ArrayList<Book2> books = topicItem.getBookList();

        for (int i = 0; i < layoutConfig.columnCount; ++i) {
            View view = holder.vgBooks.getChildAt(i * 2);
            if (view instanceof BookView) {
                ((BookView) view).setWidth(layoutConfig.itemWidth);
            }
            if (view instanceof BookView && books.size() > i) {
                final Book2 book = books.get(i);
                BookView bookView = (BookView) view;
                bookView.setBookCover(book.getTinyCover());
                // Book hints are shown only when the data source is a VipTopicListModel.
                if (this.dataSource instanceof VipTopicListModel) {
                    bookView.setBookHintConfig(new BookView.BookHintConfig(book));
                }
                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DalteNixDetailActivity.startDetailWithScene(context, book.getBookId(), sourceType, sourceId);
                    }
                });
            } else if (view instanceof BookView) {
                BookView bookView = (BookView) view;
                bookView.setBookCover("");
                bookView.setOnClickListener(null);
            }
        }
    }

    @Override
    protected View newView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(LayoutRes2.item_vip_view, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The padding is applied on every bind, so recycled rows pick up a new side margin after a
        // layout change; the top padding is 24dp.
        view.setPadding(layoutConfig.margin, DeviceUtils.dpToPx(24, context), layoutConfig.margin, 0);

        final TopicItem item = (TopicItem) getItem(position);

        // Works out the column count from the child count. For example, 5 children give (5 + 1) /
        // 2 = 3; if the layout now has 4 columns, the strip is rebuilt.
        if ((holder.vgBooks.getChildCount() + 1) / 2 != layoutConfig.columnCount) {
            addBookViews(holder);
        }
        bindBooks(holder, item);

        // The name and the second title must not be null, since both are trimmed.
        holder.textName.setText(item.getName().trim());

        holder.textName.setVipIconState(false, false);

        holder.textName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ContextUtils.getActivity(context);
                if (activity != null) {
                    Router.getInstance().openRoute(activity,item.getVipRoute());
                }
            }
        });
        holder.textSubName.setText(item.getSecondTitle().trim());

        AppHolder.getInstance().getImageService().displayScaled(item.getLogoUrl(), holder.icon);

        holder.findmoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast to Activity here, so this button needs an adapter that was
                // created with an Activity context.
                VipBookTopicDetailActivity.openOfficialTopic(
                        (Activity)context, item.getTopicId(),
                        item.getOfficialPicV2(), item.getOfficialRoute());
            }
        });

        return view;
    }

    /**
     * Replaces the layout and redraws. Rows pick up the new column count through the check in
     * newView.
     */
    public void setLayoutConfig(PageLayout layoutConfig) {
        this.layoutConfig = layoutConfig;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.text_name)
        NameWithVipTextView textName;
        @BindView(R.id.text_sub_name)
        TextView textSubName;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.vg_books)
        LinearLayout vgBooks;
        @BindView(R.id.find_more_btn)
        TextView findmoreText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
