/*
 * Shows one podcast comment or reply as a list row and handles all taps on it: opening the
 * author's page, playing audio, liking, replying, and a long-press menu with delete, report, fold
 * or unfold. It keeps a reference to the host presenter, which holds the shared user cache, the
 * comment map, the reply counter and loading state. bindView must run first, because it stores the
 * bound view and the adapter position that the click handlers and list edits rely on. Each server
 * call updates the row or the surrounding list only in its success callback. Most actions also
 * send analytics events.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CommentGuideHelper;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastAudioPlayer;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter;
import cn.obvalia.talk.ui.moments.honor.podcast.view.CommentView;
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.widget.ClickCallback;
import cn.obvalia.talk.ui.widget.FoldCommentDialog;
import cn.obvalia.talk.ui.widget.ReportReasonDialog;
import cn.obvalia.talk.ui.widget.comment.CommentInputLayout;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import app.notice.tracking.FeedbackTracker;
import account.AccountManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem extends RecyclerItemBinder<CommentView> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The bound view and adapter position are overwritten on every bindView, so clicks and list
     * edits always act on the most recent binding.
     */
    private CommentInfo comment;
    private CommentView view;
    private int position;
    private boolean isSecond;

    /**
     * Shared with the host and with other items; a missing uid leaves the name and avatar blank
     * instead of failing.
     */
    private Map<Long, UserInfo> userMap;
    private PodcastAudioPlayer audioPlayer;
    /**
     * Local copies of the like state and count, seeded from the comment, so toggles survive
     * rebinding without changing the model object.
     */
    private boolean liked;
    private int likeCount;
    private PodcastDetailPresenter host;

    public CommentItem(CommentInfo comment, boolean isSecond, PodcastDetailPresenter host) {
        super(CommentView.class);
        this.comment = comment;
        this.isSecond = isSecond;
        this.userMap = host.getUserCache();
        this.host = host;
        liked = comment.isIslike();
        likeCount = comment.getLikecn();
        // Registering the cid in the host's map is what lets CommentShowMoreItem skip replies that
        // are already in the list, such as ones the user just posted.
        host.getCommentMap().put(comment.getCid(), comment);
    }

    public CommentInfo getComment() {
        return comment;
    }

    public boolean isSecondComment() {
        return isSecond;
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares the clicked view by identity with the children of the bound view. Any
        // other click, meaning the row itself, falls through to the reply branch at the end.
        if (view == this.view.getImgHead()) {
            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击评论楼主头像", buildLikeParams());
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/page").withLong("userId", comment.getUid()).navigation(host.getActivity());
        } else if (view == this.view.getVgAudio()) {
            if (audioPlayer != null) {
                audioPlayer.togglePlay();
                ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击语音评论", buildCommentParams());
            }
        } else if (view == this.view.getImgLike() || view == this.view.getLikeNumView()) {
            Map<String, String> params = buildCommentParams();
            // The aid and the tag depend on the state before the toggle: one pair is used when
            // liking, the other when unliking.
            params.put("aid", !liked ? "2101" : "2152");
            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", !liked ? "点击赞评论" : "点击取消赞评论", params);
            try {
                // The second tracker event is sent only when the host has a non-empty source. A
                // JSON error here is only printed and does not stop the like request.
                if (!TextUtils.isEmpty(host.getSource())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("event", "Post_report");
                    jsonObject.put("tag", liked ? "点击取消赞评论" : "点击赞评论");
                    jsonObject.put("pstag", host.getSource());
                    jsonObject.put("aid", liked ? "2152" : "2101");
                    putCommentParams(jsonObject);
                    FeedbackTracker.INSTANCE.reportClick(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request asks for the opposite of the current state. The callback applies the
            // state the server returns and shifts the count by one, so a comment with 5 likes that
            // is liked shows 6, and unliking it then shows 5 again.
            MomentsApi.sendLike(comment.getCid(), 1, !liked, new MomentsApi.LikeCallback() {
                @Override
                public void onLikeSent(boolean isLike) {
                    liked = isLike;
                    likeCount += isLike ? 1 : -1;
                    CommentItem.this.view.setLike(liked);
                    CommentItem.this.view.setLikeNum(likeCount);
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", isLike ? "赞评论成功" : "取消赞评论成功", buildCommentParams());
                }

                @Override
                public void onError(String message) {
                    ToastManager.showShort(message);
                }
            });
        } else if (comment.getFoldType() != 2 && comment.getFoldType() != 3) {
            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击回复评论", buildCommentParams());
            host.replyToComment(comment, new CommentInputLayout.OnNewCommentListener() {
                @Override
                public void onCommentInfo(@Nullable CommentInfo commentInfo) {
                    // The new reply is always a second-level item. It is inserted directly under
                    // the top-level comment, even when the reply was made from another reply: if
                    // the parent is at 7, it goes to 8 and the list scrolls to 5.
                    CommentItem item = new CommentItem(commentInfo, true, host);
                    int offset = findParentPosition() + 1;
                    host.updateReplyCount(1);
                    holder.addItemAt(item, offset);
                    host.notifyReplyItemsChanged();
                    host.scrollToPosition(offset - 3);
                    CommentGuideHelper.markGuideShown();
                }
            });
        }
    }

    /**
     * When the current account owns the post (host live uid), it gets fold and unfold options on
     * top-level comments. Otherwise, and for replies, the menu offers only delete for the user's
     * own comment and report for others. The press is always consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        FoldCommentDialog dialog = new FoldCommentDialog();
        if (host.getLiveUid() == AccountManager.getInstance().getUid()) {
            // Even for the post owner, replies are never folded; only delete or report is offered.
            if (isSecond) {
                if (comment.getUid() == AccountManager.getInstance().getUid()) {
                    dialog.onDeleteClick(() -> deleteComment());
                    dialog.show(host.getActivity());
                } else {
                    dialog.onReportClick(() -> reportComment());
                    dialog.show(host.getActivity());
                }
            } else {
                if (comment.getUid() == AccountManager.getInstance().getUid()) {
                    // Fold types 0 and 1 both show the fold button, but only type 0 actually
                    // folds. Type 1 shows a refusal toast, and the tap is reported in both cases.
                    if (comment.getFoldType() == 0 || comment.getFoldType() == 1) {
                        dialog.onDeleteClick(new ClickCallback() {
                            @Override
                            public void onClick() {
                                deleteComment();
                            }
                        });
                        dialog.onFoldClick(() -> {
                            if (comment.getFoldType() == 0) {
                                foldComment();
                            }else if (comment.getFoldType() == 1) {
                                ToastManager.showShort("不能折叠这条评论");
                            }
                            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击折叠按钮", buildPostParams());
                        });
                        dialog.show(host.getActivity());
                    } else if (comment.getFoldType() == 3 || comment.getFoldType() == 2) {
                        dialog.onDeleteClick(new ClickCallback() {
                            @Override
                            public void onClick() {
                                deleteComment();
                            }
                        });
                        dialog.onUnFoldClick(() -> {
                            unfoldComment();
                            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击取消折叠按钮", buildPostParams());
                        });
                        dialog.show(host.getActivity());
                    } else {
                        dialog.onDeleteClick(new ClickCallback() {
                            @Override
                            public void onClick() {
                                deleteComment();
                            }
                        });
                        dialog.show(host.getActivity());
                    }
                } else {
                    if (comment.getFoldType() == 0 || comment.getFoldType() == 1) {
                        dialog.onReportClick(() -> reportComment());
                        dialog.onFoldClick(() -> {
                            if (comment.getFoldType() == 0) {
                                foldComment();
                            } else if (comment.getFoldType() == 1) {
                                ToastManager.showShort("不能折叠这条评论");
                            }
                            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击折叠按钮", buildPostParams());
                        });
                        dialog.show(host.getActivity());
                    } else if (comment.getFoldType() == 3 || comment.getFoldType() == 2) {
                        dialog.onReportClick(() -> reportComment());
                        dialog.onUnFoldClick(() -> {
                            unfoldComment();
                            ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击取消折叠按钮", buildPostParams());
                        });
                        dialog.show(host.getActivity());
                    } else {
                        dialog.onReportClick(() -> reportComment());
                        dialog.show(host.getActivity());
                    }
                }
            }
        } else if (comment.getUid() == AccountManager.getInstance().getUid()) {
            dialog.onDeleteClick(() -> deleteComment());
            dialog.show(host.getActivity());
        } else {
            dialog.onReportClick(() -> reportComment());
            dialog.show(host.getActivity());
        }
        return true;
    }

    /**
     * Holds only the post id, and only when live info is loaded; otherwise the map is empty.
     */
    private Map<String, String> buildPostParams() {
        Map<String, String> map = new HashMap<>(1);
        if (host.getLiveInfo() != null) {
            map.put("lid", "" + host.getLiveInfo().getLid());
        }
        return map;
    }

    private Map<String, String> buildCommentParams() {
        Map<String, String> map = new HashMap<>();
        map.put("commentId", (comment.getCid()) + "");
        if (host.getLiveInfo() != null) {
            map.put("postId", (host.getLiveInfo().getLid()) + "");
        }
        return map;
    }

    /**
     * host.getLiveInfo() is dereferenced without a check, so live info must already be loaded. The
     * loading indicator is cleared on both success and error.
     */
    private void deleteComment() {
        host.showLoading(true);
        MomentsApi.deleteReply(
                host.getLiveInfo().getLid(),
                comment.getCid(),
                new MomentsApi.DeleteReplyCallback() {
                    @Override
                    public void onDeleted() {
                        // A reply removes only its own row and adjusts the reply counter and the
                        // paging offset of the following show-more item. A top-level comment
                        // removes its whole block.
                        if (isSecond) {
                            host.updateReplyCount(-1);
                            // The next show-more page is fetched from the stored offset, and one
                            // fewer reply is now in the list, so the offset is moved back by one.
                            addShowMoreOffset(-1);
                            holder.removeItem(position);
                            host.notifyReplyItemsChanged();
                        } else {
                            removeCommentItems();
                        }
                        host.showLoading(false);
                    }

                    @Override
                    public void onError(String message) {
                        ToastManager.showShort(message);
                        host.showLoading(false);
                    }
                }
        );
    }

    // removes this comment together with the reply items following it and one more item
    private void removeCommentItems() {
        // Example: a comment at position 10 followed by two CommentItem rows gives 1 + 2 + 1 = 4
        // rows removed (10 to 13), and the reply count goes down by 3.
        int itemCount = 1 + countFollowingReplies() + 1;
        host.updateReplyCount(-1 * (itemCount - 1));
        int from = position;
        if (getComment().getFoldType() != 0) {
            getComment().getFoldType();
        }
        holder.removeItems(from, itemCount);
        host.notifyReplyItemsChanged();
    }

    /**
     * Uses MomentsApi.foldComment and posts kFoldComment with FALSE; foldComment below uses
     * foldCommentAlt with TRUE. In both, the comment's block leaves the list on success.
     */
    private void unfoldComment() {
        host.showLoading(true);
        MomentsApi.foldComment(host.getLiveInfo().getLid(), comment.getCid(), new MomentsApi.FoldCallback() {
            @Override
            public void onFolded() {
                // Subscribers to kFoldComment tell unfold from fold only by this Boolean payload.
                EventMessage message = new EventMessage(PodcastEvent.kFoldComment);
                message.setData(Boolean.FALSE);
                EventBus.getDefault().post(message);
                removeCommentItems();
                ToastManager.showShort("取消折叠成功");
                host.showLoading(false);
            }

            @Override
            public void onError(String message) {
                ToastManager.showShort(message);
                host.showLoading(false);
            }
        });
    }

    /**
     * The analytics event is logged when the report dialog opens, not when a report is submitted.
     */
    private void reportComment() {
        ReportReasonDialog dialog = new ReportReasonDialog(host.getActivity(), comment.getCid(), false);
        dialog.show();
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "长按举报评论", buildCommentParams());
    }

    private void foldComment() {
        host.showLoading(true);
        MomentsApi.foldCommentAlt(host.getLiveInfo().getLid(), comment.getCid(), new MomentsApi.FoldAltCallback() {
            @Override
            public void onFolded() {
                EventMessage message = new EventMessage(PodcastEvent.kFoldComment);
                message.setData(Boolean.TRUE);
                EventBus.getDefault().post(message);
                removeCommentItems();
                ToastManager.showShort("折叠成功");
                host.showLoading(false);
            }

            @Override
            public void onError(String message) {
                // Unlike the other callbacks, the error here shows a fixed message and ignores the
                // server's text.
                ToastManager.showShort("折叠失败");
                host.showLoading(false);
            }
        });
    }

    /**
     * Counts consecutive CommentItem rows after this one, second-level or not, and stops at the
     * end of the list or at the first row of another type.
     */
    private int countFollowingReplies() {
        int count = 0;
        for (int i = position + 1; i > 0; i++) {
            if (i >= holder.getItemCount()) {
                return count;
            }
            RecyclerItemBinder binder = holder.getItem(i);
            if (!(binder instanceof CommentItem)) {
                return count;
            }
            count++;
        }
        return count;
    }

    /**
     * For a reply, walks backward to the nearest top-level CommentItem. The loop stops before
     * index 0, so a parent there is never found; in that case, or when no parent exists, the
     * reply's own position is returned.
     */
    private int findParentPosition() {
        if (!isSecond) {
            return position;
        } else {
            for (int i = position - 1; i > 0; i--) {
                RecyclerItemBinder binder = holder.getItem(i);
                if (binder instanceof CommentItem && !((CommentItem) binder).isSecondComment()) {
                    return i;
                }
            }
            return position;
        }
    }

    private Map<String, String> buildLikeParams() {
        Map<String, String> map = new HashMap<>(3);
        map.put("commentId", (comment.getCid()) + "");
        if (host.getLiveInfo() != null) {
            map.put("postId", (host.getLiveInfo().getLid()) + "");
        }
        map.put("commentatorUserId", (comment.getUid()) + "");
        return map;
    }

    private void putCommentParams(JSONObject jsonObject) {
        try {
            jsonObject.put("commentId", (comment.getCid()) + "");
            if (host.getLiveInfo() != null) {
                jsonObject.put("postId", (host.getLiveInfo().getLid()) + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView(CommentView view, int position, int type) {
        // Position and view are saved for the click handlers. Listeners are re-attached on every
        // bind because the view may be recycled from another row.
        this.position = position;
        this.view = view;
        view.setIsSecondComment(isSecond);
        view.setLike(liked);
        view.setIpRegion(comment.getRegion());
        view.setLikeNum(likeCount);
        view.setIsAuthor(comment.getUid() == host.getLiveUid());
        view.setIsAuthorLike(comment.isIslikebyauthor());
        view.setTime(comment.getCt());
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.view.getVgAudio().setOnClickListener(this);
        this.view.getImgHead().setOnClickListener(this);
        this.view.getImgLike().setOnClickListener(this);
        this.view.getLikeNumView().setOnClickListener(this);
        view.setCommentId(comment.getCid());
        // The audio player is created once per item, on the first bind with audio. Later binds
        // only attach it to the current audio icon.
        if (!TextUtils.isEmpty(comment.getAudio()) && audioPlayer == null) {
            audioPlayer = new PodcastAudioPlayer(comment.getAudio());
        }
        if (audioPlayer != null) {
            audioPlayer.bindView(view.getImgAudio());
        }

        UserInfo user = userMap.get(comment.getUid());
        if (user != null) {
            view.setName(user.getName());
            view.setHeadImg(user.getAvatar());
            view.setPendant(user.getPendanturl());
            view.setVipBizType(user.getVipbiztype());
            view.setLvInfoUI(user.getLvInfo());
        } else {
            // Clearing the fields stops a recycled view from showing the previous row's user when
            // this uid is not cached.
            view.setName("");
            view.setHeadImg("");
            view.setPendant("");
            view.setVipBizType(0);
        }

        // Top-level comments, and replies whose father cid equals the origin cid (direct replies),
        // show plain content. Deeper replies show the replied user's name. In both cases text wins
        // over audio, and empty text with no audio clears the content.
        if (comment.getFathercid() == comment.getOrigincid() || !isSecond) {
            if (!TextUtils.isEmpty(comment.getText())) {
                view.setContentText(comment.getText());
            } else if (!TextUtils.isEmpty(comment.getAudio())) {
                view.setContentAudio(comment.getAudiolen());
            } else {
                view.setContentText("");
            }
        } else if (isSecond) {
            user = userMap.get(comment.getReplied());
            String name = user != null ? user.getName() : "";
            if (!TextUtils.isEmpty(comment.getText())) {
                view.setReplyContent(comment.getText(), name);
            } else if (!TextUtils.isEmpty(comment.getAudio())) {
                view.setAudioContent(name, comment.getAudiolen());
            } else {
                view.setContentText("");
            }
        }
    }

    /**
     * Only the first CommentShowMoreItem after this row is adjusted; if there is none, nothing
     * changes.
     */
    private void addShowMoreOffset(int offset) {
        int count = holder.getItemCount();
        for (int i = position + 1; i < count; i++) {
            RecyclerItemBinder binder = holder.getItem(i);
            if (binder instanceof CommentShowMoreItem) {
                ((CommentShowMoreItem) binder).addOffset(offset);
                return;
            }
        }
    }
}
