package lib.business.moments.square.share.launcher;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.obvalia.talk.square.report.SquareShareHelper;
import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.share.ShareManager;

import account.AccountManager;
import app.image.ImageService;
import app.image.UniversalImageLoader;
import app.picture.UserInfo2;

/**
 * Opens the share sheet for a square post once its content is filled in. The author's avatar is
 * loaded first and serves as the thumbnail; the sheet opens even when that load fails.
 */
public class ShareLauncher {

    /**
     * The shared link is the boke page of the post (src 4, current uid). The media URL is the
     * video for a video post and the audio otherwise. An empty post title falls back to its text.
     */
    public static void show(final ShareManager shareManager, final String sheetTitle, final Podcast podcast) {
        final UserInfo2 author = podcast.memberInfo();
        final String avatar = author != null ? author.avatarStr() : null;
        UniversalImageLoader.getInstance().loadImage(avatar, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean succ, Bitmap loadedImage, String url) {
                String description = podcast.title();
                if (TextUtils.isEmpty(description)) {
                    description = podcast.content();
                }
                String title = (author != null ? author.name() : "") + "在广场发布新动态啦！";
                String mediaUrl = podcast.getType() == Podcast.Type.kVideo ? podcast.getVideoUrl() : podcast.audio();
                String sharedUrl = String.format(SquareShareHelper.getBokeShareUrl(), podcast.podcastId(), 4,
                        AccountManager.getInstance().getUid());
                shareManager.setShareContentWithMediaUrl(title, description, mediaUrl, sharedUrl,
                        succ ? loadedImage : null, avatar);
                shareManager.showShareSheet(sheetTitle, false);
            }
        });
    }
}
