/*
 * Header view for one ranked entry, showing rank badge, author, optional age and VIP mark, book
 * title, level, score, a like button and a share action. Each constructor inflates enroll_head and
 * caches its child views; bind then fills them and installs every click handler. Until bind runs
 * the header is drawn with a large negative top padding, which bind resets to zero at its end.
 * clickShare forwards to the share handler, which exists only after bind.
 */
package com.obvalia.daltenix.talentshow.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.widget.DalteNixLikeButton;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ProductLikeManager;
import com.obvalia.daltenix.base.model.SharePlatform;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.productshow.RankUserInfo;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.picture.UserInfo2;
import app.player.model.PlayerStatus;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.ConfigRouter;
import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.widget.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TalentShowEnrollHead extends LinearLayout {
    private TextView rankText;
    private ImageView authorImage;
    private TextView nameText;
    private ImageView vipIcon;
    private TextView ageText;
    private TextView titleText;
    private TextView levelText;
    private TextView scoreText;
    private ImageView rankTagImage;
    private DalteNixLikeButton likeButton;
    private TextView shareText;

    public TalentShowEnrollHead(Context context) {
        super(context);

        initView();
    }

    /**
     * Fires the share view's click so callers can start sharing; before bind the view has no share
     * listener yet.
     */
    public void clickShare() {
        if (null != shareText) {
            shareText.performClick();
        }
    }

    public TalentShowEnrollHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public TalentShowEnrollHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false so the inflated root itself comes back, is added as the
        // only child, and is searched for the child views.
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.enroll_head, this, false);

        addView(root);

        rankText = root.findViewById(ViewIds.tvRank);
        authorImage = root.findViewById(ViewIds.imvAuthor);
        nameText = root.findViewById(ViewIds.tvName);
        ageText = root.findViewById(ViewIds.tvAge);
        vipIcon = root.findViewById(ViewIds.ivVip);
        titleText = root.findViewById(ViewIds.tvTitle);
        levelText = root.findViewById(ViewIds.tvLevel);
        scoreText = root.findViewById(ViewIds.tvScore);
        rankTagImage = root.findViewById(ViewIds.ivRankTag);
        likeButton = root.findViewById(ViewIds.tvLike);
        shareText = root.findViewById(ViewIds.tvShare);

        // Negative top padding shifts the content upward by about 140 dp plus 20 px until bind
        // restores zero.
        setPadding(0, DeviceUtils.dpToPx(-140, getContext()) - 20, 0, 0);
    }

    /**
     * All arguments but playerStatus are used without null checks, so they must be non-null; a
     * null playerStatus just hides the VIP icon.
     */
    public void bind(RankUserInfo rankUserInfo, final UserInfo2 user, PlayerStatus playerStatus, Book2 book,
                     final Product product, BookLevel level) {
        AppHolder.getInstance().getImageLoader().displayAvatar(user.avatarStr(), authorImage,
                DrawableIds.default_avatar);

        nameText.setText(user.name());

        authorImage.setOnClickListener(view ->
                CapabilityLocator.getInstance().openProfile(getContext(), user.id()));

        // Birthday is scaled by 1000L to milliseconds; the age shows, after a bullet, only when it
        // is below the limit from ConfigRouter's service.
        final long ageMillSeconds = user.getBirthday() * 1000L;

        if (TimeFormatter.getAgeYears(ageMillSeconds) < ConfigRouter.getService().getLimit()) {
            ageText.setText(" \u2022 " + TimeFormatter.getAgeText(getContext(), ageMillSeconds));
        } else {
            ageText.setText("");
        }

        // The VIP icon shows only when a status exists, it is playing and the channel config has
        // isLogEnabled true; its click reports a tagged event before opening the channel.
        if (null != playerStatus && playerStatus.isPlaying() && ChannelConfigLocator.getService().isLogEnabled()) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setOnClickListener(v -> {
                ReportUtils.reportTagged(getContext(), "Picbook_Page", "VIP点击");
                JSONObject info = new JSONObject();
                try {
                    info.put("channel", 11);
                    CapabilityLocator.getInstance().openChannel(ViewUtils.getActivity(TalentShowEnrollHead.this), info);
                } catch (JSONException ignore) {
                }
            });
        } else {
            vipIcon.setVisibility(View.GONE);
            vipIcon.setOnClickListener(null);
        }

        rankText.setText(String.valueOf(rankUserInfo.getRank()));
        titleText.setText(book.getTitle());
        scoreText.setText(String.format(getContext().getString(StringResources.read_score_format),
                product.getScore()));
        likeButton.setLiked(product.isLiked());
        likeButton.setText(String.valueOf(product.getLikeCount()));

        long rank = rankUserInfo.getRank();

        // The badge is made visible first so ranks 1 to 3 need only set an image; any other rank
        // hides it again.
        rankTagImage.setVisibility(VISIBLE);
        if (rank == 1) {
            rankTagImage.setImageResource(DrawableIds.rank_first);
        } else if (rank == 2) {
            rankTagImage.setImageResource(DrawableIds.rank_second);
        } else if (rank == 3) {
            rankTagImage.setImageResource(DrawableIds.rank_third);
        } else {
            rankTagImage.setVisibility(GONE);
        }

        levelText.setText(level.getName());

        // The tagged report is sent on every tap, even when no activity is found and sharing
        // returns early.
        shareText.setOnClickListener(v -> {
            ReportUtils.reportTagged(getContext(), "Spotlight_Rendavel", "分享我的作品成功");
            Activity activity = ViewUtils.getActivity(TalentShowEnrollHead.this);
            if (activity == null) {
                return;
            }
            ShareManager shareManager = new ShareManager(activity);
            String tip = activity.getString(StringResources.share_circle_tip);
            String subTitle = activity.getString(StringResources.talent_show_enroll_share_content);
            String title;

            // The title depends on ownership: the enroll share title when the product's uid is the
            // signed-in account's, otherwise a title formatted with the author's name and book
            // title.
            if (product.getUid() == AppHolder.getInstance().getAccount().getUserId()) {
                title = activity.getString(StringResources.talent_show_enroll_share_title);
            } else {
                title = activity.getString(StringResources.share_title_others_product_detail, user.name(),
                        book.getTitle());
            }

            // Book, author and level are attached to the product and book right before
            // shareReadingProduct, so the shared product carries all three.
            product.setBook(book);
            product.setAuthor(user);
            book.setBookLevel(level);

            DalteNixShare.shareReadingProduct(shareManager, tip, product, false, true, title,
                    subTitle,
                    new WebBridge.ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel shareChannel) {

                        }

                        @Override
                        public void onShareResult(boolean result, ShareConfig.ShareChannel shareChannel) {
                            // Only a successful share is reported, with the platform code taken
                            // from the chosen channel.
                            if (result) {
                                ProductController.reportShareStart(product, SharePlatform.getCode(shareChannel));
                            }
                        }
                    }, null, ShareConfig.ShareChannel.kAll, 0);
        });

        // A tap anywhere else on the header opens the product's detail page.
        setOnClickListener(view -> ProductDetailActivity.startFromContext(getContext(), product.getProductId()));

        likeButton.setOnClickListener(v -> {
            if (product.isLiked()) {
                // 取消点赞
                ProductLikeManager manager = ProductLikeManager.getInstance();
                manager.unlike(product, new ProductLikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        likeButton.setLikedWithAnim(false);
                        likeButton.setText(Long.toString(product.getLikeCount()));
                    }

                    @Override
                    public void onFailure(String errMsg) {

                    }
                });
            } else {
                // 点赞
                ProductLikeManager manager = ProductLikeManager.getInstance();
                manager.like(product, new ProductLikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        likeButton.setLikedWithAnim(true);
                        likeButton.setText(Long.toString(product.getLikeCount()));
                    }

                    @Override
                    public void onFailure(String errMsg) {

                    }
                });
            }
        });

        // Clears the negative top padding set in initView, bringing the bound header into its
        // normal position.
        setPadding(0, 0, 0, 0);
    }
}
