/*
 * Turns each share tap from ShareInfoLayout into a kSharePodcast EventMessage on the default
 * EventBus. The message is tagged with the target channel: class, WeChat or WeChat Moments. None
 * of the three callbacks reads its view argument.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter;

import android.view.View;

import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.podcast.view.ShareInfoLayout;

import com.alvevel.business.share.card.ShareCardTracker;
import com.obvalia.utils.EventMessage;

import com.alvevel.business.share.ShareConfig;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.Nullable;

/**
 * @Desc 分享回调
 */
public final class ShareListener implements ShareInfoLayout.ShareListener {

    /**
     * Package-private, so only classes in this package, such as ShareInfoItem, can create it.
     */
    ShareListener() {
    }

    @Override
    public void onShareClass(@Nullable View view) {
        // Only the class channel calls the share tracker before posting. The two WeChat channels
        // post without tracking.
        ShareCardTracker.trackSquareContentShare();
        EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
        eventMessage.setChannel(ShareConfig.ShareChannel.kClass);
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onShareWechat(@Nullable View view) {
        EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
        eventMessage.setChannel(ShareConfig.ShareChannel.kWeiXin);
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onShareWechatMoments(@Nullable View view) {
        EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
        eventMessage.setChannel(ShareConfig.ShareChannel.kWeiXinCircle);
        EventBus.getDefault().post(eventMessage);
    }
}
