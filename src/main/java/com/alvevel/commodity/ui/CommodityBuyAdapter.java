/*
 * Shows each buyer of a commodity as a list row, pairing each BuyerInfo record with the user
 * profile and VIP flag held by the SellCommodityList data source. Rows are recycled through a
 * ViewHolder stored as the view tag, so every bind rewrites or clears each field. Tapping the row
 * opens the buyer's main page through ARouter, and tapping the commodity image opens that buyer's
 * commodity topic list, with analytics events reported along the way.
 */
package com.alvevel.commodity.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.app.AppHolder;
import app.analytics.ReportUtils;
import app.drawables.DrawableIds;
import app.common.res.LayoutIds;
import app.drawables.StringIds;
import app.drawables.ViewIds;
import app.picture.UserInfo2;
import app.service.capability.ChannelConfigLocator;
import app.growth.commodity.BuyerInfo;
import app.growth.commodity.SellCommodityList;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;

public class CommodityBuyAdapter extends BaseListAdapter<BuyerInfo> {

    public CommodityBuyAdapter(Context context, SellCommodityList sellCommodityList) {
        super(context, sellCommodityList);
    }

    @Override
    protected View newView(int position, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // A fresh row is inflated and its child views looked up once; a recycled row reuses the
        // holder saved in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.view_item_commodity_buy, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.container = view.findViewById(ViewIds.container);
            viewHolder.avatar = view.findViewById(ViewIds.imvAvatar);
            viewHolder.vipImage = view.findViewById(ViewIds.imvVip);
            viewHolder.commodityImage = view.findViewById(ViewIds.imvCommodity);
            viewHolder.nameText = view.findViewById(ViewIds.tvName);
            viewHolder.descriptionText = view.findViewById(ViewIds.tvDescription);

            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        BuyerInfo buyerInfo = (BuyerInfo) getItem(position);
        // Buyer records carry only a uid, so the name, avatar and id come from the data source's
        // user lookup, which can return null for an unknown uid.
        final UserInfo2 userInfo = ((SellCommodityList) dataSource).getUser(buyerInfo.getUid());
        if (userInfo != null) {
            viewHolder.nameText.setText(userInfo.name());
            AppHolder.getInstance().getImageLoader().loadAvatar(
                    userInfo.avatarStr(), viewHolder.avatar,
                    DrawableIds.default_avatar);

            // The listener is set on every bind so a recycled row never keeps a previous buyer's
            // target.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommodityBuyAdapter.this.prefix != null) {
                        ReportUtils.reportTagged(CommodityBuyAdapter.this.context, CommodityBuyAdapter.this.prefix, "查看兑换的人点击");
                    }
                    Postcard postcard = ARouter.getInstance().build("/main/page");
                    postcard.withLong("userId", userInfo.id());
                    postcard.navigation();
                }
            });

            ChannelConfigLocator.ChannelConfigService service = ChannelConfigLocator.getService();
            // The badge needs both the buyer's VIP flag and the channel's isLogEnabled switch;
            // INVISIBLE rather than GONE keeps the row layout the same either way.
            if (((SellCommodityList)dataSource).isVip(userInfo.id()) && service.isLogEnabled()) {
                viewHolder.vipImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vipImage.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a profile the recycled row is fully cleared: empty name, default avatar, no
            // row click and no badge.
            viewHolder.nameText.setText("");
            viewHolder.avatar.setImageResource(DrawableIds.default_avatar);
            viewHolder.container.setOnClickListener(null);
            viewHolder.vipImage.setVisibility(View.INVISIBLE);
        }
        // createTime is in seconds and is scaled to milliseconds before formatting, e.g.
        // 1500000000 becomes 1500000000000; multiplying by 1000L does the arithmetic in long.
        viewHolder.descriptionText
                .setText(this.context.getString(StringIds.commodity_buy_time,
                TimeFormatter.formatDateTime(buyerInfo.getCreateTime() * 1000L)));

        viewHolder.commodityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is installed even when no profile was found, so it returns here
                // instead of opening a list for an unknown user.
                if (null == userInfo) {
                    return;
                }
                ReportUtils.reportTagged(CommodityBuyAdapter.this.context,
                        CommodityBuyAdapter.this.prefix, "查看兑换人的成就点击");
                CommodityTopicListActivity.startForUser(CommodityBuyAdapter.this.context, userInfo.id());
            }
        });

        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private View container;
        private ImageView avatar;
        private ImageView vipImage;
        private ImageView commodityImage;
        private TextView nameText;
        private TextView descriptionText;
    }
}
