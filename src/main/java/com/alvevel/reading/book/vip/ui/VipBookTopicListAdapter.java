/*
 * Renders each VIP topic as a row with a title, subtitle, icon, a "find more" button and a
 * horizontal strip of book covers sized by a LevelConfig. Rows are recycled through a ViewHolder
 * stored as the view's tag. The cover strip is rebuilt only when its column count no longer
 * matches the config, then each slot is bound to the topic's books in order. setGridConfig swaps
 * the config and redraws every row, which the activity calls after screen changes.
 */
package com.alvevel.reading.book.vip.ui;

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

import cn.cydevex.autoclick.AutoClick;
import app.feature.query.DataSource;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ListBaseAdapter;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookInfo;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.book.ui.DalteNixDetailActivity;
import com.alvevel.reading.book.vip.model.VipBookTopicModel;
import com.alvevel.reading.book.vip.model.VipTopicItem;
import com.alvevel.reading.level.LevelConfig;
import com.alvevel.reading.util.ActivityUtil;
import com.alvevel.ui.widgets.NameWithVipTextView;
import app.router2.Router;

import java.util.ArrayList;

public class VipBookTopicListAdapter extends ListBaseAdapter<VipTopicItem> {

    private LayoutInflater inflater;
    private LevelConfig gridConfig;
    private int sourceType;
    private long sourceId;

    public VipBookTopicListAdapter(Context context, DataSource<? extends VipTopicItem> list, LevelConfig config) {
        super(context, list);
        gridConfig = config;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraw is needed because padding, column count and item width are all read from the config
     * on each bind.
     */
    public void setGridConfig(LevelConfig config) {
        gridConfig = config;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_vip_view, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Padding is set on every bind, so a recycled row picks up a changed horizontal padding;
        // the top gap is a fixed 24dp.
        view.setPadding(gridConfig.horizontalPadding,
                DensityUtil.dpToPx(24.0F, context),
                gridConfig.horizontalPadding,
                0);

        final VipTopicItem item = (VipTopicItem) getItem(position);

        // The strip holds n books with n-1 spacers between them, 2n-1 children, and (children+1)/2
        // recovers n. For example, 3 columns give 5 children and (5+1)/2 = 3. A fresh strip has 0
        // children, giving 0, so it is built on first bind.
        int count = (holder.vgBooks.getChildCount() + 1) / 2;
        if (count != gridConfig.columnCount) {
            buildBookViews(holder);
        }
        bindBooks(holder, item);

        // trim is called directly, so items must have non-null title and subtitle.
        holder.textName.setText(item.getTitle().trim());
        holder.textName.setIsVIP(false, false);
        holder.textName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View view) {
                ClickTracker.track(view);
                // The context is resolved to an Activity first, and the route is skipped if none
                // is found.
                Activity activity = ActivityUtil.getActivity(context);
                if (activity != null) {
                    Router.getInstance().route(activity, item.getRoute());
                }
            }
        });

        holder.textSubName.setText(item.getSubTitle().trim());
        AccountModel.getImageLoader().displayImage(item.getIconUrl(), holder.icon);

        holder.findmoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                VipBookTopicDetailActivity.launchWithPic((Activity) context,
                        item.getId(), item.getTopicName(), item.getPicture());
            }
        });

        return view;
    }

    private void buildBookViews(ViewHolder holder) {
        holder.vgBooks.removeAllViews();
        // Each spacer takes weight 1, so the space left after the fixed-width books is split
        // equally between the gaps.
        for (int idx = 0; idx < gridConfig.columnCount; ++idx) {
            BookView bookView = new BookView(context);
            holder.vgBooks.addView(bookView);
            bookView.setWidth(gridConfig.itemWidth);

            // No spacer follows the last book, which keeps the child count at 2n-1.
            if (idx != gridConfig.columnCount - 1) {
                View spaceView = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.weight = 1;
                holder.vgBooks.addView(spaceView, params);
            }
        }
    }

    private void bindBooks(ViewHolder holder, VipTopicItem item) {
        ArrayList<BookInfo> bookInfos = item.getBooks();
        for (int idx = 0; idx < gridConfig.columnCount; ++idx) {
            // Books sit at even indexes because spacers occupy the odd ones.
            View child = holder.vgBooks.getChildAt(idx * 2);
            if (child instanceof BookView) {
                ((BookView) child).setWidth(gridConfig.itemWidth);
            }
            // Slots past the topic's book count get an empty cover and no click handler, so a
            // recycled row does not keep the previous topic's books.
            if (child instanceof BookView && bookInfos.size() > idx) {
                final BookInfo info = bookInfos.get(idx);
                BookView bookView = (BookView) child;
                bookView.setBookCover(info.getCoverUrl());

                // Book hints are set only when the data source is a VipBookTopicModel.
                if (dataList instanceof VipBookTopicModel) {
                    bookView.setBookHintConfig(new BookView.BookHintConfig(info));
                }

                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoClick
                    public void onClick(View v) {
                        ClickTracker.track(v);
                        DalteNixDetailActivity.launchWithScene(context, info.getBookId(), sourceType, sourceId);
                    }
                });
            } else if (child instanceof BookView) {
                BookView bookView = (BookView) child;
                bookView.setBookCover("");
                bookView.setOnClickListener(null);
            }
        }
    }

    public static class ViewHolder {

        public ViewHolder(View view) {
            // ButterKnife fills the annotated fields below from the row view through the generated
            // ViewBinding class.
            ButterKnife.bind(this, view);
        }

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
    }

}
