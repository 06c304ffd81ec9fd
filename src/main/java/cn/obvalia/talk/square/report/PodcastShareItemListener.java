/*
 * Handles taps in the podcast share sheet. Item 8 opens the share-card flow for this post, and
 * every other item goes back to the ShareManager.
 */
package cn.obvalia.talk.square.report;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter2;
import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.card.ShareCardTracker;

class PodcastShareItemListener implements ShareDlg.OnShareItemClickListener {

    final PodcastShareImageCallback owner;

    PodcastShareItemListener(PodcastShareImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onShareItemClick(int which, boolean disabled) {
        // Item 8 is handled here and never reaches the ShareManager, so the ShareManager's share
        // callbacks do not fire for it.
        if (8 == which) {
            Podcast.Type type = Podcast.Type.fromValue(owner.liveInfo.getLtype());
            // Only video posts are tracked and shared as video cards; every other type, audio
            // included, counts as a picture post.
            if (type == Podcast.Type.kVideo) {
                ShareCardTracker.trackAllShare("video_dynamic");
            } else {
                ShareCardTracker.trackAllShare("picture_dynamic");
            }
            PodcastDetailPresenter2.shareToCard(type == Podcast.Type.kVideo, owner.liveInfo.getLid(),
                    owner.activity, owner.userData.getName(), owner.userData.getAvatar());
        } else {
            owner.shareManager.onShareItemClick(which, disabled);
        }
    }
}
