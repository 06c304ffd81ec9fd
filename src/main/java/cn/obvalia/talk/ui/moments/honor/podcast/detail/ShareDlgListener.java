/*
 * Routes share sheet item clicks for a post. Item id 8 records a card share under the video or
 * picture scene and hands the post to PodcastDetailPresenter2.shareToCard; every other id is
 * passed back to the owning ShareManager.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.card.ShareCardTracker;

class ShareDlgListener implements ShareDlg.OnShareItemClickListener {
    final PodcastShareCallback owner;

    ShareDlgListener(PodcastShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShareItemClick(int id, boolean shareSucceed) {
        // The scene is video_dynamic only for video posts; audio and other types count as
        // picture_dynamic.
        if (8 == id) {
            Podcast.Type type = Podcast.Type.fromValue(owner.liveInfo.getLtype());
            if (type == Podcast.Type.kVideo) {
                ShareCardTracker.trackAllShare("video_dynamic");
            } else {
                ShareCardTracker.trackAllShare("picture_dynamic");
            }
            PodcastDetailPresenter2.shareToCard(type == Podcast.Type.kVideo, owner.liveInfo.getLid()
                    , owner.activity, owner.userInfo.getName(), owner.userInfo.getAvatar());
        } else {
            owner.shareManager.onShareItemClick(id, shareSucceed);
        }
    }
}
