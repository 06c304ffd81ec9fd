/*
 * Scroll listener that picks which video item in a RecyclerView should play and starts or pauses
 * VideoPlayable views. Each scroll step runs selectVideoItem, which updates currentPos using the
 * subclass hooks shouldPlay and getVisibleDistance; when scrolling goes idle with autoPlay on,
 * playCurVideo plays that item. scheduleVideo clears the selection, pauses the last played video
 * and reselects after 300 ms, optionally playing too. currentPos and playingVideo are the state
 * these paths share.
 */
package h.c.a.video.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.Logger2;

/**
 * 管理RecyclerView中视频的播放与暂停
 * 滚动时选出要播放的位置，停止滚动后播放
 */
public abstract class RecVideoHelper extends RecyclerView.OnScrollListener {
    /**
     * Adapter position of the selected video, or NO_POSITION when none is selected.
     */
    protected int currentPos = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;
    private boolean autoPlay = true;
    /**
     * Last view started by playCurVideo; scheduleVideo pauses it, and pauseCurVideo leaves it set.
     */
    private VideoPlayable playingVideo;

    /**
     * Registers itself on the list at construction, so scroll callbacks begin immediately.
     */
    public RecVideoHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            selectVideoItem(recyclerView);
        }
    };
    /**
     * Used by scheduleVideo(true): selection must run before playing, because scheduleVideo has
     * just cleared currentPos.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            selectVideoItem(recyclerView);
            playCurVideo();
        }
    };


    //立即播放中间的视频
    public void scheduleVideoNow() {
        scheduleVideo(true);
    }

    public void scheduleVideo(boolean needPlay) {
        currentPos = RecyclerView.NO_POSITION;

        //暂停正在播放的视频
        if (null != playingVideo) {
            playingVideo.pause();
        }

        // Selection runs 300 ms later; needPlay chooses between select-and-play and select only.
        recyclerView.postDelayed(needPlay ? playRunnable : refreshRunnable, 300);
    }

    public void pauseCurVideo() {
        if (currentPos == RecyclerView.NO_POSITION) {
            return;
        }

        // findViewByPosition gives null when no child is laid out for that position, and then
        // nothing is paused.
        VideoPlayable videoPlayable = (VideoPlayable) recyclerView.getLayoutManager().findViewByPosition(currentPos);
        if (videoPlayable != null) {
            videoPlayable.pause();
            Logger2.log("RecVideoHelper: pause pos" + currentPos);
        }
    }

    public void playCurVideo() {
        Logger2.log("yyyy:playCurVideo111：" + currentPos);
        if (currentPos == RecyclerView.NO_POSITION) {
            return;
        }
        // Only a view found at the selected position is played, and it is remembered so a later
        // scheduleVideo can pause it.
        VideoPlayable videoPlayable = (VideoPlayable) recyclerView.getLayoutManager().findViewByPosition(currentPos);
        if (videoPlayable != null) {
            videoPlayable.play();
            playingVideo = videoPlayable;
            Logger2.log("RecVideoHelper: play pos " + currentPos);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Playback starts only once scrolling stops and only with autoPlay on; with it off,
        // selection still tracks scrolling but nothing auto-plays.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && autoPlay) {
            playCurVideo();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        selectVideoItem(recyclerView);
    }

    private void selectVideoItem(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();

        // Visible area is the list's vertical span in window coordinates: top from
        // getLocationInWindow, bottom from top plus height.
        int[] location = new int[2];
        recyclerView.getLocationInWindow(location);
        int visibleTop = location[1];
        int visibleBottom = visibleTop + recyclerView.getHeight();

        // Buffer that VideoPlayable.getLocation fills; index 1 is read as the view's top.
        int[] rect = new int[2];

        VideoPlayable currentPlay = null;
        // Step one re-checks the current item; when shouldPlay returns true (more than half cut
        // off, in CenterVideoHelper and FullVideoHelper) it is paused and unselected.
        if (currentPos != RecyclerView.NO_POSITION) {
            View view = layout.findViewByPosition(currentPos);
            if (view instanceof VideoPlayable) {
                currentPlay = (VideoPlayable) view;
                currentPlay.getLocation(rect);
                int top = rect[1];
                int bottom = top + currentPlay.getVideoHeight();
                boolean shouldPlay = shouldPlay(visibleTop, visibleBottom, top, bottom);
                if (shouldPlay) {
                    currentPlay.pause();
                    currentPos = RecyclerView.NO_POSITION;
                    Logger2.log("RecVideoHelper: new pos: " + currentPos + ",  pause pos " + currentPos);
                }
            }
        }

        View newSelectedView = null;
        int minDistance = Integer.MAX_VALUE;
        // Step two scans attached children: the first with distance 0 wins at once, otherwise the
        // smallest positive distance, the earliest on a tie, and negatives are skipped; distances
        // 400, 150, 150 pick the second child.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof VideoPlayable) {
                VideoPlayable videoPlayable = (VideoPlayable) view;
                videoPlayable.getLocation(rect);
                int top = rect[1];
                int bottom = top + videoPlayable.getVideoHeight();

                int distance = getVisibleDistance(visibleTop, visibleBottom, top, bottom);
                if (distance > 0) {
                    if (distance < minDistance) {
                        newSelectedView = view;
                    }

                    minDistance = Math.min(minDistance, distance);
                } else if (distance == 0) {
                    newSelectedView = view;
                    break;
                }
            }
        }

        // A new position pauses the view found in step one and replaces currentPos; the same
        // position, or no candidate, leaves currentPos as step one left it.
        if (null != newSelectedView) {
            int newPos = layout.getPosition(newSelectedView);
            if (newPos != currentPos) {
                if (null != currentPlay) {
                    currentPlay.pause();
                    Logger2.log("RecVideoHelper: pause pos " + currentPos);
                }
                currentPos = newPos;
                Logger2.log("RecVideoHelper: new needPlay pos " + currentPos);
            }
        }
    }

    /**
     * Hook whose true result makes selectVideoItem pause and unselect the current item.
     */
    public abstract boolean shouldPlay(int visibleTop, int visibleBottom, int top, int bottom);

    /**
     * 计算视图相对可见区域的距离
     *
     * @return 0表示直接选中该视图，大于0时选最小的视图，小于0表示不选
     */
    public abstract int getVisibleDistance(int visibleTop, int visibleBottom, int top, int bottom);
}
