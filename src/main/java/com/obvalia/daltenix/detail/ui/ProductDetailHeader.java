/*
 * Builds and drives the header of a product detail screen: it inflates one layout, binds its
 * views, and wires click handling once in the constructor. bindData then fills the views from a
 * Product and stores the author, book and product that the later click handlers read. Until
 * bindData has run, the author and product are null, so onClick ignores every tap. Follow, like,
 * share and collect actions go to outside services and change the views only in their callbacks.
 * Most of these callbacks first check that the hosting activity is still alive. The context must
 * be the hosting activity; the share path casts it to ProductDetailActivity, and other paths cast
 * it to Activity.
 */
package com.obvalia.daltenix.detail.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ui.widget.LottieFixView;
import cn.cydevex.web.WebBridge;

import com.airbnb.lottie.RenderMode;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.InteractImageView;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.ProductLikeManager;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.learn.ui.end.ScoreTextView;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.daltenix.scoring.ScoreRankConfig;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.toast.ToastHelper;

import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.TimeFormatter;
import app.player.model.PlayerStatus;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import app.service.capability.ChannelConfigLocator;
import h.c.a.exchange.model.TimedCallback;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.picture.UserInfo2;

import java.util.HashMap;

class ProductDetailHeader implements View.OnClickListener{
    private final Context context;
    private final View headerView;

    /**
     * Holds the bound product's author, not the Product itself; onClick reads its id and follow
     * flag.
     */
    private UserInfo2 product;
    /**
     * Book of the bound product, read by the title click to prefetch and open that book's detail.
     */
    private Book2 bookModel;
    /**
     * The Product passed to bindData; the like and share handlers read and pass this same object.
     */
    private Product detailModel;
    private TextView levelView;
    private InteractImageView collectView;
    private InteractImageView shareView;
    public interface ProductDetailHeaderCallback {
    }

    private BookView bookView;
    private TextView titleView;
    private TextView playCountView;
    private TextView likeView;
    private LottieFixView likeAnimationView;

    /**
     * The context is kept for resources, reports and the activity casts in the click handlers.
     */
    ProductDetailHeader(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller must attach the returned view itself.
        this.headerView = LayoutInflater.from(context).inflate(LayoutRes2.view_product_detail_header, null);
        // Views are looked up before setupListeners, which calls methods on nearly all of them.
        bindViews();
        setupListeners();
    }

    private TextView shareTopView;

    private TextView timeView;
    private ImageView authorAvatar;
    private TextView nameView;
    private TextView followView;
    private ScoreTextView scoreView;

    private TextView commentTitleView;
    private TextView commentCountView;
    private View emptyCommentView;

    private View backView;

    private void bindViews() {
        authorAvatar = headerView.findViewById(ViewIds.imvAuthor);
        nameView = headerView.findViewById(ViewIds.tvName);
        vipView = headerView.findViewById(ViewIds.imvVip);
        timeView = headerView.findViewById(ViewIds.tvTime);
        levelView = headerView.findViewById(ViewIds.tv_level);
        followView = headerView.findViewById(ViewIds.tvFollow);
        bookView = headerView.findViewById(ViewIds.bookView);
        scoreView = headerView.findViewById(ViewIds.tv_score);
        titleView = headerView.findViewById(ViewIds.tv_title);
        playCountView = headerView.findViewById(ViewIds.tv_playnum);
        likeView = headerView.findViewById(ViewIds.tv_like);
        commentTitleView = headerView.findViewById(ViewIds.tvCommentTitle);
        commentCountView = headerView.findViewById(ViewIds.tvCommentTitle_num);
        collectView = headerView.findViewById(ViewIds.iv_collect);
        shareView = headerView.findViewById(ViewIds.iv_share);
        likeAnimationView = headerView.findViewById(ViewIds.vlike);
        backView = headerView.findViewById(ViewIds.whiteBack);
        emptyCommentView = headerView.findViewById(ViewIds.tv_empty);
        shareTopView = headerView.findViewById(ViewIds.book_detail_share_top);
    }

