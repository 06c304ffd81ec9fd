/*
 * Drives the podcast detail screen: it fetches the post and its comments, turns them into ordered
 * RecyclerItemBinder rows and feeds them to a paging recycler view, then keeps those rows in step
 * as comments are added, replies are counted or footers are trimmed. The first page request loads
 * the full detail (media, author, label, text, share, ad, senders, then the comment header and
 * first comments), and each later page request loads one more page of comment floors. Users from
 * every response are merged into one uid-keyed cache that the rows and reply input use for names.
 * Rows are located by scanning the adapter for marker item types, chiefly CommentNumItem as the
 * head of the comment section. Reply-count changes are broadcast to other screens on the EventBus
 * and through PodcastUpdateData.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;
import app.EventTracker;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.VoicePlayer;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.AuthorInfoItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.CommentEmptyItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.CommentFoldItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.CommentItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.CommentNumItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.CommentShowMoreItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.DescInfoItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.LabelItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PicBannerItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PodcastAdItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PodcastVideoItem2;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.SendUserListItem;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.ShareInfoItem;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.CommentFloorListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.ParentCommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastDetailInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastUpdateData;
import cn.obvalia.talk.ui.moments.model.podcast.SendUserInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo;
import cn.obvalia.talk.ui.widget.comment.CommentInputForDetail;
import cn.obvalia.talk.ui.widget.comment.CommentInputLayout;

import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;
import com.alvevel.business.recycler.RecyclerItemBinder;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Acts both as the recycler's page-offset listener and as the comment input's new-comment
 * listener; the constructor wires both, so an instance is live from construction.
 */
