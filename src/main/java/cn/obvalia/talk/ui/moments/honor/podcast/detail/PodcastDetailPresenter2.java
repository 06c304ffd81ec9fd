/*
 * Drives the podcast detail screen's title bar and its menus. Scroll events fade the bar in. The
 * more button opens a delete menu or a report menu, depending on whether the viewer owns the post.
 * Share requests go either to a card share or to a lazily built ShareManager. Post data (live
 * info, owner uid, user cache and the Podcast) is read from the PodcastDetailPresenter passed in,
 * and onMoreClick and onShareClick return early while its live info is null. When the list
 * settles, visible comment rows are reported once each, tracked in a per-instance map that
 * clearReportedComments empties. Successful deletes and shares are broadcast through EventCenter
 * as PodcastEvent messages.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.bus.core.EventCenter;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.widget.ActionSheetDialog;
import cn.obvalia.talk.ui.widget.ReportReasonDialog;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.share.ShareApi;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareInfoCallback;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.widget.TextMenuPopup;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import app.network.NetworkErrorBean;
import account.AccountManager;
import app.drawable.ArrayRes;
import app.drawable.StringIds;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import app.chat.message.MessageType;
import app.notice.tracking.FeedbackTracker;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a RecyclerView scroll listener and, through the constructor, as the title bar's
 * listener, so one instance handles both scroll fading and title bar clicks.
 */
public class PodcastDetailPresenter2 extends RecyclerView.OnScrollListener implements TransTitleBar.TitleBarListener {
    private Activity activity;
    private TransTitleBar titleBar;
    private PodcastDetailPresenter dataProvider;
    private long podcastId;

    //滑动的距离
    private int scrollOffset = 0;
    //屏幕的宽度
    private int screenWidth = 0;

    public PodcastDetailPresenter2(Activity activity, TransTitleBar titleBar, PodcastDetailPresenter provider, long podcastId) {
        this.activity = activity;
        this.titleBar = titleBar;
        this.dataProvider = provider;
        this.podcastId = podcastId;
        // Screen width in pixels is the scale for the fade: the bar reaches full opacity after
        // scrolling about one screen width, as traced in onScrolled.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        this.titleBar.setShareVisible(false);
        this.titleBar.setMoreVisible(true);

        // The bar starts fully transparent because scrollOffset starts at 0; onScrolled raises the
        // alpha from here.
        this.titleBar.applyAlphaAndTint(activity, 0);

        this.titleBar.setTitleBarListener(this);

        // The helper keeps the comment guide in step with scrolling and is driven only from
        // onScrolled.
        scrollHelper = new CommentGuideHelper(activity);
    }

    /**
     * Created on the first share that is not a card share and reused afterwards, so its share type
     * is fixed by the post type seen at that first call.
     */
    private ShareManager shareDialog;

    /**
     * Both menu listeners are built on the first tap of the more button and kept for later taps.
     */
    private TextMenuPopup.OnItemClickListener reportDialog;
    private TextMenuPopup.OnItemClickListener deleteDialog;

    //记录已经上报的评论
    private Map<Long, Boolean> reportedComments = new HashMap<>();

    private CommentGuideHelper scrollHelper;