    private void setupListeners() {
        // Both action icons get the same interact type 2.
        collectView.setInteractType(2);
        shareView.setInteractType(2);
        likeAnimationView.setRenderMode(RenderMode.HARDWARE);
        likeAnimationView.setAnimation("like.json");
        authorAvatar.setOnClickListener(this);
        followView.setOnClickListener(this);
        bookView.setOnClickListener(this);
        bookView.setShowLevelTextLevel(true);
        // Posted so the width is set after the view is attached. E.g. a long side of 2000px gives
        // 2000 × 0.35 / 1.1767956 ≈ 594.8, cast down to 594.
        bookView.post(new Runnable() {
            @Override
            public void run() {
                // 控制图片大小
                bookView.setWidth((int) (DeviceUtils.getLongSide(context) * 0.35 / 1.1767956018447876));
            }
        });
        likeView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // Tapping empty header space dismisses the soft keyboard.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(context, headerView);
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share needs both the product and its book, because the title is built from the
                // book title.
                if (detailModel != null && detailModel.getBook() != null ) {
                    ReportUtils.reportTagged(context,"Share_Event","作品详情页作品右侧分享按钮");
                    ShareManager shareManager = new ShareManager((ProductDetailActivity)context);
                    String profileStr = context.getString(StringResources.share_circle_tip);
                    String contentStr = context.getString(StringResources.share_content_picture_book);
                    String titleStr;
                    // If the product's uid equals the signed-in user's id, the title names only
                    // the book; otherwise it also names the author.
                    if (detailModel.getUid() == AppHolder.getInstance().getAccount().getUserId()) {
                        titleStr = context.getString(StringResources.share_title_my_product_detail, detailModel.getBook().getTitle());
                    } else {
                        titleStr = context.getString(StringResources.share_title_others_product_detail, detailModel.getAuthor().name(), detailModel.getBook().getTitle());
                    }
                    DalteNixShare.shareReadingProduct(shareManager, profileStr, detailModel, false,true,
                            titleStr, contentStr, new WebBridge.ShareCallback() {
                                @Override
                                public void onShareStart(ShareConfig.ShareChannel shareChannel) {
                                    ((ProductDetailActivity)context).onShareStart(shareChannel);
                                    // Only the kWeiXin and kWeiXinCircle channels produce an extra
                                    // report; other channels are forwarded without one.
                                    if (shareChannel == ShareConfig.ShareChannel.kWeiXin) {
                                        ReportUtils.reportTagged(context,"Share_Event","绘本作品页分享弹框点击好友分享");
                                    } else if (shareChannel == ShareConfig.ShareChannel.kWeiXinCircle) {
                                        ReportUtils.reportTagged(context,"Share_Event","绘本作品页分享弹框点击朋友圈分享");
                                    }
                                }

                                @Override
                                public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                                    ((ProductDetailActivity)context).onShareResult(success, shareChannel);
                                }
                            }, (ProductDetailActivity)context, ShareConfig.ShareChannel.kAll, 0);
                }
            }
        });
        // setCompoundDrawables draws a drawable at its own bounds, so a 90dp square is set before
        // it is placed above the like text.
        Drawable drawable = context.getResources().getDrawable(DrawableIds.selector_production_praise_drawable);
        drawable.setBounds(0, 0, DeviceUtils.dpToPx(90, context), DeviceUtils.dpToPx(90, context));
        likeView.setCompoundDrawables(null, drawable, null, null);
        // A successful like marks the like view selected only here, when the animation reaches its
        // last frame; the animation view is hidden at the same moment.
        likeAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1) {
                    likeAnimationView.setVisibility(View.GONE);
                    if (!likeView.isSelected()) {
                        likeView.setSelected(true);
                    }
                }
            }
        });

    }

    public View getHeaderView() {
        return headerView;
    }

    public View getBackView() {
        return backView;
    }




    private ImageView vipView;

    /**
     * Called with the detail data; status may be null, which takes the plain avatar branch. It
     * shows the author, book and follow views, then stores the author, book and product for
     * onClick.
     */
    public void bindData(Product product, PlayerStatus status) {

        authorAvatar.setVisibility(View.VISIBLE);
        followView.setVisibility(View.VISIBLE);
        bookView.setVisibility(View.VISIBLE);
        // An empty subtitle hides the top line with INVISIBLE, so the line still keeps its space
        // in the layout.
        if (!TextUtils.isEmpty(product.getSubtitle())) {
            shareTopView.setVisibility(View.VISIBLE);
            shareTopView.setText(product.getSubtitle());
        }else {
            shareTopView.setVisibility(View.INVISIBLE);
        }

        this.product = product.getAuthor();
        bookModel = product.getBook();
        detailModel = product;

        nameView.setText(this.product.remark());
        // The follow button's selection, color and label all come from the author's follow flag;
        // the follow click handler sets the same three later.
        if (this.product.isFollow()) {
            followView.setSelected(true);
            followView.setTextColor(context.getResources().getColor(ColorRes2.text_gray));
            followView.setText(context.getString(StringResources.read_followed));
        } else {
            followView.setSelected(false);
            followView.setTextColor(context.getResources().getColor(ColorRes2.white));
            followView.setText(context.getString(StringResources.read_follow_product));
        }

        // The avatar gets a 2dp orange ring, the badge and an orange name only while the player
        // reports playing and the channel config has logging enabled.
        if (status != null && status.isPlaying() && ChannelConfigLocator.getService().isLogEnabled()) {
            vipView.setVisibility(View.VISIBLE);
            int strokeWidth = DeviceUtils.dpToPx(2, context);
            AppHolder.getInstance().getImageLoader().loadAvatar(this.product.avatarStr(), authorAvatar, DrawableIds.default_avatar, context.getResources().getColor(ColorRes2.orange), strokeWidth);
            nameView.setTextColor(context.getResources().getColor(ColorRes2.orange));

        } else {
            vipView.setVisibility(View.INVISIBLE);
            AppHolder.getInstance().getImageLoader().loadAvatar(this.product.avatarStr(), authorAvatar, DrawableIds.default_avatar);
            nameView.setTextColor(context.getResources().getColor(ColorRes2.text_color_33));
        }

        // The score appears only for a positive rank and is then hidden again below the configured
        // minimum. E.g. rank 3 with score 50 and minimum 60 ends up invisible.
        if (product.getRank() > 0) {
            scoreView.setScore(product.getScore());
        } else {
            scoreView.setVisibility(View.INVISIBLE);
        }

        if (product.getScore() < ScoreRankConfig.getInstance().getMinScore()) {
            scoreView.setVisibility(View.INVISIBLE);
        }

        // The publish time is multiplied by 1000 as a long before it is formatted.
        timeView.setText(TimeFormatter.formatDateTime(detailModel.getPublishTime() * 1000L));
        levelView.setText(bookModel.getDifficultyLevel().getName());
        playCountView.setText(String.valueOf(detailModel.getPlayCount()));
        likeView.setText(String.valueOf(detailModel.getLikeCount()));
        if (detailModel.isLiked()) {
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
        }
        bookView.setBookCover(bookModel.getTinyCover());
        String title = bookModel.getTitle();
        titleView.setText(title);

        // In study-app mode the whole comment block is gone; otherwise its count text and empty
        // hint are driven by getReadTime().
        if (AppModeManager.getInstance().isStudyApp()) {
            emptyCommentView.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
            commentTitleView.setVisibility(View.GONE);
        } else {
            commentCountView.setText(context.getString(StringResources.read_product_commment_count, detailModel.getReadTime()));
            // A value of zero or below shows the empty-comments hint.
            if (detailModel.getReadTime() <= 0) {
                emptyCommentView.setVisibility(View.VISIBLE);
            } else {
                emptyCommentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap before bindData has stored the product and its author is dropped.
        if (detailModel == null || product == null) {
            return;
        }
        if (v.getId() == ViewIds.imvAuthor) {
            ReportUtils.reportTagged(context,"Detail_Page","点击作者头像");
            CapabilityLocator.getInstance().openProfile(context, product.id());

        } else if (v.getId() == ViewIds.tvFollow) {
            // The follow service is looked up by path each time; if it is absent, the tap does
            // nothing.
            TimedCallback followModel = (TimedCallback) ServiceLocator.getService("/profile/follow");
            if (followModel == null) {
                return;
            }
            // The button state changes only in reset(), so the UI shows the new follow state only
            // after the service calls back.
            if (product.isFollow()) {
                followModel.notifyEnd(product.id(), new ActionRouter() {
                    @Override
                    public boolean canHandle(String s) {
                        return false;
                    }

                    @Override
                    public void reset() {
                        // Skips the update once the hosting activity is destroyed, so views are
                        // not touched afterwards.
                        if (!BaseActivity.isDestroy((Activity) context)) {
                            product.setFollow(false);
                            followView.setSelected(false);
                            followView.setText(context.getString(StringResources.read_follow_product));
                            followView.setTextColor(context.getResources().getColor(ColorRes2.white));
                        }
                    }
                });
            } else {
                followModel.notifyStart(product.id(), new ActionRouter() {
                    @Override
                    public boolean canHandle(String s) {
                        return false;
                    }

                    @Override
                    public void reset() {
                        // The report, the flag change, the view updates and the success toast all
                        // wait for the callback and a live activity.
                        if (!BaseActivity.isDestroy((Activity) context)) {
                            ReportUtils.reportTagged(context,"Detail_Page","点击关注");
                            product.setFollow(true);
                            followView.setSelected(true);
                            followView.setText(context.getString(StringResources.read_followed));
                            followView.setTextColor(context.getResources().getColor(ColorRes2.text_gray));
                            ToastHelper.showShort(StringResources.follow_success_tip);
                        }
                    }
                });
            }

        } else if (v.getId() == ViewIds.bookView) {
            ReportUtils.reportTagged(context,"Detail_Page","点击听绘本");
            // Opens the listening screen for this product with 0 as the last argument, then
            // reports the click with the book id as a parameter.
            DalteNixListenerActivity.openProduct((Activity) context, detailModel.getProductId(), 0);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("book_id", String.valueOf(detailModel.getBook().getBookId()));
            ReportUtils.reportWithParams(context, "Detail_Page", "上方播放按钮_click", hashMap);
        } else if (v.getId() == ViewIds.tv_like) {
            // Taps are ignored while the like animation runs, so a like cannot be toggled again
            // mid-animation.
            if (likeAnimationView.isAnimating()) {
                return;
            }
            // The current liked flag decides between unlike and like; the count shown afterwards
            // is read back from detailModel.
            if (detailModel.isLiked()) {
                ProductLikeManager.getInstance().unlike(detailModel, new ProductLikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        if (!BaseActivity.isDestroy((Activity) context)) {
                            likeView.setSelected(false);
                            likeView.setText(String.valueOf(detailModel.getLikeCount()));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastHelper.showShort(msg);
                    }
                });
            } else {
                ProductLikeManager.getInstance().like(detailModel, new ProductLikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the animation is started and the count refreshed; the
                        // selected state follows when the animator listener sees the final frame.
                        if (!BaseActivity.isDestroy((Activity) context)) {
                            ReportUtils.reportTagged(context,"Detail_Page","点赞");
                            likeAnimationView.setVisibility(View.VISIBLE);
                            likeAnimationView.playAnimation();
                            likeView.setText(String.valueOf(detailModel.getLikeCount()));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        } else if (v.getId() == ViewIds.tv_title) {
            ReportUtils.reportTagged(context,"Detail_Page","点击绘本来源");
            // The book is prefetched with 13 first, and its detail screen opens only when the
            // prefetch reports done.
            PreloadManager.getInstance().prefetch(context, 13, bookModel, new PreloadManager.NoopCallback() {
                @Override
                public void onDone() {
                    DalteNixDetailActivity.startDetail(context, bookModel.getBookId());
                }
            });
        }
    }

    /**
     * Changes only the displayed number; the stored product keeps its own play count.
     */
    public void setPlayCount(long count) {
        playCountView.setText(String.valueOf(count));
    }

    public void onDetailUpdated(ProductDetailHeaderCallback callback) {
    }


    /**
     * Sets the collect icon from the product's flag and replaces any earlier click listener with
     * one bound to this product.
     */
    public void bindCollect(Product product) {
        int iconResId = product.isCollected() ? DrawableIds.icon_collected : DrawableIds.icon_collect;
        collectView.setImageResource(iconResId);
        collectView.setVisibility(View.VISIBLE);
        PlaylistApi.CollectCallback callback = new PlaylistApi.CollectCallback() {
            @Override
            public void onSuccess(boolean result) {
                // The icon follows the result the playlist API reports, not the requested value.
                int iconResId = result ? DrawableIds.icon_collected : DrawableIds.icon_collect;
                collectView.setImageResource(iconResId);
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.showShort(msg);
            }
        };
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the product's flag as read at tap time.
                boolean collected = !product.isCollected();
                PlaylistApi.setProduct(ContextUtils.getActivity(v.getContext()),
                        product, collected, callback);
            }
        });
    }
}
