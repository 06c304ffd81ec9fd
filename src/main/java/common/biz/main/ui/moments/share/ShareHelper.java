package common.biz.main.ui.moments.share;

import android.text.TextUtils;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastShareHelper;
import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.share.ShareManager;

import account.AccountManager;

/**
 * Fills a ShareManager with a podcast's share content: the author's post announced under the app's
 * name, the post title (its content when the title is empty), its audio, the default post link and
 * the author's avatar. No thumbnail is loaded here; the sheet uses the avatar URL.
 */
public class ShareHelper {

    public static void setShareContent(ShareManager shareManager, String appName, Podcast podcast) {
        String author = podcast.memberInfo().name();
        String shareTitle = author + "在" + appName + "发布新动态啦！";
        String title = podcast.title();
        if (TextUtils.isEmpty(title)) {
            title = podcast.content();
        }
        // Default link: id is the podcast id, src is fixed at 4, uid is the current account, as in
        // PodcastShareHelper.sharePodcast.
        String url = String.format(PodcastShareHelper.getShareUrl(), podcast.podcastId(), 4,
                AccountManager.getInstance().getUid());
        shareManager.setShareContentWithMediaUrl(shareTitle, title, podcast.audio(), url, null,
                podcast.memberInfo().avatarStr());
    }

    /**
     * Opens the share sheet for a podcast's page, filled as setShareContent does under appName.
     */
    public static void sharePodcastPage(ShareManager shareManager, String appName, Podcast podcast) {
        setShareContent(shareManager, appName, podcast);
        shareManager.showShareSheet("", false);
    }

    /**
     * Opens the share sheet for the image already set on shareManager (setImagePath, setThumb).
     */
    public static void shareImage(ShareManager shareManager) {
        shareManager.showShareSheet("", false);
    }
}
