/*
 * A feed card variant that adds an inline video player over the cover and exposes it through
 * VideoPlayable. Every constructor chains to the four-argument one, which inflates the video stub.
 * setVideoAndCover must run before play, because play reads the live data it stores.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvalia.talk.ui.moments.model.feed.FeedLiveData;
import cn.obvalia.talk.ui.widget.video.player.PlayerViewHelper;

import app.drawable.ViewIds;
import h.c.a.video.helper.VideoPlayable;

public class FeedVideoItemView extends FeedItemView implements VideoPlayable {
    private PodcastColumnCardVideoLayout videoLayout;
    private FeedLiveData liveData;

    public FeedVideoItemView(Context context) {
        this(context, null);
    }

    public FeedVideoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FeedVideoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Making the stub visible inflates it, and only after that can the inflated layout be
        // found by its own id.
        ViewStub viewStub = findViewById(ViewIds.videoLayoutStub);
        viewStub.setVisibility(VISIBLE);
        videoLayout = findViewById(ViewIds.videoLayout);
    }

    /**
     * Copies the cover's computed ratio onto the video layout, so the player takes up the same
     * area as the cover.
     */
    @Override
    public void setCoverRatio(int coverW, int coverH) {
        super.setCoverRatio(coverW, coverH);
        ConstraintLayout.LayoutParams coverLayoutParams =
                (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        ConstraintLayout.LayoutParams videoLayoutParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
        videoLayoutParams.dimensionRatio = coverLayoutParams.dimensionRatio;
        videoLayout.setDimensionRatio(coverLayoutParams.dimensionRatio);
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
     * Sets the video source only when nothing is playing, so repeated calls do not restart
     * playback.
     */
    @Override
    public void play() {
        if (!videoLayout.isPlaying()) {
            videoLayout.setDataSource(liveData.getVideo());
        }
    }

    public void setPlayerViewHelper(PlayerViewHelper playerViewHelper) {
        videoLayout.setPlayerHelper(playerViewHelper);
    }

    /**
     * Keeps the live data for play and gives the video layout its cover and post id; the binder
     * calls this instead of setCover for video cards.
     */
    public void setVideoAndCover(FeedLiveData feedLiveData) {
        liveData = feedLiveData;
        videoLayout.setVideoCover(feedLiveData.getCover());
        videoLayout.setPodcastId(feedLiveData.getLid());
    }
}
