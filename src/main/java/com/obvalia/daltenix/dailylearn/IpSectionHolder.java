/*
 * Shows one list row with a title, a description, a "more" button and a horizontal strip of theme
 * cards. bindData works out the card width and the spacing from the screen width and the number of
 * themes. It stores the spacing in fields that the strip's item decoration reads at each layout,
 * then passes the width and the theme list to the inner adapter. The adapter sizes and fills each
 * card and reports an exposure event on every bind. Tapping a card reports a click event and then
 * opens that theme's route. The nested factory inflates the row for MultiTypeAdapter.
 */
package com.obvalia.daltenix.dailylearn;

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
import com.obvalia.daltenix.newpicturebook.model.IpModel;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;
import app.image.ImageService;

import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpSectionHolder extends BaseViewHolder<IpModel> {
    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private ImageView moreButton;
    private ThemeAdapter adapter;


    /**
     * The item decoration reads this and itemGap at every layout, so bind's values apply to the
     * next layout. bind resets edgeMargin to 0 and sets it only when there are one or two themes.
     */
    private int edgeMargin = 0;
    /**
     * Left gap for each card after the first. An empty theme list leaves this at the previous
     * bind's value, which has no effect because no cards are drawn.
     */
    private int itemGap;


    public IpSectionHolder(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(ViewIds.tv_title);
        descView = itemView.findViewById(ViewIds.tv_desc);
        recyclerView = itemView.findViewById(ViewIds.recycler);
        moreButton = itemView.findViewById(ViewIds.iv_more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Only the left offset is set. Position 0 gets edgeMargin and later positions get itemGap.
        // A view with no adapter position (-1, NO_POSITION) matches neither branch and keeps zero
        // offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);

                if (childAdapterPosition == 0) {
                    outRect.left = edgeMargin;
                }

                if (childAdapterPosition > 0) {
                    outRect.left = itemGap;
                }
            }
        });

        this.adapter = new ThemeAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindData(IpModel ipModel) {
        int headMargin = DisplayUtils.dpToPx(20, itemView.getContext());// 列表内容区域外边距.
        int startMargin = DisplayUtils.dpToPx(20, itemView.getContext());// 列表内容区域外边距.

        int itemWidth = 0;
        edgeMargin = 0;
        // No themes gives a width of 0 and an edgeMargin of 0.
        if (ipModel.info.ipinfos.size() <= 0) {
            itemWidth = 0;
        } else if (ipModel.info.ipinfos.size() <= 4) { // 只有n个item

            itemGap = DisplayUtils.dpToPx(15, itemView.getContext());
            // Four cards and three gaps fill the width left after both margins. Example with 720px
            // screen, 40px margins and a 30px gap: (720 - 40 - 40 - 90) / 4 = 137.5, truncated to
            // 137.
            itemWidth = (int) ((DisplayUtils.getScreenWidth(recyclerView.getContext()) - headMargin - startMargin - itemGap * 3) / 4f);

            if (ipModel.info.ipinfos.size() == 1) {
                // A single card is centred. With the numbers above: (720 - 80 - 137) / 2 = 251.
                edgeMargin = (DisplayUtils.getScreenWidth(recyclerView.getContext()) - headMargin - startMargin - itemWidth) / 2;
            } else if (ipModel.info.ipinfos.size() == 2) {
                // Two cards split the free space into three equal gaps: before, between and after.
                // Example: (720 - 80 - 274) / 3 = 122, so both edgeMargin and itemGap become 122.
                edgeMargin = itemGap = (DisplayUtils.getScreenWidth(recyclerView.getContext()) - headMargin - startMargin - itemWidth * ipModel.info.ipinfos.size()) / (ipModel.info.ipinfos.size() + 1);
            } else {
                // Three or four cards keep edgeMargin at 0 and spread the leftover evenly between
                // cards. Three cards: (720 - 80 - 411) / 2 = 114. Four cards: 92 / 3 = 30.
                itemGap = (DisplayUtils.getScreenWidth(recyclerView.getContext()) - headMargin - startMargin - itemWidth * ipModel.info.ipinfos.size()) / (ipModel.info.ipinfos.size() - 1);
            }
        } else { // 大于4个item
            // 平铺，保留小头
            float showNumber = 3.7f;
            itemGap = DisplayUtils.dpToPx(15, itemView.getContext());
            // More than four cards are sized so that about 3.7 fit, which leaves part of the next
            // card showing. Example: 550 / 3.7 = 148.6, truncated to 148.
            itemWidth = (int) ((DisplayUtils.getScreenWidth(recyclerView.getContext()) - headMargin - startMargin - itemGap * 3) / showNumber);

        }


        // The listener is replaced on every bind and captures the current model. The cast requires
        // the row's context to be an Activity, or a ClassCastException is thrown.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().route((Activity) itemView.getContext(), ipModel.info.route);
            }
        });

        titleView.setText(ipModel.info.name);
        descView.setText(ipModel.info.descr);

        // Width must be set before setThemes triggers layout. Item views take it when they are
        // created or bound.
        adapter.setItemWidth(itemWidth);
        adapter.setThemes(ipModel.info.ipinfos);

    }

    /**
     * This is an inner class, not a static one, so it can use the outer holder's itemView context
     * for reporting and routing.
     */
    class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

        private List<ThemeInfo> themes;
        private int itemWidth;

        @NonNull
        @Override
        public ThemeAdapter.ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.home_item_ip_item, parent, false);
            // Width is set here, when the view is inflated, and again on each bind.
            itemView.getLayoutParams().width = itemWidth;
            return new ThemeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeAdapter.ThemeViewHolder holder, final int position) {
            final ThemeInfo theme = themes.get(position);
            // Recycled card views are resized here, so a width changed by setItemWidth reaches
            // views created under an older width.
            holder.itemView.getLayoutParams().width = itemWidth;

            ImageService imageService = AppHolder.getInstance().getImageService();

            // An OutOfMemoryError thrown by the image call is caught and ignored, so the text
            // fields are still bound.
            try {
                imageService.displayWithPlaceholder(theme.icon, holder.coverImage, DrawableIds.book_default_cover);
            } catch (OutOfMemoryError error) {

            }

            // The three halo drawables cycle by position: positions 0 and 3 get the first, 1 and 4
            // the second, 2 and 5 the third.
            switch (position % 3) {
                case 0:
                    holder.aureoleImage.setImageResource(DrawableIds.home_item_ip_aureole_1);
                    break;

                case 1:
                    holder.aureoleImage.setImageResource(DrawableIds.home_item_ip_aureole_2);
                    break;

                default:
                    holder.aureoleImage.setImageResource(DrawableIds.home_item_ip_aureole_3);

            }

            holder.titleText.setText(theme.name);
            holder.rangeText.setText(theme.difficultrange);

            // TextUtils.isEmpty is true for both null and "", so a card with no difficulty range
            // hides that label entirely.
            if (TextUtils.isEmpty(theme.difficultrange)) {
                holder.rangeText.setVisibility(View.GONE);
            } else {
                holder.rangeText.setVisibility(View.VISIBLE);
            }

            // The click is reported with the position captured at bind time and the theme id, and
            // only then is the route opened.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {

                        Map<String, String> map = new HashMap<>();
                        map.put("m_list_order", position + "");
                        map.put("m_list_id", theme.themeid + "");
                        ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_IP书单_点击", map);
                    }
                    Router.getInstance().route((Activity) itemView.getContext(), theme.route);
                }
            });

            // Exposure is reported on every bind, so a card that scrolls out and back in is
            // reported again.
            Map<String, String> map = new HashMap<>();
            map.put("m_list_order", position + "");
            map.put("m_list_id", theme.themeid + "");

            ReportUtils.reportWithParams(itemView.getContext(), "englishbook_version_v2", "英文绘本馆_IP书单_曝光", map);

        }

        @Override
        public int getItemCount() {
            // Before the first setThemes call the list is null, and the count is 0.
            return themes == null ? 0 : themes.size();
        }

        public void setThemes(List<ThemeInfo> themes) {
            this.themes = themes;
            // Every visible card is rebound, so a new width and new themes take effect together.
            notifyDataSetChanged();
        }

        public void setItemWidth(int itemWidth) {

            this.itemWidth = itemWidth;
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImage;
            ImageView aureoleImage;
            TextView titleText;
            TextView rangeText;

            ThemeViewHolder(View itemView) {
                super(itemView);

                coverImage = itemView.findViewById(ViewIds.img_cover);
                aureoleImage = itemView.findViewById(ViewIds.iv_aureole);
                titleText = itemView.findViewById(ViewIds.tv_title);
                rangeText = itemView.findViewById(ViewIds.tv_range);
            }
        }
    }

    public static class IpHolderFactory implements MultiTypeAdapter.ViewHolderFactory {

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            return new IpSectionHolder(inflater.inflate(LayoutIds.home_item_ip, parent, false));
        }
    }
}