    /**
     * Holds the common parameters for the share-success report: the post id, the owner uid from
     * the data provider, and the current user's uid as sharer. aid is a fixed value.
     */
    private Map<String, String> buildReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("postId", String.valueOf(podcastId));
        params.put("postOwnerId", String.valueOf(dataProvider.getLiveUid()));
        params.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
        params.put("aid", "2007");
        return params;
    }

    /**
     * Returns null if JSONObject.put throws, and shareToCard then stops without requesting
     * anything.
     */
    private static JSONObject buildShareJson(boolean isVideo, long dynamicId) {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("scene", isVideo ? "video_dynamic" : "picture_dynamic");
            json.put("live_id", dynamicId);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除贴子
     */
    private void deletePodcast() {
        // The progress HUD is dismissed in the callback whether or not the delete succeeded.
        XCProgressHUD.show(activity);
        MomentsApi.deleteLive(activity, podcastId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httptask) {
                XCProgressHUD.dismiss(activity);
                HttpClient.HttpResult result = httptask.response;
                // On success the deleted id is posted as a kDeletePodcast event before the
                // activity closes. On failure the server's error message is shown and the screen
                // stays open.
                if (result.success) {
                    EventMessage message = new EventMessage(PodcastEvent.kDeletePodcast);
                    message.setData(podcastId);
                    EventCenter.getDefault().post(message);
                    activity.finish();
                } else {
                    ToastManager.showLong(result.getErrorMessage());
                }
            }
        });
    }


    private void reportExposedComments(RecyclerView recyclerView) {
        // Assumes the list uses a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int start = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Only views laid out between the first and last visible positions are checked, and only
        // views implementing CommentGuideHelper.CommentItem count. A missing or false map entry
        // means not yet reported. Once it is set to true, the same comment id is skipped on later
        // idle states until clearReportedComments runs.
        for (int i = start; i <= last; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof CommentGuideHelper.CommentItem) {
                CommentGuideHelper.CommentItem commentItem = (CommentGuideHelper.CommentItem) view;
                //如果存在此个评论id那么需要过滤
                if (reportedComments.get(commentItem.getCommentId()) == null || !reportedComments.get(commentItem.getCommentId())) {
                    //设置为已经上报状态
                    reportedComments.put(commentItem.getCommentId(), true);
                    // The report carries the post id plus author and owner ids from
                    // StatisticDataHelper, not the comment id, so every exposed comment of one
                    // post sends the same parameters.
                    Map<String, String> params = new HashMap<>();
                    params.put("postId", String.valueOf(podcastId));
                    params.put("userId", String.valueOf(StatisticDataHelper.Companion.getInstance().getAuthorId()));
                    params.put("postOwnerId", String.valueOf(StatisticDataHelper.Companion.getInstance().getPostOwnerId()));
                    ReportUtils.reportWithParams(activity, "Rec_report", "评论曝光", params);
                    Logger2.log("yyyy:index:" + i + " commentId:" + commentItem.getCommentId());
                }
            }
        }
    }

    private void setupShareListener() {
        // Does nothing until share() has assigned shareDialog, which is why share() calls it right
        // after creating the manager.
        if (shareDialog != null) {
            shareDialog.setCallback(new WebBridge.ShareCallback() {
                @Override
                public void onShareStart(ShareChannel shareChannel) {
                    // Only four channels map to a tag. Any other channel, including null, leaves
                    // tag null and nothing is reported.
                    String tag;
                    if (shareChannel == ShareChannel.kWeiXinCircle) {
                        tag = "点击分享至朋友圈";
                    } else if (shareChannel == ShareChannel.kWeiXin) {
                        tag = "点击分享至微信好友";
                    } else if (shareChannel == ShareChannel.kQzone) {
                        tag = "点击分享至qq";
                    } else if (shareChannel == ShareChannel.kQQ) {
                        tag = "点击分享至qq空间";
                    } else {
                        tag = null;
                    }

                    if (!TextUtils.isEmpty(tag)) {
                        ReportUtils.reportTaggedDefault("Post_report", tag);
                    }
                }

                @Override
                public void onShareResult(boolean success, ShareChannel shareChannel) {
                    // A success is reported twice: always through ReportUtils, and as JSON to
                    // FeedbackTracker only when StatisticDataHelper has a non-empty pstag.
                    if (success) {
                        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "分享贴子成功", buildReportParams());
                        try {
                            if (!TextUtils.isEmpty(StatisticDataHelper.Companion.getInstance().getPstag())) {
                                JSONObject json = new JSONObject();
                                json.put("event", "Post_report");
                                json.put("tag", "分享贴子成功");
                                json.put("pstag", StatisticDataHelper.Companion.getInstance().getPstag());
                                json.put("aid", "2007");
                                json.put("postId", String.valueOf(podcastId));
                                json.put("postOwnerId", String.valueOf(dataProvider.getLiveUid()));
                                json.put("shareUserId", String.valueOf(AccountManager.getInstance().getUid()));
                                FeedbackTracker.INSTANCE.reportClick(json.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // This request runs on every share result, successful or not. Only when it
                    // reports back does the local share count rise and the updated Podcast get
                    // posted as kUpdatePodcastList.
                    MomentsApi.fetchLiveShareInfo(podcastId, new MomentsApi.ShareInfoCallback() {
                        @Override
                        public void onShareReported() {
                            dataProvider.getPodcast().addShareCount();

                            EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcastList);
                            eventMessage.setData(dataProvider.getPodcast());
                            EventCenter.getDefault().post(eventMessage);
                        }

                        @Override
                        public void onShareFailed(String err) {
                            ToastManager.showShort(err);
                        }
                    });
                }
            });
        }
    }

    /**
     * Card sharing: builds the scene JSON, asks ShareApi for share info and, once it arrives,
     * launches CardClassShareActivity with the post id, poster name and avatar wrapped in a
     * ShareEntry. The scene is video_dynamic for video posts and picture_dynamic otherwise.
     * ShareDlgListener also calls this.
     */
    public static void shareToCard(boolean isVideo, long dynamicId, Activity activity, String name, String avatar) {
        JSONObject json = buildShareJson(isVideo, dynamicId);
        if (json == null) return;
        ShareApi.requestShareInfo(new ShareInfoCallback() {
            @Override
            public void onGetInfo(@NotNull JSONObject result) {
                JSONObject msg = new JSONObject();
                try {
                    msg.put("name", name);
                    msg.put("avatar", avatar);
                    msg.put("dynamic_id", dynamicId);
                    msg.put("result", result);
                    ShareEntry entry = new ShareEntry(MessageType.kReadingShareCardMsg, msg.toString());
                    CardClassShareActivity.launch(activity, entry, false, isVideo ? "video_dynamic" : "picture_dynamic");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull NetworkErrorBean error) {

            }
        }, json, "network");

    }

    @Override
    public void onDeleteClick() {
        ActionSheetDialog dlgActions = new ActionSheetDialog(activity,
                ArrayRes.growup_delete_dialog_items);
        dlgActions.setItemClickListener(new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick(ActionSheetDialog dlg, View view, int position) {
                // Position 0 of the delete dialog items triggers the delete; any other position
                // just closes the sheet.
                if (position == 0) {
                    //删除贴子
                    deletePodcast();
                } else {
                    dlg.dismiss();
                }
            }
        });

        dlgActions.show();
    }

    @Override
    public void onMoreClick() {
        if (dataProvider.getLiveInfo() == null) {
            return;
        }
        // Ownership is decided by comparing the signed-in uid with the post owner uid. The owner
        // gets a one-item delete menu and anyone else a one-item report menu.
        boolean mine = AccountManager.getInstance().getUid() == dataProvider.getLiveUid();
        if (mine) {
            //点击我的贴子
            if (deleteDialog == null) {
                deleteDialog = new TextMenuPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextMenuPopup menu, int index) {
                        // The index is ignored because the menu has a single entry; the popup
                        // closes before the delete confirmation sheet opens.
                        menu.dismiss();
                        //是否删除贴子
                        onDeleteClick();
                    }
                };
            }
            titleBar.showMoreMenu(new String[]{activity.getResources().getString(StringIds.growup_delete)},
                    deleteDialog);

        } else {
            //点击别人的贴子
            if (reportDialog == null) {
                reportDialog = new TextMenuPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextMenuPopup menu, int index) {

                        ReportUtils.reportTagged(activity, "Post_report", "点击帖子举报按钮");
                        menu.dismiss();
                        // The two report events bracket the dialog: one for the tap, one after the
                        // reason dialog is shown.
                        new ReportReasonDialog(activity, podcastId, true).show();
                        ReportUtils.reportTagged(activity, "Post_report", "帖子举报弹窗弹出");
                    }

                };
            }
            titleBar.showMoreMenu(new String[]{activity.getResources().getString(StringIds.growup_report)}, reportDialog);
        }
    }

    @Override
    public void onShareClick() {
        if (dataProvider.getLiveInfo() == null) {
            return;
        }
        ReportUtils.reportTaggedDefault("Post_report", "点击分享贴子");
        // A null channel makes sharePodcast show the share sheet instead of sending straight to
        // one channel.
        share(null);
    }

    /**
     * Empties the exposure record, so every comment becomes reportable again on the next idle
     * scroll state.
     */
    public void clearReportedComments() {
        reportedComments.clear();
    }

    /**
     * Requires dataProvider.getLiveInfo() to be non-null, as onShareClick checks before calling. A
     * kClass channel with cached owner info goes to shareToCard and skips the ShareManager.
     * Without cached info it falls through to the normal path with kClass as the channel.
     */
    public void share(ShareChannel channel) {
        Podcast.Type type = Podcast.Type.fromValue(dataProvider.getLiveInfo().getLtype());
        UserInfo info = dataProvider.getUserCache().get(dataProvider.getLiveUid());

        if (ShareChannel.kClass == channel && info != null) {
            shareToCard(type == Podcast.Type.kVideo, podcastId, activity, info.getName(), info.getAvatar());
            return;
        }

        if (shareDialog == null) {
            if (type == Podcast.Type.kVideo) {
                shareDialog = new ShareManager(activity, ShareManager.ShareType.kVideo);
            } else if (type == Podcast.Type.kAudio) {
                shareDialog = new ShareManager(activity, ShareManager.ShareType.kMusic);
            } else {
                shareDialog = new ShareManager(activity, ShareManager.ShareType.kWebPage);
            }
            setupShareListener();
        }

        PodcastShareHelper.sharePodcast(shareDialog, "Share", dataProvider.getPodcast(), channel);

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Exposure is reported only when scrolling stops, so rows passed during a fling are not
        // counted.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //上报已经曝光的评论
            reportExposedComments(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // scrollOffset is the running sum of vertical deltas since this listener was created, not
        // a position read from the list.
        scrollOffset += dy;
        // Updates while either the new offset or the previous one is within screenWidth + 100. The
        // step that crosses the limit still applies once, and later scrolls past it do nothing
        // until the user scrolls back.
        if (scrollOffset <= screenWidth + 100 || scrollOffset - dy <= screenWidth + 100) {
            // Example with screenWidth 1080: an offset of 540 gives 50.0, rounded to 50 and
            // applied as alpha 0.5. Past the limit the offset is clamped to 1180, giving 109.26,
            // rounded to 109 and applied as 1.09. Rounding keeps the alpha to whole percents.
            float percentage = Math.min(scrollOffset, screenWidth + 100) * 100.0F / screenWidth;
            titleBar.applyAlphaAndTint(activity, Math.round(percentage) / 100f);
        }
        //动态更新评论的指引布局
        scrollHelper.checkCommentVisibility(activity, recyclerView, dx, dy);
    }
}
