/*
 * Loads more replies under a top-level comment, one page at a time, from the server. A click
 * fetches the page at the stored offset. buildSubItems turns the reply data into CommentItem rows,
 * updates the offset and more-flag from the response, and adds the returned users to the host
 * cache. The new rows are inserted at this item's own position, so they appear above it and push
 * the show-more row down. CommentItem lowers the offset with addOffset when a loaded reply is
 * deleted.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.view.View;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter;
import cn.obvalia.talk.ui.moments.honor.podcast.view.CommentShowMoreView;
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.SecondCommentInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.obvalia.utils.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentShowMoreItem extends RecyclerItemBinder<CommentShowMoreView> implements View.OnClickListener {
    private long parentCid;
    /**
     * The paging cursor sent to the server. It is replaced by each response and adjusted by
     * addOffset.
     */
    private int offset;
    private boolean hasMore;
    private PodcastDetailPresenter host;
    private int position;

    public CommentShowMoreItem(long parentCid, int offset, boolean hasMore, PodcastDetailPresenter host) {
        super(CommentShowMoreView.class);
        this.parentCid = parentCid;
        this.offset = offset;
        this.hasMore = hasMore;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> map = new HashMap<>(2);
        map.put("commentId", parentCid + "");
        // Assumes live info is loaded; a null value would throw before any request is made.
        map.put("postId", host.getLiveInfo().getLid() + "");
        ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击展开评论", map);
        host.showLoading(true);
        MomentsApi.fetchSecondCommentList(
                parentCid,
                offset,
                new MomentsApi.SecondCommentCallback() {
                    @Override
                    public void onSecondCommentsLoaded(SecondCommentInfo info) {
                        // Inserting at position places the replies just above this row, which then
                        // moves down by the number of rows added.
                        List<RecyclerItemBinder> items = buildSubItems(info);
                        if (items != null && items.size() > 0) {
                            holder.addAllItemsAt(items, position);
                            host.notifyReplyItemsChanged();
                            host.showLoading(false);
                        } else if (hasMore) {
                            MomentsApi.fetchSecondCommentList(
                                    parentCid,
                                    offset,
                                    new MomentsApi.SecondCommentCallback() {
                                        @Override
                                        public void onSecondCommentsLoaded(SecondCommentInfo info) {
                                            List<RecyclerItemBinder> items = buildSubItems(info);
                                            if (items != null && items.size() > 0) {
                                                holder.addAllItemsAt(items, position);
                                                host.notifyReplyItemsChanged();
                                            } else {
                                                // A second empty page hides the button by clearing
                                                // hasMore and rebinding the row.
                                                hasMore = false;
                                                holder.notifyItemChanged(position);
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
                        } else {
                            // Nothing new and no more pages: the row is rebound so it picks up the
                            // hasMore value that buildSubItems just set.
                            host.showLoading(false);
                            holder.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastManager.showShort(message);
                        host.showLoading(false);
                    }
                }
        );
    }

    /**
     * Returns null only for a null response; a page with no items gives an empty list. offset and
     * hasMore are updated before filtering, so the cursor moves past skipped duplicates too.
     */
    private List<RecyclerItemBinder> buildSubItems(SecondCommentInfo info) {
        if (info == null) {
            return null;
        }
        offset = info.getOffset();
        hasMore = info.isMore();
        List<RecyclerItemBinder> binders = new ArrayList<>();
        List<CommentInfo> items = info.getItems();
        int count = items != null ? items.size() : 0;
        for (int i = 0; i < count; i++) {
            CommentInfo comment = items.get(i);
            // Any cid already registered in the host's comment map is skipped. Each CommentItem
            // created here adds its own cid to that map.
            if (!host.getCommentMap().containsKey(comment.getCid())) {
                binders.add(new CommentItem(comment, true, host));
            }
        }
        host.addUsers(info.getUsers());
        return binders;
    }

    @Override
    public void bindView(CommentShowMoreView view, int position, int type) {
        view.setTvMoreOnClickListener(this);
        view.setTvMoreVisible(hasMore);
        this.position = position;
    }

    public void addOffset(int offset) {
        this.offset += offset;
    }
}
