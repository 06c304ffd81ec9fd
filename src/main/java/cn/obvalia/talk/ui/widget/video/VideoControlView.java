/*
 * Overlay of playback controls with a pause/play button, elapsed and total time, a draggable
 * progress bar, an optional horizontal playlist and a cast icon, which hides itself on a timer.
 * All visibility changes go through applyControlsVisibility. Showing the overlay posts
 * hideControlsTask for 3000 ms, and when that task runs it hides the overlay only while
 * playStatus.playing is true. setPlayStatus receives each new PlayStatus, updates icons, times and
 * progress, and stores the status that the hide logic reads. User input goes out through
 * ActionListener2, and playlist taps go to an OnItemClickListener that must be set before the
 * first non-empty setPlayList, because the adapter captures it once.
 */
package cn.obvalia.talk.ui.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DeviceUtils;
import app.core.AppGlobals;
import com.alvevel.business.widget.ScrollSpeedLinearLayoutManager;
import com.alvevel.crazyquiz.QuizDialogs;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.playlist.ui.PlayProgressView;

import java.util.ArrayList;

/**
 * 视频播放控制视图
 */
public class VideoControlView extends ConstraintLayout {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_pause_or_play)
    ImageView imgPauseOrPlay;
    @BindView(R.id.text_current)
    TextView textCurrent;
    @BindView(R.id.text_duration)
    TextView textDuration;
    @BindView(R.id.pv_progress)
    PlayProgressView pvProgress;
    @BindView(R.id.vg_play_list)
    RecyclerView vgPlayList;
    @BindView(R.id.videoScreenImageIcon)
    VideoScreenImageIcon videoScreenImageIcon;

    /**
     * Created together with playListAdapter in setRecyclerView, and null until the first non-empty
     * playlist arrives.
     */
    private LinearLayoutManager layoutManager;

    private ActionListener2 actionListener;
    /**
     * Starts as a default, non-playing status so the hide logic has something to read before the
     * first setPlayStatus call; each non-null status passed in replaces it.
     */
    private PlayStatus playStatus = new PlayStatus();

    /**
     * Null until the first non-empty setPlayList; notifyPlayListChanged and setSelectedId do
     * nothing while it is null.
     */
    private VideoPlayListAdapter playListAdapter;
    private VideoPlayListAdapter.OnItemClickListener videoSelectListener;
    /**
     * Takes the dialog helper's return value, so the near-end dialog is tried again on later
     * updates until a call reports it as shown.
     */
    private boolean tipShown = false;

    /**
     * When true, the next playing status hides the controls once and clears this flag;
     * markControlsAutoShow sets it again for each new video and after completion.
     */
    private boolean showControlsOnStart = true;

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Uses the non-immediate path, so when the timer fires while paused the controls stay
            // on screen.
            scheduleControlsVisibility(false, false);
        }
    };

    private void adjustPlayButtonMargin(boolean hasPlayList) {
        // The top margin is 12dp while the playlist is shown and 24dp while it is hidden.
        if (hasPlayList) {
            ((LayoutParams) imgPauseOrPlay.getLayoutParams()).topMargin = DeviceUtils.dpToPx(12, getContext());
        } else {
            ((LayoutParams) imgPauseOrPlay.getLayoutParams()).topMargin = DeviceUtils.dpToPx(24, getContext());
        }
    }

    /**
     *  设置recycler view
     */
    private void setRecyclerView(int position) {
        // Runs once per view, on the first non-empty playlist; the adapter takes
        // videoSelectListener now, so a listener set later never reaches it.
        playListAdapter = new VideoPlayListAdapter(getContext(), videoSelectListener);
        layoutManager = new ScrollSpeedLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vgPlayList.setLayoutManager(layoutManager);
        vgPlayList.setAdapter(playListAdapter);
        // Any scroll state change or scroll movement shows the controls again and restarts the
        // 3-second timer, so they stay up while the user browses the list.
        vgPlayList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int lastVisibleItemPosition = layoutManager
                            .findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == playListAdapter.getItemCount() - 1) {
                        ActionListener2 listener = actionListener;
                    }
                }
                scheduleControlsVisibility(true, false);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scheduleControlsVisibility(true, false);
            }
        });
        vgPlayList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                // Every item except position 0 gets a 20dp gap on its left, which puts gaps
                // between items and none before the first.
                int spaceWidth = DeviceUtils.dpToPx(20, getContext());
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = spaceWidth;
                }
            }
        });
        // Puts the item at position flush with the list's leading edge; for example, showPosition
        // 3 makes the fourth item the first in view.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    // 控制组件是否可见，显示后3秒自动隐藏
    public void scheduleControlsVisibility(boolean visibility, boolean forceStartTask) {
        applyControlsVisibility(visibility, forceStartTask, false);
    }


    /**
     * A hide request on a visible view, or any forced one, hides it only if playback is running or
     * immediate is true; otherwise nothing changes. Every other call takes the show branch, so a
     * non-forced hide request on a view that is already INVISIBLE shows it again, and showing
     * replaces any pending hide task with a fresh 3000 ms one.
     */
    public void applyControlsVisibility(boolean visibility, boolean forceStartTask, boolean immediate) {
        if (!visibility && (forceStartTask || getVisibility() != INVISIBLE)) {
            if (playStatus.playing || immediate) {
                removeCallbacks(hideControlsTask);
                setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
            removeCallbacks(hideControlsTask);
            postDelayed(hideControlsTask, 3000);
        }
    }

    public void notifyPlayListChanged() {
        if (playListAdapter != null) {
            playListAdapter.notifyDataSetChanged();
        }
    }

    public void hideControlsNow() {
        // immediate is true, so a visible overlay hides even while paused, and a hidden overlay
        // comes back through the show branch; repeated calls therefore toggle it.
        applyControlsVisibility(false, false, true);
    }

    public void markControlsAutoShow() {
        showControlsOnStart = true;
    }

    /**
     * 设置播放列表
     */
    public void setPlayList(ArrayList<VideoItem> playList, int showPosition, long selectId) {
        // A null or empty list hides the playlist and restores the larger play-button margin; an
        // existing adapter keeps its old items.
        if (playList == null || playList.size() == 0) {
            vgPlayList.setVisibility(INVISIBLE);
            adjustPlayButtonMargin(false);
        } else {
            if (playListAdapter == null) {
                // showPosition is used only here, so it affects only the first non-empty call.
                setRecyclerView(showPosition);
            }

            // The margin changes only when the playlist goes from hidden to visible, which undoes
            // the reset made in the empty branch.
            if (vgPlayList.getVisibility() != VISIBLE) {
                vgPlayList.setVisibility(VISIBLE);
                adjustPlayButtonMargin(true);
            }
            // Items and selectId go to the adapter on every non-empty call, including the first.
            playListAdapter.setItems(playList, selectId);
        }
    }

    public void showScreenImageIcon() {
        videoScreenImageIcon.startPulse();
    }

    public void hideScreenImageIcon() {
        videoScreenImageIcon.stopPulse();
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.img_close, R.id.img_pause_or_play, R.id.videoScreenImageIcon})
    public void onClick(View view) {
        // Only the pause/play button restarts the hide timer; close and cast forward to the
        // listener and leave visibility alone. Each action is silently dropped while no listener
        // is set.
        switch (view.getId()) {
            case R.id.img_pause_or_play: {
                if (actionListener != null) {
                    actionListener.onClickPauseOrPlay();
                }
                scheduleControlsVisibility(true, false);
                break;
            }
            case R.id.img_close: {
                if (actionListener != null) {
                    actionListener.onClose();
                }
                break;
            }
            case R.id.videoScreenImageIcon: {
                if (actionListener != null) {
                    actionListener.onCastClicked();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending hide task so it does not run after the view is detached from the
        // window.
        removeCallbacks(hideControlsTask);
    }

    public VideoControlView(Context context) {
        // onFinishInflate, which inflates and binds the child views, runs only when this view is
        // inflated from XML, so an instance built with this constructor keeps null child fields
        // and setPlayStatus returns early.
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be attached before ButterKnife binds, because the bound ids live inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_control, this, true);
        ButterKnife.bind(this, this);

        // 配置进度条
        PlayProgressView.ProgressConfig config = new PlayProgressView.ProgressConfig();
        config.color = ContextCompat.getColor(getContext(), R.color.poster_blue);
        config.icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_video_play_progress);
        pvProgress.setConfig(config);

        // Dragging only keeps the overlay up; the seek happens on release, so positions passed
        // during the drag are never sent to the listener.
        pvProgress.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            @Override
            public void onDragMove() {
                scheduleControlsVisibility(true, false);
            }

            @Override
            public void onDragEnd(float progress) {
                if (actionListener != null) {
                    actionListener.onSeek(progress);
                }
                scheduleControlsVisibility(true, false);
            }
        });

        imgClose.setImageBitmap(AppGlobals.getInstance().loadBitmap(getContext(), R.drawable.icon_close_video_play));
        videoScreenImageIcon.setImageBitmap(AppGlobals.getInstance().loadBitmap(getContext(), R.drawable.icon_cast_video_play));
    }

    public void setOnActionListener(ActionListener2 actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnVideoSelectListener(VideoPlayListAdapter.OnItemClickListener listener) {
        videoSelectListener = listener;
    }

    public void setPlayStatus(PlayStatus status) {
        // Calls made before binding, or with a null status, are ignored. A non-null status is
        // stored first because the hide logic below reads playStatus.playing.
        if (imgClose == null || status == null) {
            return;
        }
        this.playStatus = status;
        if (status.playing) {
            if (showControlsOnStart) {
                // This is a forced hide on the first playing update after markControlsAutoShow;
                // since playStatus.playing is already true, the overlay hides at once instead of
                // waiting for the timer.
                scheduleControlsVisibility(false, true);
                showControlsOnStart = false;
            }
            imgPauseOrPlay.setImageBitmap(AppGlobals.getInstance().loadBitmap(getContext(), R.drawable.icon_play_video_play));
        } else {
            imgPauseOrPlay.setImageBitmap(AppGlobals.getInstance().loadBitmap(getContext(), R.drawable.icon_pause_video_play));
            // Showing posts a hide task and the next line cancels it, so while paused the controls
            // stay up with no timer running.
            scheduleControlsVisibility(true, false);
            removeCallbacks(hideControlsTask);
        }
        // formatElapsedTime takes seconds; for example, positionSeconds 75 gives "01:15".
        textCurrent.setText(DateUtils.formatElapsedTime(status.positionSeconds));
        textDuration.setText(DateUtils.formatElapsedTime(status.durationSeconds));
        // A zero duration would divide by zero, so the bar is set to 0 instead.
        if (status.durationSeconds == 0) {
            pvProgress.setProgress(0);
        } else {
            // Float division gives the played fraction; for example, 30 of 120 seconds gives 0.25.
            pvProgress.setProgress((status.positionSeconds * 1.0f) / status.durationSeconds);
            if (!tipShown) {
                // Because both values are whole seconds, the check passes when 6 or fewer seconds
                // remain; for example, duration 120 and position 115 leave 5.
                long leftSeconds = status.durationSeconds - status.positionSeconds;
                if (leftSeconds < 6.5f) {
                    tipShown = QuizDialogs.INSTANCE.showVideoExitDialog(getContext());
                }
            }
        }
    }

    public void setSelectedId(long nodeId) {
        // An id of 0, which playVideo passes, is ignored, and so is any id sent before the first
        // playlist creates the adapter.
        if (playListAdapter != null && nodeId != 0) {
            playListAdapter.setSelectedId(nodeId);
        }
    }

    public void setShowScreenImage(boolean showScreenImage) {
        // GONE takes the cast icon out of the layout; its pulsing is controlled separately by
        // showScreenImageIcon and hideScreenImageIcon.
        videoScreenImageIcon.setVisibility(showScreenImage ? View.VISIBLE : View.GONE);
    }


    // 播放状态
    public static class PlayStatus {
        /**
         * Snapshot passed to setPlayStatus. durationSeconds and positionSeconds are whole seconds,
         * and a durationSeconds of 0 keeps the progress bar at 0.
         */
        public boolean playing;
        public int durationSeconds;
        public int positionSeconds;
    }

    // 行为监听
    public interface ActionListener2 {
        // 跳转指定位置
        void onSeek(float progress);

        // 点击暂停播放按钮
        void onClickPauseOrPlay();

        // 点击关闭
        void onClose();

        /**
         * Fired by the cast icon; the other three callbacks come from the pause/play button, the
         * close button and the end of a progress drag.
         */
        void onCastClicked();
    }

    /**
     * 构造方法1
     */
    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法2
     */
    public VideoControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
