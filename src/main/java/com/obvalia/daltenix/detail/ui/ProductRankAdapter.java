/*
 * Binds Product items from a DataSource to list rows showing the author's avatar, badges, name and
 * age, the publish date, a play count or unpublished state, a like button and optional rank and
 * score. newView reuses a recycled row through its ViewHolder tag unless the item is the footer
 * marker. It resets every view that varies per item, so recycled rows keep nothing stale, and last
 * has the ViewHolder attach click listeners that capture the current product. VIP status is looked
 * up in the DalteNixListModel when that is the data source.
 */
package com.obvalia.daltenix.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.feature.query.DataSource;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.DalteNixLikeButton;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.DalteNixListModel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;

import app.analytics.ReportUtils;
import app.picture.UserInfo2;
import app.player.model.PlayerStatus;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.ConfigRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRankAdapter extends BaseListAdapter<Product> {
    /**
     * When true, the first three positions show rank badges and all others hide the badge.
     */
    private boolean showRank;
    /**
     * When true, each row shows the product's score through read_score_format.
     */
    private boolean showScore;

    public ProductRankAdapter(Context context, DataSource<? extends Product> items, boolean showRank, boolean showScore) {
        super(context, items);

        this.showRank = showRank;
        this.showScore = showScore;
    }

    @Override
    protected View newView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        View rootView;
        // Every inflated row sets its ViewHolder as tag, so any recycled view can be cast back. A
        // row first inflated for the footer can later be recycled here for a product, and footView
        // is hidden again below.
        if (convertView != null && ((Product) getItem(position)).getProductId() != -100) {
            rootView = convertView;
            holder = (ViewHolder)convertView.getTag();
            holder.titleView.requestLayout();
        } else {
            rootView = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_item_read_product_rank, parent, false);
            holder = new ViewHolder();
            holder.rootView = rootView;
            holder.avatarView = (ImageView)rootView.findViewById(ViewIds.imvAuthor);
            holder.vipBadge = (ImageView)rootView.findViewById(ViewIds.ivV);
            holder.titleView = (TextView)rootView.findViewById(ViewIds.tvTitle);
            holder.ageView = (TextView)rootView.findViewById(ViewIds.tvAge);
            holder.vipIcon = (ImageView) rootView.findViewById(ViewIds.ivVip);
            holder.dateView = (TextView)rootView.findViewById(ViewIds.tvDate);
            holder.playView = (TextView)rootView.findViewById(ViewIds.tvPlay);
            // Saved at inflation so published rows can restore the layout's play icons after an
            // unpublished row removed them.
            holder.playDrawables = holder.playView.getCompoundDrawables();
            holder.likeButton = (DalteNixLikeButton)rootView.findViewById(ViewIds.tvLike);
            holder.rankTagView = (ImageView)rootView.findViewById(ViewIds.ivRankTag);
            holder.scoreView = (TextView) rootView.findViewById(ViewIds.tvScore);
            holder.footView = (TextView) rootView.findViewById(ViewIds.tvFoot);
            rootView.setTag(holder);
        }

        Product product = (Product) getItem(position);

        // Product id -100 marks the footer row. Only footView is shown; the footer always gets a
        // freshly inflated row, so no product's views or listeners carry over.
        if (product.getProductId() == -100) {
            holder.footView.setVisibility(View.VISIBLE);
            return rootView;
        } else {
            holder.footView.setVisibility(View.GONE);
        }

        DeviceUtils.dpToPx(1.0F, context);
        int avatarolor = context.getResources().getColor(ColorRes2.color_divider);
        UserInfo2 userInfo = product.getAuthor();
        AppHolder.getInstance().getImageLoader().loadAvatar(
                userInfo == null ? "" : userInfo.avatarStr(), holder.avatarView,
                DrawableIds.default_avatar, avatarolor, 0);

        // Only an author whose vipType is 3 shows the badge. Any other value or a null author
        // hides it, which also clears it on recycled rows.
        if (userInfo != null && userInfo.vipType() == 3){
            holder.vipBadge.setImageResource(DrawableIds.icon_v);
            holder.vipBadge.setVisibility(View.VISIBLE);
        }else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        holder.titleView.setText(userInfo == null ? "" : userInfo.remark());

        // Birthday is in seconds, so it is scaled by 1000 before age formatting; a null author
        // uses the current time instead. The bullet-prefixed age is shown only when the age in
        // years is below the configured limit, otherwise the text is cleared.
        long ms = userInfo == null ? System.currentTimeMillis() : userInfo.getBirthday() * 1000L;
        if (TimeFormatter.getAgeYears(ms) < ConfigRouter.getService().getLimit()) {
            holder.ageView.setText(" \u2022 " + TimeFormatter.getAgeText(context, ms));
        } else {
            holder.ageView.setText("");
        }

        PlayerStatus playerStatus = null;
        // VIP status comes only from a DalteNixListModel. Any other data source always takes
        // the non-VIP branch below.
        if (dataSource instanceof DalteNixListModel) {
            DalteNixListModel bookListModel = (DalteNixListModel) dataSource;
            playerStatus = userInfo != null ? bookListModel.getVipInfo(userInfo.id()) : null;
        }

        // The VIP look needs all three: a VIP record for the author, a progress above 0 and
        // logging enabled in the channel config. Progress is then read as the VIP type: 1, 2 and 3
        // pick an icon, and any other positive value leaves whatever image the icon view already
        // had.
        if (null != playerStatus && playerStatus.getProgress() > 0
                && ChannelConfigLocator.getService().isLogEnabled()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            int vipType = playerStatus.getProgress();
            switch (vipType) {
                case 1:
                    holder.vipIcon.setImageResource(DrawableIds.icon_user_vip);
                    break;

                case 2:
                    holder.vipIcon.setImageResource(DrawableIds.icon_user_cvip);
                    break;

                case 3:
                    holder.vipIcon.setImageResource(DrawableIds.icon_user_svip);
                    break;

                default:
                    break;
            }

            // The listener reports a tag and opens the VIP page for the row's activity with a
            // channel field in the JSON payload. A JSONException while building it is dropped and
            // nothing opens.
            holder.vipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context, "Picbook_Page", "VIP点击");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("channel", 7);
                        CapabilityLocator.getInstance().openVip(ContextUtils.getActivity(context), jsonObject);
                    } catch (JSONException ignored) {}
                }
            });

            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes2.main_yellow));
            holder.ageView.setTextColor(ContextCompat.getColor(context, ColorRes2.main_yellow));

        } else {
            // Listener and colors are reset too because rows are recycled; otherwise a non-VIP row
            // would keep a previous VIP row's click action and yellow text.
            holder.vipIcon.setVisibility(View.GONE);
            holder.vipIcon.setOnClickListener(null);

            holder.titleView.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
            holder.ageView.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
        }

        // Publish time is stored in seconds and scaled to milliseconds for formatting.
        holder.dateView.setText(TimeFormatter.formatDateTime(
                product.getPublishTime() * 1000L));

        // Published products show the saved icons and the play count. Any other state drops the
        // icons and shows the unpublished text.
        if (product.getState() == Product.ProductState.Published) {
            holder.playView.setCompoundDrawables(holder.playDrawables[0], holder.playDrawables[1],
                    holder.playDrawables[2], holder.playDrawables[3]);
            holder.playView.setText(product.getPlayCountText());
        } else {
            holder.playView.setCompoundDrawables(null, null, null, null);
            String stateStr = context.getResources().getString(StringResources.read_product_state_unpublished);
            holder.playView.setText(stateStr);
        }

        holder.likeButton.setLiked(product.isLiked());
        holder.likeButton.setText(Long.toString(product.getLikeCount()));

        if (showRank) {
            holder.rankTagView.setVisibility(View.VISIBLE);
            // position is the row index in the list: position 1 gets rank_second, for example,
            // while position 3 and beyond hide the tag.
            if (position == 0) {
                holder.rankTagView.setImageResource(DrawableIds.rank_first);
            } else if (position == 1) {
                holder.rankTagView.setImageResource(DrawableIds.rank_second);
            } else if (position == 2) {
                holder.rankTagView.setImageResource(DrawableIds.rank_third);
            } else {
                holder.rankTagView.setVisibility(View.GONE);
            }
        } else {
            holder.rankTagView.setVisibility(View.GONE);
        }

        if (showScore) {
            String scoreText = context.getString(StringResources.read_score_format, product.getScore());
            holder.scoreView.setText(scoreText);
            holder.scoreView.setVisibility(View.VISIBLE);
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }

        // Rebound on every call, reused row or not, so clicks act on this position's product
        // instead of the one the row showed before.
        holder.bindClickListeners(context, product);
        return rootView;
    }

    /**
     * Caches one row's child views, found once at inflation and stored as the row's tag. The like
     * callbacks reach likeButton through it.
     */
    class ViewHolder {
        ImageView avatarView;
        ImageView vipBadge;
        TextView titleView;
        TextView ageView;
        ImageView vipIcon;
        TextView dateView;
        TextView playView;
        Drawable[] playDrawables;
        TextView scoreView;
        TextView footView;
        View rootView;
        ImageView rankTagView;
        DalteNixLikeButton likeButton;

        private ViewHolder() {
        }

        /**
         * Taps on the avatar open the author's profile, taps on the row open the product detail,
         * and taps on the play text open the listener screen. Each of these sends an analytics
         * tag, and the like button delegates to LikeClickListener.
         */
        void bindClickListeners(final Context context, final Product book) {
            likeButton.setOnClickListener(new LikeClickListener(this, book,  context));

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context, "Picbook_Page", "点击其他人头像");
                    CapabilityLocator.getInstance().openUserProfile(context, book.getUid());
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(context, "Picbook_Page", "点击其他人作品");
                    ProductDetailActivity.startFromContext(context, book.getProductId());
                }
            });
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is the list's own, from parent.getContext(); it must be an
                    // Activity or this cast throws.
                    DalteNixListenerActivity.openProduct((Activity) context,
                            book.getProductId(), book.getProductType());
                    ReportUtils.reportTagged(context, "Picbook_Page", "播放按钮点击");
                }
            });
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
