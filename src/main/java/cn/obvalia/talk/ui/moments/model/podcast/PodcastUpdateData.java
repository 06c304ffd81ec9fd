/*
 * Carries a snapshot of one podcast's like, comment and follow state over EventBus. newInstance
 * copies the state out of a podcast LiveInfo, and sendUpdateEvent posts it wrapped in an
 * EventMessage tagged kUpdatePodcast. Each receiver passes the message to the update overload for
 * its own model, which copies the fields that model holds. The update methods do not compare
 * podcastId with the target's id, so a receiver must match ids itself before calling them.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.model.feed.FeedLiveData;

import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import de.greenrobot.event.EventBus;

public class PodcastUpdateData {
    private boolean isLiked;
    private boolean isFollowed;
    private boolean isSend;
    private int likeCount;
    private int commentCount;
    private int playPosition;
    private long podcastId;

    public PodcastUpdateData(long podcastId) {
        this.podcastId = podcastId;
    }

    /**
     * liveInfo must not be null, because it is dereferenced at once. For example, an entry with
     * lid 42, likecn 5, islike true and replycn 3 yields data with those same values plus its
     * follow flag, while isSend stays false.
     */
    public static PodcastUpdateData newInstance(LiveInfo liveInfo) {
        PodcastUpdateData data = new PodcastUpdateData(liveInfo.getLid());
        data.setPodcastId(liveInfo.getLid());
        data.setLikeCount(liveInfo.getLikecn());
        data.setIsLiked(liveInfo.getIslike());
        data.setCommentCount(liveInfo.getReplycn());
        Logger2.log("uuuutttt1:" + liveInfo.getIsfollow());
        data.setFollowed(liveInfo.getIsfollow());
        return data;
    }

    /**
     * Posts on the default EventBus. The update overloads below accept the message only because of
     * its kUpdatePodcast tag.
     */
    public static void sendUpdateEvent(PodcastUpdateData data) {
        EventMessage eventMessage = new EventMessage(PodcastEvent.kUpdatePodcast);
        eventMessage.setData(data);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Does nothing when either argument is null, the event type differs, or the data is not a
     * PodcastUpdateData. It copies like state, like count and comment count, but unlike the square
     * overload it leaves the follow flag untouched.
     */
    public static void update(cn.obvalia.talk.ui.moments.model.podcast.LiveInfo podcast, EventMessage message) {
        if (podcast != null && message != null && message.getEventType() == PodcastEvent.kUpdatePodcast) {
            Object object = message.getData();
            if (object instanceof PodcastUpdateData) {
                PodcastUpdateData data = (PodcastUpdateData) object;
                podcast.setIslike(data.getIsLiked());
                podcast.setLikecn(data.getLikeCount());
                podcast.setReplycn(data.getCommentCount());
            }
        }
    }

    /**
     * Uses the same guards as the podcast overload and additionally copies the follow flag, so
     * only square entries pick up follow changes from an event.
     */
    public static void update(cn.obvalia.talk.ui.moments.model.square.LiveInfo podcast, EventMessage message) {
        if (podcast != null && message != null && message.getEventType() == PodcastEvent.kUpdatePodcast) {
            Object object = message.getData();
            if (object instanceof PodcastUpdateData) {
                PodcastUpdateData data = (PodcastUpdateData) object;
                podcast.setIslike(data.getIsLiked());
                podcast.setLikecn(data.getLikeCount());
                podcast.setReplycn(data.getCommentCount());
                Logger2.log("uuuutttt2:" + data.isFollowed());
                podcast.setIsfollow(data.isFollowed());
            }
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public long getPodcastId() {
        return podcastId;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPodcastId(long podcastId) {
        this.podcastId = podcastId;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    /**
     * Copies only the like flag and the like count; the comment count and follow state are not
     * written to FeedLiveData here. The guards match the other overloads.
     */
    public static void update(FeedLiveData podcast, EventMessage message) {
        if (podcast != null && message != null && message.getEventType() == PodcastEvent.kUpdatePodcast) {
            Object object = message.getData();
            if (object instanceof PodcastUpdateData) {
                PodcastUpdateData data = (PodcastUpdateData) object;
                podcast.setIs_like(data.getIsLiked());
                podcast.setLike_cnt(data.getLikeCount());
            }
        }
    }

}
