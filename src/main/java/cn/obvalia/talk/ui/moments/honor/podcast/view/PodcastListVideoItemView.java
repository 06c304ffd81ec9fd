/*
 * Adds an inline video player to the post card. It fills a view stub after the base layout is
 * inflated and sizes the video from the post's stored dimensions. It answers the VideoPlayable
 * calls (play, pause, size and window location) by forwarding them to the video layout. When
 * opening the detail screen it passes the current playback position.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;

import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import h.c.a.video.helper.VideoPlayable;
import app.analytics.ReportUtils;
import app.drawable.ViewIds;
import app.util.DeviceUtils;

public class PodcastListVideoItemView extends PodcastListItemView implements VideoPlayable {
    private PodcastCardVideoLayout videoLayout;
    //视频最大高度
    private int maxVideoHeight;
    protected int screenWidth;

    public PodcastListVideoItemView(Context context) {
        this(context, null);
    }

    public PodcastListVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The base constructor must already have inflated the layout that holds the stub. Making the
     * stub visible inflates it, and the video layout is then found by its own id.
     */
    public PodcastListVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewStub stub = (ViewStub) findViewById(ViewIds.videoLayoutStub);
        stub.setVisibility(VISIBLE);
        videoLayout = (PodcastCardVideoLayout) findViewById(ViewIds.videoLayout);
        screenWidth = DeviceUtils.getLongSide(context);
        maxVideoHeight = (int) (screenWidth / aspectRatio);
    }

    @Override
    public int getVideoHeight() {
        return videoLayout.getHeight();
    }

    public int getVideoWidth() {
        return videoLayout.getWidth();
    }

    @Override
    public void getLocation(int[] location) {
        videoLayout.getLocationInWindow(location);
    }

    @Override
    public void pause() {
        videoLayout.pausePlayback();
    }

    /**
     * Passes the video's playback position and a banner page of 0.
     */
    @Override
    protected void openDetail(boolean focusOnComment) {
        if (liveInfo != null) {
            PodcastDetailActivity.startWithOptions(getContext(), liveInfo.getLid(), focusOnComment, videoLayout.getCurrentPosition(), 0);
            ReportUtils.reportTaggedDefault(umReportId, "进入帖子详情页");
            reportCardClick();
        }
    }

    /**
     * Scales height by screenWidth / width. For example, screenWidth 1920 and 1280×720 give a
     * scale of 1.5 and a height of 1080. A width of 0 gives an infinite scale, so a positive
     * height becomes Integer.MAX_VALUE and a zero height becomes 0.
     */
    protected int calcScaledHeight(int height, int width) {
        float scale = (float) screenWidth / width;
        return (int) (height * scale);
    }

    /**
     * Sets the video path only when nothing is playing, so calling it during playback does
     * nothing.
     */
    @Override
    public void play() {
        if (!videoLayout.isPlaying()) {
            videoLayout.setVideoPath(liveInfo.getVideo());
        }
    }

    /**
     * Only video-type posts get a cover, a size and an id. The height is the scaled height, capped
     * at screenWidth / aspectRatio.
     */
    @Override
    public void setLiveInfo(LiveInfo liveInfo) {
        super.setLiveInfo(liveInfo);
        if (liveInfo.getLtype() == Podcast.Type.kVideo.value()) {//视频
            videoLayout.setVideoCover(liveInfo.getCover());
            videoLayout.setVideoSize(
                    screenWidth,
                    Math.min(calcScaledHeight(liveInfo.getCheight(), liveInfo.getCweight()), maxVideoHeight));
            videoLayout.setPodcastId(liveInfo.getLid());
        }
    }

    public void setPlayerHelper(PlayerViewHelper helper) {
        videoLayout.setPlayerHelper(helper);
    }
}
