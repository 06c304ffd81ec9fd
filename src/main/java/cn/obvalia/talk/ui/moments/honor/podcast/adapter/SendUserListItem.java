/*
 * Binds the gift-sender summary row: a send count, the senders' images, and a tap that opens
 * PodcastSendersActivity for the stored user id. The row is hidden when the count is zero.
 * Otherwise it shows its content with the count and the image list.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.content.Context;
import android.view.View;

import cn.obvalia.talk.ui.moments.honor.podcast.PodcastSendersActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.view.SendUserListLayout;
import cn.obvalia.talk.ui.moments.model.podcast.SendUserInfo;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.Logger2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @Desc 送出礼物的用户列表
 */
public final class SendUserListItem extends RecyclerItemBinder<SendUserListLayout> {

    /**
     * All three fields may be null. bindView and the click handler treat a null count or a null
     * user id as 0.
     */
    @Nullable
    private Long userId;
    @Nullable
    private Long sendCount = 0L;
    @Nullable
    private List<? extends SendUserInfo> sendUserInfos;

    /**
     * The list is stored as given. It only reaches the layout when the count is non-zero at bind
     * time.
     */
    public SendUserListItem(@Nullable Long userId, @Nullable List<? extends SendUserInfo> images, long sendCount) {
        super(SendUserListLayout.class);
        this.userId = userId;
        this.sendUserInfos = images;
        this.sendCount = sendCount;

        Logger2.debug(this.userId + "," + this.sendUserInfos + "," + this.sendCount);
    }

    /**
     * Static accessor used by the anonymous listener below to read this item's userId.
     */
    @Nullable
    public static final Long getUserId(SendUserListItem sendUserListItem) {
        return sendUserListItem.userId;
    }

    @Override
    public void bindView(@Nullable SendUserListLayout itemHolder, int pos, int type) {
        if (itemHolder != null) {
            itemHolder.setListener(new SendUserListLayout.SendListListener() {
                @Override
                public void onClick(@Nullable View view) {
                    // A null view passes a null context to PodcastSendersActivity.start, and a
                    // null userId is passed as 0.
                    Context context = view != null ? view.getContext() : null;
                    PodcastSendersActivity.start(context, getUserId(SendUserListItem.this) != null ? getUserId(SendUserListItem.this) : 0);
                }
            });

            // For example, a count of 0 sets the layout to GONE and skips the images. A count of 5
            // calls showContent and passes 5 and the stored list.
            if ((sendCount != null? sendCount : 0) == 0) {
                itemHolder.setVisibility(View.GONE);
            } else {
                itemHolder.showContent();
                itemHolder.setSendCount((sendCount != null? sendCount : 0));
                itemHolder.setSendUserImages(this.sendUserInfos);
            }
        }
    }

    /**
     * Only stores the count. The row shows it after the next bindView.
     */
    public final void setSendCount(long count) {
        this.sendCount = count;
    }

}
