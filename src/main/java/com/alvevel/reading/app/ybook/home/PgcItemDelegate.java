/*
 * Turns a type-8 feed entry into a PgcItemView card. The delegate picks the block's first
 * VideoItem or hides the card. The holder sizes the cover, fills in title and tag, reports a visit
 * and wires a click that reports again and opens the video's route. Visit and click share one
 * parameter map.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.HomeYearConstants;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.DubBlock;
import com.alvevel.reading.app.ybook.model.VideoItem;
import com.alvevel.reading.app.ybook.view.PgcItemView;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a type-8 block as one card built from its first video only. A block with no videos hides
 * the card and clears its click.
 */
public class PgcItemDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PgcItemHolder(new PgcItemView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 8;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        PgcItemHolder pgcItemHolder = (PgcItemHolder) holder;
        // The cast requires every type-8 entry to be a DubBlock. Any other class throws
        // ClassCastException.
        DubBlock dubBlock = (DubBlock) list.get(position);
        if (dubBlock.dubVideos.size() > 0) {
            // VISIBLE is restored because a recycled holder may have been hidden by an earlier
            // empty block.
            pgcItemHolder.itemView.setVisibility(View.VISIBLE);
            pgcItemHolder.bindItem(dubBlock.dubVideos.get(0), position);
        } else {
            // INVISIBLE keeps the card's space. Clearing the listener stops a recycled card from
            // opening an earlier video's route.
            pgcItemHolder.itemView.setOnClickListener(null);
            pgcItemHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private class PgcItemHolder extends RecyclerView.ViewHolder {

        PgcItemView pgcItemView;

        PgcItemHolder(@NonNull View itemView) {
            super(itemView);
            pgcItemView = (PgcItemView) itemView;
        }

        public void bindItem(final VideoItem item, final int position) {
            // The click listener captures this map, so the click report repeats the visit's type,
            // order and id.
            final Map<String, String> map = new HashMap<>();
            map.put("m_type", "12");
            // Subtraction happens before concatenation, so position 5 with a headerCount of 3 is
            // sent as "1".
            map.put("m_order", position - HomeYearConstants.headerCount - 1 + "");
            map.put("m_id", "" + item.id);
            ReportUtils.reportWithParams(itemView.getContext(), "homepage_edition_v3", "waterfall_visit", map);

            // A 400×1000 cover gives 2.5, capped to 2, so the image is twice the 167.5dp base. A
            // zero coverWidth with zero height gives NaN, which escapes the cap and casts to 0.
            float heightWidthRatio = item.coverHeight * 1.0f / item.coverWidth;
            if (heightWidthRatio > 2) {
                heightWidthRatio = 2;
            }
            pgcItemView.setTopImgHeight((int) (DisplayUtils.dpToPx(167.5f, itemView.getContext()) * heightWidthRatio));
            pgcItemView.setCorverUrl(item.cover);

            // The top image is given the video's subtitle field.
            pgcItemView.setTopImageUrl(item.subtitle);
            pgcItemView.setTitle(item.title);
            pgcItemView.setTag(item.tag);
            pgcItemView.setTagCover(item.tagCover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportWithParams(itemView.getContext(), "homepage_edition_v3", "waterfall_click", map);
                    // The cast requires the holder's context to be an Activity.
                    Router.getInstance().open((Activity) itemView.getContext(), item.route);
                }
            });
        }
    }
}