public class PodcastDetailPresenter implements PageOffsetRefreshRecyclerView.PageOffsetListener,
        CommentInputLayout.OnNewCommentListener {
    private long podcastId;
    private int pageWidth;
    /**
     * Passed unchanged to the picture banner row.
     */
    private int displayMode;
    private PodcastDetailInfo detailInfo;
    /**
     * True until the first page request, which loads the whole detail instead of a comment page.
     */
    private boolean firstLoad;
    private Activity activity;
    /**
     * Users by uid from every response, seeded with the signed-in user so a freshly posted comment
     * can show its author.
     */
    private Map<Long, UserInfo> userCache;
    /**
     * This class only reads this map: any comment whose cid is a key is left out when rows are
     * built, and the map is exposed through getCommentMap.
     */
    private Map<Long, CommentInfo> commentMap;
    private PageOffsetRefreshRecyclerView recyclerView;
    private CommentInputForDetail commentInput;
    private LiveInfo liveInfo;
    private Podcast podcast;
    private long liveUid;
    private List<SendUserInfo> sendUsers;
    /**
     * Kept across rebuilds so refresh reuses the same video row and its player rather than
     * creating a new one.
     */
    private PodcastVideoItem2 videoHolder;
    /**
     * Built from liveInfo on detail load; its comment count is updated and re-sent whenever the
     * reply count changes.
     */
    private PodcastUpdateData updateData;
    /**
     * Handed to StatisticDataHelper as the pstag when detail rows are built, so it should be set
     * before loading.
     */
    private String source;

    public PodcastDetailPresenter(long podcastId, int pageWidth, int type,
                                  PodcastDetailInfo detail, Activity activity,
                                  PageOffsetRefreshRecyclerView recyclerView,
                                  CommentInputForDetail commentInput) {
        this.podcastId = podcastId;
        this.pageWidth = pageWidth;
        this.detailInfo = detail;
        firstLoad = true;
        this.activity = activity;
        userCache = new HashMap<>();
        commentMap = new HashMap<>();
        this.recyclerView = recyclerView;
        this.commentInput = commentInput;
        this.recyclerView.setOnPageOffsetDataAcquireListener(this);
        this.commentInput.setPodcast(podcastId, this);
        displayMode = type;
        addSelfUser();
    }

    /**
     * The first call loads the detail page and clears firstLoad; every later call fetches the
     * comment page at the given offset, except in study-app mode, where comments are not loaded
     * and the request is dropped without a data or failure callback.
     */
    @Override
    public void onPageOffsetAcquired(PageOffsetRefreshRecyclerView recyclerView, long offset) {
        if (firstLoad) {
            loadPodcastDetail(recyclerView);
            firstLoad = false;
        } else {
            if (AppModeManager.getInstance().isStudyApp()) {
                return;
            }
            loadFloorComments(recyclerView, offset);
        }
    }

    /**
     * Puts the signed-in user into userCache; the vip flag comes from the FlowerInfo service and
     * is false when that service is absent.
     */
    private void addSelfUser() {
        UserInfo user = new UserInfo();
        user.setAvatar(AccountManager.getInstance().getAvatar());
        user.setId(AccountManager.getInstance().getUid());
        user.setName(AccountManager.getInstance().getNickname());
        FlowerInfo flower = (FlowerInfo) ServiceLocator.getService("/profile/user");
        user.setIsvip(flower != null ? flower.isValid() : false);
        userCache.put(user.getId(), user);
    }

    /**
     * Shows the progress HUD and fetches a floor page with 2 as the third argument, building rows
     * with addReplyItems and no fold item; the HUD is hidden on both success and error, and the
     * null check on recyclerView guards each callback.
     */
    public void loadMoreComments(int offset) {
        showLoading(true);
        MomentsApi.fetchCommentFloorList(podcastId, offset, 2,
                new MomentsApi.CommentFloorCallback() {
                    @Override
                    public void onFloorListLoaded(CommentFloorListInfo info) {
                        List<RecyclerItemBinder> binder = new ArrayList<>();
                        addUsers(info.getUsers());
                        addReplyItems(info.getComments(), binder);
                        if (recyclerView != null) {
                            recyclerView.onDataReceived(binder);
                        }
                        showLoading(false);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastHelper.showShort(msg);
                        if (recyclerView != null) {
                            recyclerView.onLoadFailed();
                        }
                        showLoading(false);
                    }
                });
    }

    /**
     * Rebinds every row from the comment header to the end of the list; with no header the index
     * is 0, so the whole list is rebound.
     */
    public void notifyReplyItemsChanged() {
        int first = findReplyHeaderIndex();
        recyclerView.getAdapter().notifyItemRangeChanged(first,
                recyclerView.getAdapter().getItemCount() - first);
    }

    /**
     * Later entries overwrite earlier ones with the same uid; a null list adds nothing.
     */
    public void addUsers(List<UserInfo> users) {
        int count = users != null ? users.size() : 0;
        for (int i = 0; i < count; i++) {
            UserInfo user = users.get(i);
            userCache.put(user.getId(), user);
        }
    }

    /**
     * The reply hint uses the commenter's cached name, or an empty string when that uid has not
     * been seen.
     */
    public void replyToComment(CommentInfo info, CommentInputLayout.OnNewCommentListener listener) {
        UserInfo user = userCache.get(info.getUid());
        commentInput.showReplyInput(info, user != null ? user.getName() : "", listener);
    }

    /**
     * Fetches the next comment page with 1 as the third argument, adds comment rows and, on the
     * final page, the fold row, then hands them to the recycler; on error it toasts and reports
     * the failure so paging can retry.
     */
    private void loadFloorComments(PageOffsetRefreshRecyclerView recyclerView, long offset) {
        MomentsApi.fetchCommentFloorList(podcastId, offset, 1,
                new MomentsApi.CommentFloorCallback() {
                    @Override
                    public void onFloorListLoaded(CommentFloorListInfo info) {
                        List<RecyclerItemBinder> binder = new ArrayList<>();
                        addUsers(info.getUsers());
                        addCommentItems(info.getComments(), binder);
                        addFoldItem(info.getComments(), binder);
                        recyclerView.onDataReceived(binder);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastHelper.showShort(msg);
                        recyclerView.onLoadFailed();
                    }
                });
    }

    /**
     * On success it sets liveInfo, podcast and updateData before any rows are built, because
     * addFoldItem and later count updates read them.
     */
    private void loadPodcastDetail(PageOffsetRefreshRecyclerView recyclerView) {
        MomentsApi.fetchPodcastDetail(activity, podcastId, new MomentsApi.PodcastDetailCallback() {
            @Override
            public void onDetailLoaded(PodcastDetailInfo info) {
                liveInfo = info.getInfo();
                addUsers(info.getUsers());
                podcast = PodcastConverter.toPodcast(info);
                updateData = PodcastUpdateData.newInstance(liveInfo);
                if (null != liveInfo && commentInput != null) {
                    commentInput.setLikeInfo(liveInfo.getIslike(), liveInfo.getLikecn());
                }
                List<RecyclerItemBinder> items = new ArrayList<>();
                addDetailItems(items, info);
                if (!AppModeManager.getInstance().isStudyApp()) {
                    CommentListInfo commentListInfo = info.getComments();
                    if (commentListInfo != null && commentListInfo.getItems() != null &&
                            commentListInfo.getItems().size() > 0) {
                        // The header shows the server's total reply count, not the number of
                        // comments in this page.
                        items.add(new CommentNumItem(liveInfo.getReplycn()));
                        addCommentItems(commentListInfo, items);
                        addFoldItem(commentListInfo, items);
                    } else {
                        items.add(new CommentEmptyItem());
                    }
                }
                recyclerView.onDataReceived(items);
                showLoading(false);
                // The parameter shadows the field here, so the field is reached explicitly;
                // auto-load is turned back on because refresh switches it off.
                PodcastDetailPresenter.this.recyclerView.setAutoLoadMore(true);
                // Prepares the video only after the new rows have been posted to the view, so the
                // video row exists when prepareVideo runs.
                PodcastDetailPresenter.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoHolder != null) {
                            videoHolder.prepareVideo();
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ToastHelper.showShort(msg);
                showLoading(false);
                EventTracker.logEvent("帖子详情页", "页面请求失败", msg);
            }
        });
    }

    public void showLoading(boolean bShow) {
        if (bShow) {
            XCProgressHUD.show(activity);
        } else {
            XCProgressHUD.dismiss(activity);
        }
    }

    /**
     * Waits 350 ms so pending adapter changes are laid out, clamps a negative position to 0, then
     * scrolls. If the target lies above the visible children, or below them, it uses
     * smoothScrollToPosition; if it is visible, it scrolls by that child's top so the row lands at
     * the top. For example, with positions 10 to 15 on screen and a target of 12, child index 2 is
     * used and the list moves by its top offset. Any exception during this, such as an empty list,
     * is caught and printed.
     */
    public void scrollToPosition(final int pos) {
        final RecyclerView itemRecycler = recyclerView.getRecyclerView();
        itemRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int scrollPos = pos < 0 ? 0 : pos;
                    int firstPos = itemRecycler.getChildLayoutPosition(itemRecycler.getChildAt(0));
                    int lastPos = itemRecycler.getChildLayoutPosition(itemRecycler.getChildAt(itemRecycler.getChildCount() - 1));
                    if (scrollPos < firstPos) {
                        itemRecycler.smoothScrollToPosition(scrollPos);
                    } else if (scrollPos <= lastPos) {
                        int moveToPos = scrollPos - firstPos;
                        if (moveToPos >= 0 && moveToPos < itemRecycler.getChildCount()) {
                            int top = itemRecycler.getChildAt(moveToPos).getTop();
                            itemRecycler.smoothScrollBy(0, top);
                        }
                    } else {
                        itemRecycler.smoothScrollToPosition(scrollPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 350);
    }

    /**
     * With preloaded detail it shows the detail rows at once with auto-load off, then calls
     * reloadData on the next loop pass; without it, it just reloads. The HUD shown here is hidden
     * by the detail load callbacks.
     */
    public void refresh() {
        showLoading(true);
        if (detailInfo != null) {
            addUsers(detailInfo.getUsers());
            List<RecyclerItemBinder> items = new ArrayList<>();
            addDetailItems(items, detailInfo);
            recyclerView.setAutoLoadMore(false);
            recyclerView.onDataReceived(items);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.reloadData();
                }
            });
        } else {
            recyclerView.reloadData();
        }
    }

    /**
     * Adds count (which may be negative) to the header, copies the new total to podcast and
     * updateData, and broadcasts both. It returns the new total, or 0 when there is no header or
     * when a decrement would leave no comment rows. For example, with one comment row and count
     * -1, 1 + -1 = 0 ≤ 0, so it returns 0. podcast and updateData must already be set by the
     * detail load.
     */
    public int updateReplyCount(int count) {
        int lastReplyPos = 0;
        int pos = findReplyHeaderIndex();
        RecyclerItemBinder replyItem = recyclerView.getAdapter().getItem(pos);
        if (replyItem instanceof CommentNumItem) {
            CommentNumItem holder = (CommentNumItem) replyItem;
            holder.addNum(count);
            podcast.setReplyCount(holder.getNum());
            EventMessage msg = new EventMessage(PodcastEvent.kUpdatePodcastList);
            msg.setData(podcast);
            de.greenrobot.event.EventBus.getDefault().post(msg);

            updateData.setCommentCount(holder.getNum());
            PodcastUpdateData.sendUpdateEvent(updateData);

            if (!(count < 0 && (countRepliesFrom(pos) + count <= 0))) {
                lastReplyPos = holder.getNum();
            }
        }
        return lastReplyPos;
    }

    /**
     * Records the page's offset and has-more flag on the recycler before building rows. Each
     * parent is followed by its child rows and then a show-more row. A null parent, or one whose
     * cid is in commentMap, is skipped together with all its children. Children are filtered one
     * by one, but the show-more row still gets the full child count: a parent with 3 children, one
     * of them in commentMap, yields the parent, 2 child rows and a show-more row carrying 3.
     */
    private void addCommentItems(CommentListInfo commentListInfo,
                                 List<RecyclerItemBinder> binders) {
        if (commentListInfo == null) {
            return;
        }
        recyclerView.updatePageOffset(commentListInfo.getOffset(), commentListInfo.isMore());
        List<ParentCommentInfo> comments = commentListInfo.getItems();
        int count = comments != null ? comments.size() : 0;
        for (int i = 0; i < count; i++) {
            ParentCommentInfo parentComment = comments.get(i);
            CommentInfo parent = parentComment.getInfo();
            if (parent == null || commentMap.containsKey(parent.getCid())) {
                continue;
            }
            binders.add(new CommentItem(parent, false, this));
            List<CommentInfo> childComments = parentComment.getSecondcomments();
            int childCount = childComments != null ? childComments.size() : 0;
            for (int j = 0; j < childCount; j++) {
                CommentInfo child = childComments.get(j);
                if (commentMap.containsKey(child.getCid())) {
                    continue;
                }
                binders.add(new CommentItem(child, true, this));
            }
            binders.add(new CommentShowMoreItem(parent.getCid(), childCount, parentComment.isMore(), this));
        }
    }

    /**
     * Builds the same rows as addCommentItems except that parents are never filtered by commentMap
     * or null; only child comments are.
     */
    private void addReplyItems(CommentListInfo commentListInfo,
                               List<RecyclerItemBinder> binders) {
        if (commentListInfo == null) {
            return;
        }
        recyclerView.updatePageOffset(commentListInfo.getOffset(), commentListInfo.isMore());
        List<ParentCommentInfo> comments = commentListInfo.getItems();
        int count = comments != null ? comments.size() : 0;
        for (int i = 0; i < count; i++) {
            ParentCommentInfo parentComment = comments.get(i);
            CommentInfo parent = parentComment.getInfo();
            binders.add(new CommentItem(parent, false, this));
            List<CommentInfo> childComments = parentComment.getSecondcomments();
            int childCount = childComments != null ? childComments.size() : 0;
            for (int j = 0; j < childCount; j++) {
                CommentInfo child = childComments.get(j);
                if (commentMap.containsKey(child.getCid())) {
                    continue;
                }
                binders.add(new CommentItem(child, true, this));
            }
            binders.add(new CommentShowMoreItem(parent.getCid(), childCount, parentComment.isMore(), this));
        }
    }

    /**
     * Adds rows in a fixed order: picture banner, video, author, activity label, description,
     * share, the first ad only, then the sender list. It also records liveUid and refreshes the
     * statistics ids first. The share row is always added; the other rows need a LiveInfo.
     */
    private void addDetailItems(List<RecyclerItemBinder> items, PodcastDetailInfo detailInfo) {
        LiveInfo info = detailInfo.getInfo();
        liveUid = info != null ? info.getUid() : 0;
        StatisticDataHelper.Companion.getInstance().refreshIds(podcastId, liveUid, info != null ? info.getActivity() : 0);
        StatisticDataHelper.Companion.getInstance().setPstag(source);

        if (info != null && info.getPictures() != null && !detailInfo.getInfo().getPictures().isEmpty()) {
            items.add(new PicBannerItem(detailInfo.getInfo().getPictures(), podcastId, displayMode));
        }
        if (info != null && !TextUtils.isEmpty(info.getVideo())) {
            VideoInfo videoInfo = new VideoInfo(info.getVideo(), podcastId, info.getCweight(), info.getCheight(), pageWidth);
            if (videoHolder == null) {
                videoHolder = new PodcastVideoItem2(videoInfo);
            }
            items.add(videoHolder);
        }
        if (info != null && info.getUid() != 0) {
            items.add(new AuthorInfoItem(userCache.get(liveUid), info.getCt(), this, detailInfo));
        }
        LabelInfo activityInfo = findMatchingLabel(info, detailInfo.getLabelinfos());
        if (info != null && activityInfo != null) {
            items.add(new LabelItem(activityInfo));
        }
        if (info != null &&
                !TextUtils.isEmpty(info.getText())) {
            items.add(new DescInfoItem(info.getTitle(), info.getText()));
        }

        items.add(new ShareInfoItem());

        if (detailInfo.getAd() != null && detailInfo.getAd().size() > 0) {
            PodcastAdItem adItem = new PodcastAdItem(detailInfo.getAd().get(0));
            items.add(adItem);
        }

        // A missing sender list is replaced by an empty one written back into detailInfo, so
        // detailInfo, the sender row and getSendUsers all share one list object.
        sendUsers = detailInfo.getSendusers();
        if (sendUsers == null) {
            sendUsers = new ArrayList<>();
            detailInfo.setSendusers(sendUsers);
        }
        if (info != null) {
            items.add(new SendUserListItem(podcastId, sendUsers, info.getExperience()));
        }
    }

    /**
     * Updates the first sender-list row with liveInfo's experience and rebinds that row only;
     * liveInfo must already be loaded.
     */
    public void updateExperience() {
        int count = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            RecyclerItemBinder binder = recyclerView.getAdapter().getItem(i);
            if (binder instanceof SendUserListItem) {
                ((SendUserListItem) binder).setSendCount(liveInfo.getExperience());
                recyclerView.getAdapter().notifyItemRangeChanged(i, 1);
                break;
            }
        }
    }

    /**
     * Counts CommentItem rows, both parents and children, from fromIndex to the end of the list.
     */
    private int countRepliesFrom(int fromIndex) {
        int count = recyclerView.getAdapter().getItemCount();
        int cn = 0;
        for (int i = fromIndex; i < count; i++) {
            RecyclerItemBinder binder = recyclerView.getAdapter().getItem(i);
            if (binder instanceof CommentItem) {
                cn++;
            }
        }
        return cn;
    }

    /**
     * Returns -1 when the empty-comments placeholder is not in the list.
     */
    private int findEmptyCommentIndex() {
        int itemCount = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerItemBinder binder = recyclerView.getAdapter().getItem(i);
            if (binder instanceof CommentEmptyItem) {
                return i;
            }
        }
        return -1;
    }

    private int findReplyHeaderIndex() {
        int itemCount = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < itemCount; i++) {
            RecyclerItemBinder binder = recyclerView.getAdapter().getItem(i);
            if (binder instanceof CommentNumItem) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The fold row is only added on the last comment page, when isMore is false, and only when
     * liveInfo reports at least one folded comment.
     */
    private void addFoldItem(CommentListInfo commentListInfo,
                             List<RecyclerItemBinder> binders) {
        if (commentListInfo == null) {
            return;
        }

        if (!commentListInfo.isMore()) {
            if (liveInfo.getFoldCommentCount() > 0) {
                CommentFoldItem commentFoldItem = new CommentFoldItem(liveInfo.getFoldCommentCount(), liveInfo.isFold(), this, this);
                binders.add(commentFoldItem);
            }
        }
    }

    /**
     * Returns null when there is no LiveInfo or its activity is 0; otherwise it returns the parsed
     * form of the first label whose activity matches.
     */
    private LabelInfo findMatchingLabel(LiveInfo info, List<LabelInfo> labelInfos) {
        if (null == info || info.getActivity() == 0) {
            return null;
        }

        int count = labelInfos != null ? labelInfos.size() : 0;
        for (int i = 0; i < count; i++) {
            if (labelInfos.get(i).getActivity() == info.getActivity()) {
                return labelInfos.get(i).parse();
            }
        }
        return null;
    }

    /**
     * Stops voice playback and the video, keeping the video's progress; releaseWebCache stops only
     * the voice.
     */
    public void release() {
        VoicePlayer.getInstance().stop();
        if (videoHolder != null) {
            videoHolder.stopAndSaveProgress();
        }
    }

    public void releaseWebCache() {
        // 停止语音播放
        VoicePlayer.getInstance().stop();
    }

    /**
     * Removes the rows after the fold row except the last row in the list, then rebinds the
     * comment section. For example, with 10 rows and the fold row at 5, startPos is 6 and 3 rows
     * (6 to 8) are removed.
     */
    public void removeFooter() {
        int count = recyclerView.getAdapter().getItemCount();
        // Without a fold item nothing is removed
        int startPos = count;
        for (int i = 0; i < count; i++) {
            RecyclerItemBinder binder = recyclerView.getAdapter().getItem(i);
            if (binder instanceof CommentFoldItem) {
                startPos = i + 1;
                break;
            }
        }

        // removeCount can be 0 when only one row follows the fold row, in which case nothing is
        // removed.
        if (startPos < count) {
            int removeCount = count - startPos - 1;
            if (removeCount > 0) {
                recyclerView.getAdapter().removeItems(startPos, removeCount);
            }
        }
        notifyReplyItemsChanged();
    }

    public Activity getActivity() {
        return activity;
    }

    public Map<Long, CommentInfo> getCommentMap() {
        return commentMap;
    }

    public long getLiveUid() {
        return liveUid;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public Podcast getPodcast() {
        return podcast;
    }

    public PodcastUpdateData getUpdateData() {
        return updateData;
    }

    public Map<Long, UserInfo> getUserCache() {
        return userCache;
    }

    public List<SendUserInfo> getSendUsers() {
        return sendUsers;
    }

    /**
     * The empty placeholder is swapped for a header with count 0 first, because updateReplyCount
     * only acts on a CommentNumItem. For example, a placeholder at index 8 becomes a header at 8,
     * the count goes to 1, and the new comment and an empty show-more row are inserted at 9 and
     * 10. The view then rebinds and scrolls to the new comment.
     */
    @Override
    public void onCommentInfo(@Nullable CommentInfo info) {
        int pos = findEmptyCommentIndex();
        if (pos >= 0) {
            recyclerView.getAdapter().removeItem(pos);
            recyclerView.getAdapter().addItemAt(new CommentNumItem(0), pos);
        }
        addUsers(info.getUsers());
        pos = findReplyHeaderIndex() + 1;

        updateReplyCount(1);

        CommentItem itemHolder = new CommentItem(info, false, this);
        List<RecyclerItemBinder> list = new ArrayList<>();
        list.add(itemHolder);
        list.add(new CommentShowMoreItem(info.getCid(), 0, false, this));
        recyclerView.getAdapter().addAllItemsAt(list, pos);
        notifyReplyItemsChanged();
        scrollToPosition(pos);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
