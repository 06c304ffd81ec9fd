/*
 * Turns a type-9 feed entry into a SocialItemView card from the block's first UserItem. The holder
 * sizes the cover, sets the title, shows or hides the user's name and avatar, reports a visit and
 * wires a click that reports again with the same map and opens the user item's route.
 */
package com.alvevel.reading.app.ybook.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.app.adapter.delegate.AdapterDelegate;
import com.alvevel.reading.app.ybook.HomeYearConstants;
import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.SocialBlock;
import com.alvevel.reading.app.ybook.model.UserItem;
import com.alvevel.reading.app.ybook.view.SocialItemView;
import com.obvalia.utils.DisplayUtils;

import app.analytics.ReportUtils;

import app.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a type-9 block as one card from its first user item. An empty block hides the card and
 * clears its click.
 */
public class SocialItemDelegate implements AdapterDelegate<BaseItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SocialItemHolder(new SocialItemView(parent.getContext()));
    }

    @Override
    public boolean isForViewType(List<BaseItem> list, int position) {
        return list.get(position).type == 9;
    }

    @Override
    public void onBindViewHolder(List<BaseItem> list, int position, RecyclerView.ViewHolder holder) {
        SocialItemHolder socialItemHolder = (SocialItemHolder) holder;
        // The cast requires every type-9 entry to be a SocialBlock.
        SocialBlock socialBlock = (SocialBlock) list.get(position);
        if (socialBlock.socialUsers.size() > 0) {
            // VISIBLE is restored because a recycled holder may have been hidden by an earlier
            // empty block.
            socialItemHolder.itemView.setVisibility(View.VISIBLE);
            socialItemHolder.bindItem(socialBlock.socialUsers.get(0), position);
        } else {
            // INVISIBLE keeps the card's space. The listener is cleared so a recycled card cannot
            // open an earlier route.
            socialItemHolder.itemView.setOnClickListener(null);
            socialItemHolder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    private class SocialItemHolder extends RecyclerView.ViewHolder {

        SocialItemView socialItemView;

        SocialItemHolder(@NonNull View itemView) {
            super(itemView);
            socialItemView = (SocialItemView) itemView;
        }

        public void bindItem(final UserItem item, final int position) {
            // The click listener captures this map, so both reports carry the same type, order and
            // id.
            final Map<String, String> map = new HashMap<>();
            map.put("m_type", "13");
            // Position 5 with a headerCount of 3 is sent as "1", because the subtraction runs
            // before the concatenation.
            map.put("m_order", position - HomeYearConstants.headerCount - 1 + "");
            map.put("m_id", "" + item.id);
            ReportUtils.reportWithParams(itemView.getContext(), "homepage_edition_v3", "waterfall_visit", map);
            // A 200×500 cover gives 2.5, capped to 2. A zero width and height give NaN, which
            // passes the cap and yields a height of 0.
            float heightWidthRatio = item.coverHeight * 1.0f / item.coverWidth;
            if (heightWidthRatio > 2) {
                heightWidthRatio = 2;
            }
            socialItemView.setTopImgHeight((int) (DisplayUtils.dpToPx(167.5f, itemView.getContext()) * heightWidthRatio));
            socialItemView.setCorverUrl(item.cover);
            socialItemView.setTitle(item.title);
            // User info is hidden only when both nickname and avatar are empty or null. If either
            // is present, both setters run, so one of them may get an empty value.
            if (TextUtils.isEmpty(item.nickname) && TextUtils.isEmpty(item.avatar)) {
                socialItemView.hideUserInfo();
            } else {
                socialItemView.showUserInfo();
                socialItemView.setUserName(item.nickname);
                socialItemView.setUserIcon(item.avatar);
            }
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
