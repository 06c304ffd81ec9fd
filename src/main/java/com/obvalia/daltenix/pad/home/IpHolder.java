/*
 * Binds one home-screen row that shows a titled, horizontally scrolling strip of theme cards from
 * an IpModel. bindData sizes the cards from the longer screen side and the card count. It stores
 * the gap and leading offset in fields that the constructor's item decoration reads at layout
 * time, then hands the width and the list to the inner ThemeAdapter. Tapping a card or the more
 * icon opens the route carried by the data, and each card bind or card tap sends a report event.
 */
package com.obvalia.daltenix.pad.home;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.dailylearn.BaseViewHolder;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;
import com.obvalia.daltenix.newpicturebook.model.IpModel;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.utils.DisplayUtils;

import app.router2.Router;
import app.analytics.ReportUtils;
import app.image.ImageService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpHolder extends BaseViewHolder<IpModel> {
    private TextView titleView;
    private TextView descView;
    private RecyclerView recycler;
    private ImageView moreView;
    private ThemeAdapter adapter;

    public IpHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        recycler = itemView.findViewById(ViewIds.recycler);
        moreView = itemView.findViewById(ViewIds.iv_more);
        LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setLayoutManager(manager);
        // The decoration reads itemSpacing and firstOffset each time the list lays out, so values
        // set by a later bindData apply on the next layout. The first card gets firstOffset on its
        // left and every later card gets itemSpacing; a view with no adapter position (-1) gets no
        // offset.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = firstOffset;
                }
                if (position > 0) {
                    outRect.left = itemSpacing;
                }
            }
        });
        adapter = new ThemeAdapter();
        recycler.setAdapter(adapter);
    }

    /**
     * Gap in pixels left of each card after the first, recomputed by bindData from the card count.
     */
    private int itemSpacing;
    /**
     * Left inset of the first card, nonzero only when one or two cards are centred.
     */
    private int firstOffset;

    {
        firstOffset = 0;
    }

    @Override
    public void bindData(IpModel model) {
        int paddingLeft = DisplayUtils.dp(20f, itemView.getContext());
        int paddingRight = DisplayUtils.dp(20f, itemView.getContext());
        // The larger screen side is used, so widths come out the same whatever the current
        // orientation.
        int screenPxWidth = Math.max(DisplayUtils.screenHeight(recycler.getContext()), DisplayUtils.screenWidth(recycler.getContext()));
        int itemWidth = 0;
        firstOffset = 0;
        // With an empty list nothing here runs, so itemWidth stays 0 and itemSpacing keeps the
        // previous bind's value.
        if (model.info.ipinfos.size() > 0) {
            // More than five cards are sized so about 4.7 fit across, leaving a partly shown card
            // at the edge; with a 2000 px side, 40 px paddings and a 30 px gap, each card is (2000
            // - 80 - 120) / 4.7 = 382 px.
            if (model.info.ipinfos.size() > 5) {
                //滑动
                itemSpacing = DisplayUtils.dp(15f, itemView.getContext());
                itemWidth = (int) ((screenPxWidth - paddingLeft - paddingRight - itemSpacing * 4) / 4.7f);
            } else {
                //不滑动
                itemSpacing = DisplayUtils.dp(15f, itemView.getContext());
                // Five or fewer cards are sized as if five filled the row with four gaps, then the
                // gaps are stretched; with a 1920 px inner width and a 30 px gap, each card is
                // (1920 - 120) / 5 = 360 px.
                int allParentPureWidth = screenPxWidth - paddingLeft - paddingRight;
                itemWidth = (int) ((allParentPureWidth - itemSpacing * 4) / 5f);
                // One card is centred: firstOffset = (1920 - 360) / 2 = 780 px in the example
                // above.
                if (model.info.ipinfos.size() == 1) {
                    firstOffset = (allParentPureWidth - itemWidth) / 2;
                } else if (model.info.ipinfos.size() == 2) {
                    // Two cards get three equal gaps, before, between and after: (1920 - 720) / 3
                    // = 400 px, with the first card pushed in by the same amount.
                    itemSpacing = (allParentPureWidth - itemWidth * model.info.ipinfos.size()) / (model.info.ipinfos.size() + 1);
                    firstOffset = itemSpacing;
                } else {
                    // Three to five cards sit flush at both ends with the spare width shared
                    // between them: three give (1920 - 1080) / 2 = 420 px, and five give back 30
                    // px.
                    itemSpacing = (allParentPureWidth - itemWidth * model.info.ipinfos.size()) / (model.info.ipinfos.size() - 1);
                }
            }
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context must be an Activity, or this cast throws.
                Router.getInstance().open((Activity) itemView.getContext(), model.info.route);
            }
        });
        titleView.setText(model.info.name);
        descView.setText(model.info.descr);
        // Must come before setItems, since the adapter applies the width only when it creates a
        // card view.
        adapter.setItemWidth(itemWidth);
        adapter.setItems(model.info.ipinfos);
    }


    class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        private int itemWidth;
        private List<ThemeInfo> items;

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.home_item_ip_item, parent, false);
            itemLayout.getLayoutParams().width = itemWidth;
            return new ThemeViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull final ThemeViewHolder holder, final int position) {
            final ThemeInfo info = items.get(position);
            ImageService imageService = AppHolder.getInstance().getImageService();
            try {
                // An OutOfMemoryError while starting the image load is swallowed, so binding goes
                // on to set the text fields.
                imageService.displayWithPlaceholder(info.icon, holder.cover, DrawableIds.book_default_cover);
            } catch (OutOfMemoryError ignored) {
            }
            // Aureole drawables cycle every three cards: positions 0, 3, 6 take the first, 1, 4, 7
            // the second, and the rest the third.
            switch (position % 3) {
                case 0:
                    holder.aureole.setImageResource(DrawableIds.home_item_ip_aureole_1);
                    break;
                case 1:
                    holder.aureole.setImageResource(DrawableIds.home_item_ip_aureole_2);
                    break;
                default:
                    holder.aureole.setImageResource(DrawableIds.home_item_ip_aureole_3);
                    break;
            }
            holder.titleView.setText(info.name);
            holder.rangeView.setText(info.difficultrange);
            // TextUtils.isEmpty is true for both null and an empty string, so either hides the
            // range label.
            if (TextUtils.isEmpty(info.difficultrange)) {
                holder.rangeView.setVisibility(View.GONE);
            } else {
                holder.rangeView.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("m_list_order", "" + position);
                    params.put("m_list_id", "" + info.themeid);
                    ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_IP书单_点击", params);
                    Router.getInstance().open((Activity) itemView.getContext(), info.route);
                }
            });

            // Exposure is reported on every bind, so a card rebound after scrolling back into view
            // is reported again.
            Map<String, String> params = new HashMap<>();
            params.put("m_list_order", "" + position);
            params.put("m_list_id", "" + info.themeid);
            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_IP书单_曝光", params);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<ThemeInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            ImageView cover, aureole;
            TextView titleView, rangeView;

            ThemeViewHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(ViewIds.img_cover);
                aureole = itemView.findViewById(ViewIds.iv_aureole);
                titleView = itemView.findViewById(ViewIds.tv_title);
                rangeView = itemView.findViewById(ViewIds.tv_range);
            }
        }
    }

    public static class Factory implements MultiTypeAdapter.ViewHolderFactory {
        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new IpHolder(inflater.inflate(LayoutIds.home_item_ip_pad, parent, false));
        }
    }
}
