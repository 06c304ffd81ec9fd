/*
 * Binds one feed entry to a staggered-grid card and opens the post's detail screen when the card
 * is tapped. The binder holds one FeedItem and the hosting Activity. bindView copies the item's
 * live and user data into the view, then sizes the card root to a height that updateCardHeight
 * computes and caches in cardHeight. updateCardHeight needs a bound view, because it measures the
 * title text inside it; callers pass a new orientation to it to recompute. onClick starts the
 * detail screen and, depending on the hosting Activity's class, sends analytics reports that
 * include the last bound adapter position.
 */
package cn.obvalia.talk.ui.moments.honor.feed.binder;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.feed.MomentsActivity;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedItemView;
import cn.obvalia.talk.ui.moments.honor.feed.view.FeedVideoItemView;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.model.feed.FeedItem;
import cn.obvalia.talk.ui.moments.model.feed.FeedLiveData;
import cn.obvalia.talk.ui.moments.model.feed.FeedUserData;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastReportData;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import account.AccountManager;
import app.analytics.ReportUtils;
import app.notice.tracking.FeedbackTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemBinder<T extends FeedItemView> extends RecyclerItemBinder<T>
        implements View.OnClickListener {

    /**
     * The single entry this binder renders; every method reads it, and it is set once in the
     * constructor.
     */
    private FeedItem feedItem;
    private Activity activity;
    /**
     * Cached card height in pixels; zero means not yet computed, which makes bindView compute it
     * on the first bind.
     */
    private int cardHeight;
    /**
     * Adapter position from the most recent bindView, sent as the position field in click reports.
     */
    private int position;
    /**
     * Orientation used to pick the column width: read from the Activity at construction and
     * replaced by each updateCardHeight call.
     */
    private int orientation;
    /**
     * Last view bound; updateCardHeight returns without computing anything while this is still
     * null.
     */
    private FeedItemView itemView;
    protected PlayerViewHelper playerHelper;

    public FeedItemBinder(Class<T> tClass, FeedItem feedItem, Activity activity, PlayerViewHelper playerHelper) {
        super(tClass, 1);
        this.feedItem = feedItem;
        this.activity = activity;
        orientation = activity.getResources().getConfiguration().orientation;
        this.playerHelper = playerHelper;
    }

    /**
     * The cover, labels and title are filled only when live data exists, and the video label shows
     * for ltype 2. Video cards get the video, cover and player helper instead of a plain cover
     * image. The view's tag carries the post id and stag.
     */
    @Override
    public void bindView(T feedItemView, int i, int viewType) {
        FeedLiveData feedLiveData = feedItem.getLive_data();
        itemView = feedItemView;
        position = i;
        if (feedLiveData != null) {
            feedItemView.setCoverRatio(feedLiveData.getCover_w(), feedLiveData.getCover_h());
            feedItemView.setTitle(feedLiveData.getContent());
            feedItemView.setLikeNum(feedLiveData.getLike_cnt());
            feedItemView.setLike(feedLiveData.getIs_like());
            feedItemView.setShowVideoLabel(feedItem.getLtype() == 2);
            if (feedItemView instanceof FeedVideoItemView) {
                FeedVideoItemView feedVideoItemView = (FeedVideoItemView) feedItemView;
                feedVideoItemView.setVideoAndCover(feedLiveData);
                feedVideoItemView.setPlayerViewHelper(playerHelper);
            } else {
                feedItemView.setCover(feedLiveData.getCover());
            }
            PodcastReportData podcastReportData = new PodcastReportData();
            podcastReportData.setLid(feedLiveData.getLid());
            podcastReportData.setStag(feedLiveData.getStag());
            feedItemView.setTag(podcastReportData);
        }
        FeedUserData feedUserData = feedItem.getUser_data();
        if (feedUserData != null) {
            feedItemView.setAvatar(feedUserData.getAvatar());
            feedItemView.setName(feedUserData.getName());
        }
        feedItemView.getRootView().setOnClickListener(this);

        // itemView is assigned above, so this call always computes a real height here; later binds
        // reuse the cached value until updateCardHeight is called again.
        if (cardHeight == 0) {
            updateCardHeight(this.orientation);
        }

        // The height goes on the inner root returned by getRootView, the same view that receives
        // the click listener.
        ViewGroup.LayoutParams layoutParams = feedItemView.getRootView().getLayoutParams();
        layoutParams.height = cardHeight;
        feedItemView.getRootView().setLayoutParams(layoutParams);
        feedItemView.onBindFinished();
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public void updateCardHeight(int orientation) {
        this.orientation = orientation;
        if (itemView == null) {
            return;
        }
        FeedLiveData feedLiveData = feedItem.getLive_data();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Portrait splits the screen into two columns after 50dp of spacing, landscape into three
        // after 60dp, matching FeedRecyclerView's column counts. Example: a screen 1080px wide at
        // 3px per dp gives (1080 - 150) / 2 = 465.
        int itemWidth = (width - DisplayUtils.dpToPx(50f, activity)) / 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemWidth = (width - DisplayUtils.dpToPx(60f, activity)) / 3;
        }
        int coverHeight = itemWidth;
        // The cover aspect is height over width, capped at 1.5 just as FeedItemView.setCoverRatio
        // caps it; missing live data counts as square.
        float ratio = feedLiveData != null ? 1f * feedLiveData.getCover_h() / feedLiveData.getCover_w() : 1f;
        if (ratio > 1.5f) {
            ratio = 1.5f;
        }
        // The compound assignment truncates back to int, so 465 * 1.5 = 697.5 becomes 697.
        coverHeight *= ratio;
        int textPaddingTop = DisplayUtils.dpToPx(10f, activity);
        int textPaddingHorizontal = DisplayUtils.dpToPx(20f, activity);
        int textWidth = itemWidth - textPaddingHorizontal;
        // The text height depends on the title set in bindView, measured at the column width minus
        // 20dp of horizontal padding.
        int textHeight = itemView.measureTextHeight(textWidth);
        int likePaddingTop = DisplayUtils.dpToPx(8f, activity);
        int likeHeight = DisplayUtils.dpToPx(18f, activity);
        int likePaddingBottom = DisplayUtils.dpToPx(15f, activity);
        // The card height is the cover, the measured title, and the fixed 10dp, 8dp, 18dp and 15dp
        // bands around the title and the like row.
        cardHeight = coverHeight + textPaddingTop + textHeight + likePaddingTop + likeHeight + likePaddingBottom;
        Logger2.d("cccc:cardHeight:" + cardHeight + " imageHeight:" + coverHeight);
    }

    /**
     * Does nothing without live data. The host is matched by class name; only the two matched
     * Activities send reports, and any other host just opens the detail screen.
     */
    @Override
    public void onClick(View view) {
        FeedLiveData feedLiveData = feedItem.getLive_data();
        if (feedLiveData != null) {
            PodcastDetailActivity.startWithTag(activity, feedLiveData.getLid(), feedLiveData.getStag());
            // For this host the post is also marked read, and the same parameter map is reported
            // twice under two tags.
            if ("cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity".equals(activity.getClass().getName())) {
                MomentsApi.markLiveFeedRead(feedLiveData.getLid());
                FeedUserData feedUserData = feedItem.getUser_data();
                Map<String, String> params = new HashMap<>();
                params.put("postId", feedLiveData.getLid() + "");
                params.put("postOwnerId", feedUserData != null ? feedUserData.getUid() + "" : "");
                params.put("userId", AccountManager.getInstance().getUid() + "");
                params.put("position", position + "");
                params.put("aid", "1002");
                ReportUtils.reportWithParams(AppContext.getContext(), "Rec_report", "进入帖子详情页", params);
                ReportUtils.reportWithParams(AppContext.getContext(), "Rec_report", "点击帖子卡片", params);
                try {
                    // The click goes to FeedbackTracker as JSON only when the post has a non-empty
                    // stag. A JSON failure is printed and does not undo the detail screen, which
                    // has already been started.
                    if (!TextUtils.isEmpty(feedLiveData.getStag())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("event", "Rec_report");
                        jsonObject.put("tag", "点击帖子卡片");
                        jsonObject.put("postId", feedLiveData.getLid() + "");
                        jsonObject.put("postOwnerId", feedUserData != null ? feedUserData.getUid() + "" : "");
                        jsonObject.put("userId", AccountManager.getInstance().getUid() + "");
                        jsonObject.put("position", position + "");
                        jsonObject.put("stag", feedLiveData.getStag());
                        jsonObject.put("aid", "1002");
                        FeedbackTracker.INSTANCE.reportClick(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (MomentsActivity.class.getName().equals(activity.getClass().getName())) {
                FeedUserData feedUserData = feedItem.getUser_data();
                Map<String, String> params = new HashMap<>();
                params.put("postId", feedLiveData.getLid() + "");
                params.put("postOwnerId", feedUserData != null ? feedUserData.getUid() + "" : "");
                params.put("userId", AccountManager.getInstance().getUid() + "");
                params.put("position", position + "");
                ReportUtils.reportWithParams(AppContext.getContext(), "Topic_report", "进入帖子详情页", params);
                ReportUtils.reportWithParams(AppContext.getContext(), "Topic_report", "点击帖子卡片", params);
            }
        }
    }
}
