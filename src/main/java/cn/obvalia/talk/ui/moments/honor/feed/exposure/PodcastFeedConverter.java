/*
 * Converts a podcast list response into FeedItem objects for the feed binders, joining each post
 * to its author. Users are first indexed by id. Then each post yields one FeedItem with new live
 * and user data, in the same order as the response items.
 */
package cn.obvalia.talk.ui.moments.honor.feed.exposure;

import cn.obvalia.talk.ui.moments.model.feed.FeedItem;
import cn.obvalia.talk.ui.moments.model.feed.FeedLiveData;
import cn.obvalia.talk.ui.moments.model.feed.FeedUserData;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfoPicture;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PodcastFeedConverter {

    /**
     * data itself must be non-null. A null item or user list counts as empty, so the result can be
     * an empty list but never null.
     */
    public static List<FeedItem> toFeedItems(PodcastListInfo data){
        List<FeedItem> feedItems = new ArrayList<>();
        List<LiveInfo> liveInfos = data.getItems();
        List<UserInfo> userInfos = data.getUsers();
        // If two users share an id, the later one in the list replaces the earlier one.
        Map<Long,UserInfo> userInfoMap = new HashMap<>();
        int userListCount = userInfos != null ? userInfos.size() : 0;
        for (int i = 0; i < userListCount; i ++) {
            UserInfo userInfo = userInfos.get(i);
            userInfoMap.put(userInfo.getId(),userInfo);
        }
        int liveInfoCount = liveInfos != null ? liveInfos.size() : 0;
        for (int i = 0; i < liveInfoCount; i++) {
            LiveInfo liveInfo = liveInfos.get(i);
            FeedItem feedItem = new FeedItem();
            FeedLiveData feedLiveData = new FeedLiveData();
            FeedUserData feedUserData = new FeedUserData();
            feedItem.setLtype(liveInfo.getLtype());
            feedItem.setLive_data(feedLiveData);
            feedItem.setUser_data(feedUserData);
            // A post whose author is missing from the user list still gets a FeedUserData, left
            // empty, so the binder's null check on user data passes.
            UserInfo userInfo = userInfoMap.get(liveInfo.getUid());
            if (userInfo != null) {
                feedUserData.setAvatar(userInfo.getAvatar());
                feedUserData.setName(userInfo.getName());
                feedUserData.setUid(userInfo.getId());
            }
            feedLiveData.setLike_cnt(liveInfo.getLikecn());
            feedLiveData.setIs_like(liveInfo.getIslike());
            feedLiveData.setContent(liveInfo.getText());
            feedLiveData.setCover(liveInfo.getCover());
            feedLiveData.setLid(liveInfo.getLid());
            feedLiveData.setCover_h(liveInfo.getCheight());
            feedLiveData.setCover_w(liveInfo.getCweight());
            feedLiveData.setTitle(liveInfo.getTitle());
            feedLiveData.setVideo_cover(liveInfo.getWebpvideo());
            // Posts of ltype 3 use their first picture's tiny image as the cover, and keep the
            // cover set above when there are no pictures. Every other type keeps the post's own
            // cover.
            if (liveInfo.getLtype() == 3) {
                List<LiveInfoPicture> pictures = liveInfo.getPictures();
                if (pictures != null && pictures.size() > 0) {
                    feedLiveData.setCover(pictures.get(0).getTiny());
                }
            } else {
                feedLiveData.setCover(liveInfo.getCover());
            }
            feedItems.add(feedItem);
        }
        return feedItems;
    }
}
