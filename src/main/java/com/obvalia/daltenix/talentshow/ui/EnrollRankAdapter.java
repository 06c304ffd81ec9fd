/*
 * Binds each RankUserInfo into a leaderboard row with rank badge, author avatar, name, optional
 * age, VIP mark, book title, level, score and a like button. A row holds only ids, so the user,
 * product, book and level are fetched from the ProductRankListLoader on each bind. Every branch
 * sets text, visibility, colors and listeners outright, so nothing carries over when a row is
 * recycled. Like taps go to a LikeClickListener, whose callbacks update the same holder's button.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.picture.UserInfo2;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.ConfigRouter;
import app.util.ContextUtils;
import app.util.TimeFormatter;
import app.widget.BaseListAdapter;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.DalteNixLikeButton;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.productshow.ProductRankListLoader;
import com.obvalia.daltenix.productshow.RankUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollRankAdapter extends BaseListAdapter<RankUserInfo> {
    /**
     * The loader is the lookup for users, products, books, levels and VIP status by id during
     * binding.
     */
    private final ProductRankListLoader selectCallback;

    public EnrollRankAdapter(Context context, ProductRankListLoader selectCallback) {
        super(context, selectCallback);
        this.selectCallback = selectCallback;
    }

    @Override
    protected View newView(int position, View view, ViewGroup viewGroup) {
        if (null == view) {
            view = LayoutInflater.from(context).inflate(LayoutIds.view_item_enroll_rank, viewGroup, false);
            RankViewHolder holder = new RankViewHolder();

            holder.rankText = view.findViewById(ViewIds.tvRank);
            holder.authorImage = view.findViewById(ViewIds.imvAuthor);
            holder.nameText = view.findViewById(ViewIds.tvName);
            holder.vipIcon = view.findViewById(ViewIds.ivVip);
            holder.ageText = view.findViewById(ViewIds.tvAge);
            holder.titleText = view.findViewById(ViewIds.tvTitle);
            holder.levelText = view.findViewById(ViewIds.tvLevel);
            holder.scoreText = view.findViewById(ViewIds.tvScore);
            holder.rankTagImage = view.findViewById(ViewIds.ivRankTag);
            holder.likeButton = view.findViewById(ViewIds.tvLike);

            view.setTag(holder);
        } else {
            ((RankViewHolder) view.getTag()).titleText.requestLayout();
            ((RankViewHolder) view.getTag()).nameText.requestLayout();
        }

        final RankViewHolder holder = (RankViewHolder) view.getTag();
        final RankUserInfo rankUserInfo = dataSource.itemAt(position);
        // The user and book may be null and are checked below; the product is used at once for its
        // book id, so getProduct must return a product for every ranked id.
        final UserInfo2 user = selectCallback.getUser(rankUserInfo.getUid());
        final Product product = selectCallback.getProduct(rankUserInfo.getProductId());
        final Book2 book = selectCallback.getBook(product.getBookId());

        holder.rankText.setText(String .valueOf(rankUserInfo.getRank()));

        // With a user, the avatar, name and profile click are bound; without one, the default
        // avatar is shown, the click is removed and texts are blanked.
        if (null != user) {
            AppHolder.getInstance().getImageLoader().displayAvatar(user.avatarStr(), holder.authorImage,
                    DrawableIds.default_avatar);

            holder.nameText.setText(user.name());

            holder.authorImage.setOnClickListener(view1 -> CapabilityLocator.getInstance().openProfile(context, user.id()));

            // Birthday is scaled by 1000L into milliseconds in long arithmetic before the age
            // helpers use it.
            long ageMillSeconds = user.getBirthday() * 1000L;

            // The age is shown, after a bullet separator, only when the age in years is below the
            // limit from ConfigRouter's service; otherwise the text is emptied.
            if (TimeFormatter.getAgeYears(ageMillSeconds) < ConfigRouter.getService().getLimit()) {
                holder.ageText.setText(" \u2022 " + TimeFormatter.getAgeText(context, ageMillSeconds));
            } else {
                holder.ageText.setText("");
            }
        } else {
            holder.authorImage.setImageResource(DrawableIds.default_avatar);
            holder.authorImage.setOnClickListener(null);
            holder.nameText.setText("");
            holder.ageText.setText("");
        }

        // A row with no user and a row whose user fails the VIP test get the same look: hidden
        // icon, gray name and age, no click.
        if (null == user) {
            holder.vipIcon.setVisibility(View.GONE);
            holder.ageText.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
            holder.nameText.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
            holder.vipIcon.setOnClickListener(null);
        } else if (selectCallback.getVipInfo(user.id()).isPlaying() && ChannelConfigLocator.getService().isLogEnabled()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.ageText.setTextColor(ContextCompat.getColor(context, ColorRes2.main_yellow));
            holder.nameText.setTextColor(ContextCompat.getColor(context, ColorRes2.main_yellow));
            holder.vipIcon.setOnClickListener(v -> {
                JSONObject info = new JSONObject();
                try {
                    info.put("channel", 11);
                    CapabilityLocator.getInstance().openChannel(ContextUtils.getActivity(context), info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } else {
            holder.vipIcon.setVisibility(View.GONE);
            holder.ageText.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
            holder.nameText.setTextColor(ContextCompat.getColor(context, ColorRes2.text_color_50));
            holder.vipIcon.setOnClickListener(null);
        }

        // The score goes straight into the read_score_format string.
        holder.scoreText.setText(String.format(context.getString(StringResources.read_score_format),
                product.getScore()));
        holder.likeButton.setLiked(product.isLiked());
        holder.likeButton.setText(String.valueOf(product.getLikeCount()));

        // Ranks 1, 2 and 3 get their own badge and are set visible each time, since a recycled row
        // may have had the badge hidden; every other rank hides it.
        if (rankUserInfo.getRank() == 1) {
            holder.rankTagImage.setImageResource(DrawableIds.rank_first);
            holder.rankTagImage.setVisibility(View.VISIBLE);
        } else if (rankUserInfo.getRank() == 2) {
            holder.rankTagImage.setImageResource(DrawableIds.rank_second);
            holder.rankTagImage.setVisibility(View.VISIBLE);
        } else if (rankUserInfo.getRank() == 3) {
            holder.rankTagImage.setImageResource(DrawableIds.rank_third);
            holder.rankTagImage.setVisibility(View.VISIBLE);
        } else {
            holder.rankTagImage.setVisibility(View.GONE);
        }

        if (null != book) {
            // The book stores only a level key, which the loader turns into a BookLevel; a missing
            // level or book leaves the texts empty.
            BookLevel level = selectCallback.getLevel(book.getLevel());

            if (null != level) {
                holder.levelText.setText(level.getName());
            } else {
                holder.levelText.setText("");
            }
            holder.titleText.setText(book.getTitle());
        } else {
            holder.levelText.setText("");
            holder.titleText.setText("");
        }

        // A new listener per bind captures this row's product and holder, so like results update
        // this row's button.
        holder.likeButton.setOnClickListener(new LikeClickListener(this, product, holder));

        view.setOnClickListener(v -> ProductDetailActivity.startFromContext(context, product.getProductId()));

        return view;
    }

    /**
     * Fields are package-visible so LikeClickListener and its callbacks can reach likeButton; the
     * private constructor limits creation to the enclosing adapter.
     */
    class RankViewHolder {
        TextView rankText;
        ImageView authorImage;
        TextView nameText;
        ImageView vipIcon;
        TextView ageText;
        TextView titleText;
        TextView levelText;
        TextView scoreText;
        ImageView rankTagImage;
        DalteNixLikeButton likeButton;

        private RankViewHolder() {}
    }
}
