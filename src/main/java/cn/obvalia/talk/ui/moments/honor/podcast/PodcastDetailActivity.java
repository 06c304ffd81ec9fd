/*
 * Shows the detail page for one post. The static launchers put the post id and optional flags into
 * Intent extras and register a router path. initViews reads those extras back, sets up a paged
 * recycler, creates a PodcastDetailPresenter that loads and renders the content, and creates a
 * PodcastDetailPresenter2 scroll listener tied to the title bar. Bus events for like, share and
 * shell-sending edit the presenter's LiveInfo, Podcast and update data in place and broadcast the
 * change; a like also calls the server. The lifecycle hooks use detailPresenter without a null
 * check, so they rely on initViews having run first.
 */
package cn.obvalia.talk.ui.moments.honor.podcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastConverter;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter2;
import cn.obvalia.talk.ui.moments.livedata.VideoActionInfoLiveData;
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastDetailInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData;
import cn.obvalia.talk.ui.moments.model.podcast.SendUserInfo;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractActivity;
import cn.obvalia.talk.ui.widget.TransTitleBar;
import cn.obvalia.talk.ui.widget.comment.CommentInputForDetail;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastHelper;

import account.AccountManager;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.base.res.R;
import app.router2.Router;
import app.notice.tracking.FeedbackTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PodcastDetailActivity extends PCAbstractActivity {

    private TransTitleBar titleBar;
    private PageOffsetRefreshRecyclerView recyclerView;
    private CommentInputForDetail commentInput;
    private PodcastDetailPresenter detailPresenter;
    /**
     * Serves as the recycler's scroll listener, carries out share requests, and clears its
     * reported-comment records on destroy.
     */
    private PodcastDetailPresenter2 scrollListener;

    private long podcastId;
    /**
     * Set only when podcast_info was passed, which only startWithPodcast does; otherwise it
     * reaches the presenter as null.
     */
    private PodcastDetailInfo podcastInfo;

    /**
     * When true and the app is not in study mode, the comment input opens as soon as the screen is
     * built.
     */
    private boolean toCommit;
    /**
     * Read from the Intent and passed to the presenter unchanged, together with bannerPos.
     */
    private int targetSeekTo;

    private int bannerPos;

    // Adds the current user to the sender list if not already present.
    private void ensureSelfInSendUsers(List<SendUserInfo> users, long currentUserId) {
        // A null list is skipped. The loop checks every entry without breaking early, and any id
        // match prevents the add, so calling this repeatedly never adds a second entry for the
        // current user.
        if (users != null) {
            boolean selfIn = false;
            for (SendUserInfo info : users) {
                if (info.getId() == currentUserId) {
                    selfIn = true;
                }
            }
            if (!selfIn) {
                // Only the avatar and id are set, taken from the current account; every other
                // SendUserInfo field keeps its default.
                String avatar = AppHolder.getInstance().getAccount().getAvatar();
                SendUserInfo sendUserInfo = new SendUserInfo();
                sendUserInfo.setAvatar(avatar);
                sendUserInfo.setId(currentUserId);

                users.add(sendUserInfo);
            }
        }
    }

    /**
     * Opens the post with no comment focus, seek offset 0, banner position 0 and no source tag.
     */
    public static void start(Context context, long podcastId) {
        launch(context, podcastId, false, 0, 0, null);
    }

    public static void startWithTag(Context context, long podcastId, String podcastTag) {
        launch(context, podcastId, false, 0, 0, podcastTag);
    }

    public static void startWithOptions(Context context, long podcastId, boolean toCommit,
                                        int targetSeekTo, int bannerPos) {
        launch(context, podcastId, toCommit, targetSeekTo, bannerPos, null);
    }

    /**
     * Shared by start, startWithTag, startWithOptions and startWithAll. In study-app mode it
     * returns before building anything, so no route is added and nothing starts.
     */
    public static void launch(Context context, long podcastId, boolean toCommit,
                              int targetSeekTo, int bannerPos, String podcastTag) {
        if (AppModeManager.getInstance().isStudyApp()) return;
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("to_commit", toCommit);
        intent.putExtra("target_seek_to", targetSeekTo);
        intent.putExtra("banner_pos", bannerPos);
        intent.putExtra("ps_tag", podcastTag);
        // The route is registered before the activity starts. For example, podcastId 42 gives
        // "/im/momont/detail/42".
        Router.getInstance().addRoute(new Pair<>(PodcastDetailActivity.class.getName(),
                String.format("/im/momont/detail/%d", podcastId)));
        context.startActivity(intent);
    }

    /**
     * Sends the whole post as JSON so initViews can build podcastInfo from it. No seek, banner or
     * tag extras are set, so they read back as 0, 0 and null. FLAG_ACTIVITY_NEW_TASK allows the
     * call from a non-activity context.
     */
    public static void startWithPodcast(Context context, Podcast podcast, boolean toCommit) {
        if (AppModeManager.getInstance().isStudyApp()) return;
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        String detail = podcast.toJson().toString();
        intent.putExtra("to_commit", toCommit);
        intent.putExtra("podcast_id", podcast.podcastId());
        intent.putExtra("podcast_info", detail);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (podcast != null) {
            Router.getInstance().addRoute(new Pair<>(PodcastDetailActivity.class.getName(),
                    String.format("/im/momont/detail/%d", podcast.podcastId())));
        }
        context.startActivity(intent);
    }

    /**
     * Behaves exactly like launch and exposes every option.
     */
    public static void startWithAll(Context context, long podcastId, boolean toCommit,
                                    int targetSeekTo, int bannerPos, String podcastTag) {
        launch(context, podcastId, toCommit, targetSeekTo, bannerPos, podcastTag);
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.growup_act_podcast_detail;
    }

    @Override
    protected void initViews() {
        // The launchers return early in study-app mode, so this report only fires when the screen
        // is opened another way; the device id is appended to the tag.
        if (AppModeManager.getInstance().isStudyApp()) {
            ReportUtils.reportTaggedDefault("学习机渠道", "进入广场详情_" + AppConfig.getInstance().getDeviceId());
        }
        // Absent extras default to id 0, false, 0, 0 and a null tag.
        podcastId = getIntent().getLongExtra("podcast_id", 0);
        toCommit = getIntent().getBooleanExtra("to_commit", false);
        targetSeekTo = getIntent().getIntExtra("target_seek_to", 0);
        bannerPos = getIntent().getIntExtra("banner_pos", 0);
        String podcastTag = getIntent().getStringExtra("ps_tag");

        String detail = getIntent().getStringExtra("podcast_info");
        // A null or empty podcast_info leaves podcastInfo null.
        if (!TextUtils.isEmpty(detail)) {
            this.podcastInfo = PodcastConverter.toDetailInfo(detail);
        }

        // The recycler loads more as it scrolls, pages by offset and has pull-to-refresh off, so
        // the first content comes from detailPresenter.refresh() below.
        recyclerView = findViewById(R.id.pdocast_view);
        recyclerView.setAutoLoadMore(true);
        recyclerView.setPageBreak(true);
        recyclerView.setPullToRefresh(false);
        recyclerView.enableOffsetPaging(true);

        commentInput = findViewById(R.id.inputCommentView);
        // The presenter has to exist before PodcastDetailPresenter2 is built, because that
        // constructor takes it.
        detailPresenter = new PodcastDetailPresenter(podcastId, targetSeekTo,
                bannerPos, podcastInfo, this, recyclerView, commentInput);
        // The source is set before refresh. Later, getSource decides whether onResume and onPause
        // also send FeedbackTracker events.
        detailPresenter.setSource(podcastTag);
        detailPresenter.refresh();

        titleBar = findViewById(R.id.pdocast_title);
        scrollListener = new PodcastDetailPresenter2(this, titleBar, detailPresenter, podcastId);
        recyclerView.setOnScrollListener(scrollListener);

        // In study mode the comment bar is hidden and the bottom margin is zeroed so the list
        // fills its space. The cast assumes the recycler's parent is a RelativeLayout.
        if (AppModeManager.getInstance().isStudyApp()) {
            commentInput.setVisibility(View.GONE);
            RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams)
                    recyclerView.getLayoutParams();
            recyclerParams.bottomMargin = 0;
            recyclerView.setLayoutParams(recyclerParams);
        } else if (toCommit) {
            commentInput.showInput();
        }
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected void onKeyboardStateChange(boolean show, int keyboardHeight) {
        // The base class handles the change first, then the comment input is told whether the
        // keyboard is now up or down.
        super.onKeyboardStateChange(show, keyboardHeight);
        Logger.d("yyyy: onKeyboardStateChange" + show);
        if (show) {
            commentInput.onKeyboardShow();
        } else {
            commentInput.onKeyboardHide();
        }
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and removes this activity's observers from the two shared video
        // live-data singletons, so they no longer hold or notify it.
        detailPresenter.release();
        VideoMuteActionLiveData.Companion.getInstance().removeObservers(this);
        VideoActionInfoLiveData.Companion.getInstance().removeObservers(this);
        if (scrollListener != null) {
            scrollListener.clearReportedComments();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == PodcastEvent.kLikedPodcast) {
            // A like event whose payload is not a Boolean is ignored.
            if (!(event.getData() instanceof Boolean)) return;
            boolean isLike = (boolean) event.getData();

            LiveInfo liveInfo = detailPresenter.getLiveInfo();
            // If LiveInfo has not loaded yet, the like is dropped entirely, with no local update
            // and no server call.
            if (liveInfo == null) return;

            boolean origin = liveInfo.getIslike();
            Logger.d("likelike1 " + isLike + "  " + origin);
            // Acts only when the state actually flips, so a repeated event with the same value
            // does not count twice. For example, not liked with count 5 plus an event of true
            // gives 6; unliking at 0 gives -1, which is clamped to 0.
            if (isLike != origin) {
                int likeCount = liveInfo.getLikecn();
                if (isLike) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }
                if (likeCount < 0) {
                    likeCount = 0;
                }
                // The new count and state are written to LiveInfo, the presenter's Podcast, the
                // list-update event, the update data and the comment bar, all before the server
                // replies.
                liveInfo.setLikecn(likeCount);
                liveInfo.setIslike(isLike);
                detailPresenter.getPodcast().setLikeCount(likeCount);
                detailPresenter.getPodcast().setIsLike(isLike);

                EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcastList);
                eventMessage.setData(detailPresenter.getPodcast());
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);

                PodcastUpdateData updateData = detailPresenter.getUpdateData();
                updateData.setIsLiked(isLike);
                updateData.setLikeCount(likeCount);
                PodcastUpdateData.sendUpdateEvent(updateData);

                if (commentInput != null) {
                    commentInput.updateLikeState(isLike, likeCount);
                }

                // A success is reported with a tag for like or unlike; a failure only shows the
                // server's message as a toast.
                MomentsApi.likeLive(podcastId, isLike, new MomentsApi.LikeLiveCallback() {
                    @Override
                    public void onLikeChanged(boolean like) {
                        ReportUtils.reportTagged(PodcastDetailActivity.this, "Post_report", like ? "赞帖子成功" : "取消赞帖子成功");
                    }

                    @Override
                    public void onLikeFailed(String message) {
                        ToastHelper.showShort(message);
                    }
                });
            }
        } else if (event.getType() == PodcastEvent.kSharePodcast) {
            // The share itself is done by the scroll listener, which holds the title bar and post
            // id.
            if (event.getData() != null && event.getData() instanceof ShareConfig.ShareChannel) {
                ShareConfig.ShareChannel channel = (ShareConfig.ShareChannel) event.getData();
                if (scrollListener != null) {
                    scrollListener.share(channel);
                }
            }
        } else if (event.getType() == PodcastEvent.kSendShellPodcast) {
            // A missing or non-Long payload counts as 0 sent. The current user is still added as a
            // sender and the update is still broadcast.
            long sentCount = 0;
            if (event.getData() instanceof Long) {
                sentCount = (long) event.getData();
            }
            LiveInfo liveInfo = detailPresenter.getLiveInfo();
            if (liveInfo != null) {
                // Adds the amount just sent. For example, experience 120 with 30 sent becomes 150.
                liveInfo.setExperience(liveInfo.getExperience() + sentCount);
            }

            long currentUserId = AppHolder.getInstance().getAccount().getUserId();
            ensureSelfInSendUsers(detailPresenter.getSendUsers(), currentUserId);

            detailPresenter.updateExperience();
            PodcastUpdateData updateData = detailPresenter.getUpdateData();
            // Marks the update as a send before broadcasting it, so listeners receive the new
            // experience and the send flag together.
            updateData.setSend(true);
            PodcastUpdateData.sendUpdateEvent(updateData);
        } else if (event.getType() == PodcastEvent.kFoldComment) {
            if (event.getData() instanceof Boolean) {
                ((Boolean) event.getData()).booleanValue();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // An exit report goes out on every pause, not only when leaving the page. Its aid is 2002,
        // while onResume uses 2001.
        Map<String, String> params = new HashMap<>();
        params.put("postId", "" + podcastId);
        params.put("userId", "" + AccountManager.getInstance().getUid());
        params.put("aid", "2002");
        ReportUtils.reportWithParams(this, "Post_report", "退出帖子详情页", params);
        try {
            // The FeedbackTracker copy is sent only when the launch supplied a source tag. A
            // JSONException is printed and skipped, and the plain report above has already gone
            // out.
            if (!TextUtils.isEmpty(detailPresenter.getSource())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "Post_report");
                jsonObject.put("tag", "退出帖子详情页");
                jsonObject.put("postId", "" + podcastId);
                jsonObject.put("userId", "" + AccountManager.getInstance().getUid());
                jsonObject.put("pstag", detailPresenter.getSource());
                jsonObject.put("aid", "2002");

                FeedbackTracker.INSTANCE.reportShow(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause with the enter tag and aid 2001, so each resume/pause pair yields one
        // enter report and one exit report.
        Map<String, String> params = new HashMap<>();
        params.put("postId", "" + podcastId);
        params.put("userId", "" + AccountManager.getInstance().getUid());
        params.put("aid", "2001");
        ReportUtils.reportWithParams(this, "Post_report", "进入帖子详情页", params);
        try {
            if (!TextUtils.isEmpty(detailPresenter.getSource())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("event", "Post_report");
                jsonObject.put("tag", "进入帖子详情页");
                jsonObject.put("postId", "" + podcastId);
                jsonObject.put("userId", "" + AccountManager.getInstance().getUid());
                jsonObject.put("pstag", detailPresenter.getSource());
                jsonObject.put("aid", "2001");

                FeedbackTracker.INSTANCE.reportShow(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The presenter's web cache is dropped whenever the screen stops being visible, not only
        // on destroy.
        detailPresenter.releaseWebCache();
    }

    @Override
    protected boolean shouldResize() {
        return true;
    }
}
