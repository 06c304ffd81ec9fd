/*
 * Playback control bar with five image buttons that pass taps to one OnPlayControlListener. It
 * also shows the play-mode and play-state icons that the caller sets. onFinishInflate finds the
 * buttons and registers this view as their click listener. onClick records the click, then
 * dispatches by view id, and does nothing more when no listener is set. Only the mode and play
 * buttons are kept as fields, because only their images change later.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;

public class VgPlayConroller extends RelativeLayout implements View.OnClickListener {

    private ImageView modeView;
    private ImageView playView;

    /**
     * May be null; taps are then tracked but not forwarded.
     */
    private OnPlayControlListener playListener;

    public VgPlayConroller(Context context) {
        super(context);
    }

    public VgPlayConroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VgPlayConroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VgPlayConroller(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        modeView = (ImageView) findViewById(R.id.imvMode);
        ImageView leftView = (ImageView) findViewById(R.id.imvLeft);
        playView = (ImageView) findViewById(R.id.imvPlayOrPause);
        ImageView rightView = (ImageView) findViewById(R.id.imvRight);
        ImageView playlist = (ImageView) findViewById(R.id.imvPlaylist);

        modeView.setOnClickListener(this);
        leftView.setOnClickListener(this);
        playView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        playlist.setOnClickListener(this);
    }

    /**
     * 设置播放模式
     */
    public void setModeState(int playMode) {
        // Modes 0, 1 and 2 each pick one of three icons; any other value leaves the current icon
        // in place.
        if (playMode == 0) {
            modeView.setImageResource(R.drawable.play_mode_repeatall);
        } else if (playMode == 1) {
            modeView.setImageResource(R.drawable.play_mode_single);
        } else if (playMode == 2) {
            modeView.setImageResource(R.drawable.play_mode_shuffle);
        }
    }

    /**
     * 设置播放状态
     * @param isPlaying 是否正在播放
     */
    public void setPlayState(boolean isPlaying) {
        if (isPlaying) {
            // While playing, the button shows the stop_big image; otherwise it shows play_big.
            playView.setImageResource(R.drawable.stop_big);
        } else {
            playView.setImageResource(R.drawable.play_big);
        }
    }

    public void setOnPlayConrollerListener(OnPlayControlListener listener) {
        this.playListener = listener;
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        // Each click is tracked before dispatch, even when no listener is set.
        ClickTracker.trackClick(v);
        switch (v.getId()) {
            case R.id.imvMode:
                if (playListener != null) {
                    playListener.onModeClick();
                }
                break;
            case R.id.imvLeft:
                if (playListener != null) {
                    playListener.onLeftClick();
                }
                break;
            case R.id.imvPlayOrPause:
                if (playListener != null) {
                    playListener.onPlayPauseClick();
                }
                break;
            case R.id.imvRight:
                if (playListener != null) {
                    playListener.onRightClick();
                }
                break;
            case R.id.imvPlaylist:
                if (playListener != null) {
                    playListener.onPlaylistClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnPlayControlListener {
        void onModeClick();
        void onLeftClick();
        void onPlayPauseClick();
        void onRightClick();
        void onPlaylistClick();
    }
}
