/*
 * Turns a type-6 feed entry, a CommendBlock, into a DaltenixItemView card from its first
 * CommendItem. The holder sizes the cover, sets cover, top image, title, description, tag and tag
 * cover, and reports a visit. It also wires a click that sends the same report map and opens the
 * item's route.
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
import com.alvevel.reading.app.ybook.model.CommendBlock;
import com.alvevel.reading.app.ybook.model.CommendItem;
import com.alvevel.reading.app.ybook.view.DaltenixItemView;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a type-6 block as one tagged picture-book card from its first item. An empty block hides
 * the card and clears its click.
 */
public class TaggedDalteNixDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TaggedDalteNixHolder(new DaltenixItemView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 6;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        TaggedDalteNixHolder commendHolder = (TaggedDalteNixHolder) holder;
        // The cast requires every type-6 entry to be a CommendBlock.
        CommendBlock commendBlock = (CommendBlock) list.get(position);
        if (commendBlock.commendItems.size() > 0) {
            // VISIBLE is restored because a recycled holder may have been hidden by an earlier
            // empty block.
            commendHolder.itemView.setVisibility(View.VISIBLE);
            commendHolder.bindItem(commendBlock.commendItems.get(0), position);
        } else {
            // INVISIBLE keeps the card's space. Clearing the listener stops a recycled card from
            // opening an earlier item's route.
            commendHolder.itemView.setOnClickListener(null);
            commendHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private class TaggedDalteNixHolder extends RecyclerView.ViewHolder {

        DaltenixItemView dalteNixItemView;

        TaggedDalteNixHolder(@NonNull View itemView) {
            super(itemView);
            dalteNixItemView = (DaltenixItemView) itemView;
        }

        public void bindItem(final CommendItem item, final int position) {
            // The click listener captures this map, so the click report repeats the visit's type,
            // order and id.
            final Map<String, String> map = new HashMap<>();
            map.put("m_type", "10");
            // Subtraction runs first, so position 5 with a headerCount of 3 is sent as "1".
            map.put("m_order", position - HomeYearConstants.headerCount - 1 + "");
            map.put("m_id", "" + item.id);
            ReportUtils.reportWithParams(itemView.getContext(), "homepage_edition_v3", "waterfall_visit", map);
            // A 300×750 cover gives 2.5, capped to 2. A zero width and height give NaN, which
            // passes the cap and casts to a height of 0.
            float heightWidthRatio = item.coverHeight * 1.0f / item.coverWidth;
            if (heightWidthRatio > 2) {
                heightWidthRatio = 2;
            }
            dalteNixItemView.setTopImgHeight((int) (DisplayUtils.dpToPx(167.5f, itemView.getContext()) * heightWidthRatio));
            dalteNixItemView.setCorverUrl(item.cover);
            dalteNixItemView.setTopImageUrl(item.flagCover);
            dalteNixItemView.setTitle(item.title);
            dalteNixItemView.setDesc(item.desc);
            // Tag and tag cover are set on every bind, so a recycled card never keeps a previous
            // item's tag.
            dalteNixItemView.setTag(item.tag);
            dalteNixItemView.setTagCover(item.tagCover);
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
