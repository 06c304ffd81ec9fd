/*
 * Turns a type-5 feed entry into a DaltenixItemView card. The delegate picks the block's first
 * item or hides the card. The holder sizes the cover, fills in the text, reports a visit and
 * installs a click that reports again and opens the item's route. The visit and click reports
 * share one parameter map built at bind time.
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
import com.alvevel.reading.app.ybook.model.DalteNixBlock;
import com.alvevel.reading.app.ybook.model.DalteNixItem;
import com.alvevel.reading.app.ybook.view.DaltenixItemView;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a type-5 block as one card built from its first picture book only. An empty block hides
 * the card and clears its click.
 */
public class DalteNixDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DalteNixHolder(new DaltenixItemView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 5;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        DalteNixHolder dalteNixHolder = (DalteNixHolder) holder;
        // The cast assumes a type-5 entry is a DalteNixBlock.
        DalteNixBlock dalteNixBlock = (DalteNixBlock) list.get(position);
        // VISIBLE is set again here because a recycled holder may have been hidden by an earlier
        // empty block.
        if (dalteNixBlock.dalteNixItems.size() > 0) {
            dalteNixHolder.itemView.setVisibility(View.VISIBLE);
            dalteNixHolder.bindItem(dalteNixBlock.dalteNixItems.get(0), position);
        } else {
            // INVISIBLE keeps the card's space in the layout. The listener is cleared so a
            // recycled card cannot open a route left from an earlier bind.
            dalteNixHolder.itemView.setOnClickListener(null);
            dalteNixHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private class DalteNixHolder extends RecyclerView.ViewHolder {

        DaltenixItemView dalteNixItemView;

        DalteNixHolder(@NonNull View itemView) {
            super(itemView);
            dalteNixItemView = (DaltenixItemView) itemView;
        }

        public void bindItem(final DalteNixItem item, final int position) {
            // The click listener below captures this map, so the click report sends the same type,
            // order and id as the visit.
            final Map<String, String> map = new HashMap<>();
            map.put("m_type", "9");
            // Subtraction runs before the string concatenation, so position 5 with a headerCount
            // of 3 is sent as "1".
            map.put("m_order", position - HomeYearConstants.headerCount - 1 + "");
            map.put("m_id", "" + item.id);
            // A visit is reported on every bind, so a card scrolled off and back is reported
            // again.
            ReportUtils.reportWithParams(itemView.getContext(), "homepage_edition_v3", "waterfall_visit", map);
            // Height over width is capped at 2, so a cover is drawn at most twice the 167.5dp
            // base. A 300×900 cover gives 3 and is cut to 2. A zero coverWidth gives Infinity,
            // which is capped to 2, or NaN when the height is also zero. NaN passes the cap and
            // becomes a height of 0.
            float heightWidthRatio = item.coverHeight * 1.0f / item.coverWidth;
            if (heightWidthRatio > 2) {
                heightWidthRatio = 2;
            }
            dalteNixItemView.setTopImgHeight((int) (DisplayUtils.dpToPx(167.5f, itemView.getContext()) * heightWidthRatio));

            dalteNixItemView.setCorverUrl(item.cover);
            dalteNixItemView.setTopImageUrl(item.flagCover);
            dalteNixItemView.setTitle(item.title);
            dalteNixItemView.setDesc(item.desc);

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
