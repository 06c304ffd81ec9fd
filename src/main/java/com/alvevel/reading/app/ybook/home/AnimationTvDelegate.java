/*
 * Shows a cartoon video card, item type 7, in the home feed. Each bind takes the first cartoon of
 * a CartoonBlock, sizes the cover image from its aspect ratio, fills an AnimationTvItemView and
 * reports a visit event. A click reports a click event with the same parameters and opens the
 * cartoon's route. A locked cartoon gets an encoded unlock route appended.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ReportUtils;
import app.router2.Router;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.HomeYearConstants;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.CartoonBlock;
import com.alvevel.reading.app.ybook.model.CartoonItem;
import com.alvevel.reading.app.ybook.view.AnimationTvItemView;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.obvalia.utils.DisplayUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationTvDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AnimationTvViewHolder(new AnimationTvItemView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> items, int position) {

        return items.get(position).type == 7;
    }


    @Override
    public void onBindViewHolder(List<BaseItem> items, int position, RecyclerView.ViewHolder holder) {
        // The item at a type 7 position must be a CartoonBlock. Only its first cartoon is shown;
        // with none, the card is hidden and its click cleared.
        AnimationTvViewHolder animationTvViewHolder = (AnimationTvViewHolder) holder;
        CartoonBlock item = (CartoonBlock) items.get(position);
        if (item.cartoonItems.size() > 0) {
            // Visibility is restored because a recycled holder may have been hidden by the empty
            // case. INVISIBLE, not GONE, keeps the empty card's slot in the grid.
            animationTvViewHolder.itemView.setVisibility(View.VISIBLE);
            animationTvViewHolder.bindData(item.cartoonItems.get(0), position);
        } else {
            animationTvViewHolder.itemView.setOnClickListener(null);
            animationTvViewHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }


    private class AnimationTvViewHolder extends RecyclerView.ViewHolder {

        AnimationTvItemView tvItemView;

        AnimationTvViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemView = (AnimationTvItemView) itemView;
        }

        /**
         * 跳转详情页
         */
        private void openDetail(CartoonItem cartoonItem) {
            // The VideoItem is built with a play count of zero; only its locked flag is read here,
            // to choose which route to open.
            VideoItem videoItem = new VideoItem();
            videoItem.setCover(cartoonItem.cover);
            videoItem.setLocked(cartoonItem.locked);
            videoItem.setTitle(cartoonItem.title);
            videoItem.setTvId(cartoonItem.id);
            videoItem.setUrl(cartoonItem.url);
            videoItem.setMpCover(cartoonItem.cover);
            videoItem.setPlayTimes(0L);
            Context context = itemView.getContext();
            if (videoItem.isLocked()) {
                // For a locked item, "&unlockroute=" and the UTF-8 URL-encoded unlock route are
                // appended to the cartoon's route.
                StringBuffer routeBuffer = new StringBuffer(cartoonItem.route);
                String encodeRoute = null;
                try {
                    encodeRoute = URLEncoder.encode(cartoonItem.unlockRoute, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                routeBuffer.append("&unlockroute=").append(encodeRoute);

                Router.getInstance().open((Activity) itemView.getContext(), routeBuffer.toString());
            } else if (context instanceof Activity) {
                Router.getInstance().open((Activity) itemView.getContext(), cartoonItem.route);
            }
        }

        public void bindData(final CartoonItem cartoonItem, int position) {
            final Map<String, String> params =new HashMap<>();
            params.put("m_type","14");
            // Order is the adapter position minus the header count minus one. For example,
            // position 5 with 2 headers reports 2.
            params.put("m_order",position-HomeYearConstants.headerCount-1+"");
            params.put("m_id",cartoonItem.id+"");
            ReportUtils.reportWithParams(itemView.getContext(),"homepage_edition_v3","waterfall_visit",params);
            // This is height over width, capped at 2. For example, a 300x450 cover gives 1.5, so
            // the image is 1.5 times the 167.5 dp card width tall.
            float corverscal = cartoonItem.coverHeight * 1.0f / cartoonItem.coverWidth;
            if (corverscal > 2) {
                corverscal = 2.0f;
            }

            int width = DisplayUtils.dpToPx(167.5f, itemView.getContext());
            tvItemView.setTopImgHeight((int) (corverscal * width));

            tvItemView.setCorverUrl(cartoonItem.cover);
            tvItemView.setTopImageUrl(cartoonItem.flagCover);
            tvItemView.setTitle(cartoonItem.title);
            tvItemView.setLock(cartoonItem.locked);
            tvItemView.setTag(cartoonItem.tag);
            tvItemView.setTagCover(cartoonItem.tagCover);
            tvItemView.setviews(cartoonItem.views + "");


            // The listener is replaced on every bind, so it opens the cartoon last bound to this
            // holder. It reuses the params map from the visit report.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportWithParams(
                            itemView.getContext(), "homepage_edition_v3", "waterfall_click", params);

                    openDetail(cartoonItem);

                }
            });
        }
    }

}
