/*
 * Player control bar that finds its mode, previous, play/pause, next and playlist buttons after
 * inflation and forwards each tap to one PlayControlListener method. It also shows state pushed in
 * from outside: an icon for the play mode, and one for playing versus paused. Taps are dropped
 * while no listener is set.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;

public class VgPlayConroller extends RelativeLayout implements View.OnClickListener {
    private ImageView modeButton;
    private ImageView playButton;
    private PlayControlListener listener;

    public VgPlayConroller(Context context) {
        super(context);
    }

    public VgPlayConroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VgPlayConroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Buttons are looked up here, so setModeState and setPlayState work only after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        modeButton = findViewById(ViewIds.imvMode);
        playButton = findViewById(ViewIds.imvPlayOrPause);
        ImageView prevButton = findViewById(ViewIds.imvLeft);
        ImageView nextButton = findViewById(ViewIds.imvRight);
        ImageView playlistButton = findViewById(ViewIds.imvPlaylist);

        // The view itself handles all five clicks and tells them apart by id in onClick.
        modeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playlistButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the five ids maps to one listener method; clicks from any other id are ignored.
        if (view.getId() == ViewIds.imvMode) {
            if (listener != null) listener.onModeClick();
        } else if (view.getId() == ViewIds.imvLeft) {
            if (listener != null) listener.onPrevClick();
        } else if (view.getId() == ViewIds.imvRight) {
            if (listener != null) listener.onNextClick();
        } else if (view.getId() == ViewIds.imvPlayOrPause) {
            if (listener != null) listener.onPlayPauseClick();
        } else if (view.getId() == ViewIds.imvPlaylist) {
            if (listener != null) listener.onPlaylistClick();
        }
    }

    public void setOnPlayConrollerListener(PlayControlListener listener) {
        this.listener = listener;
    }

    /**
     * Mode 0 shows repeat-all, 1 single and 2 shuffle; any other value leaves the current icon.
     */
    public void setModeState(int mode) {
        if (mode == 0) {
            modeButton.setImageResource(DrawableIds.play_mode_repeatall);
        } else if (mode == 1) {
            modeButton.setImageResource(DrawableIds.play_mode_single);
        } else if(mode == 2) {
            modeButton.setImageResource(DrawableIds.play_mode_shuffle);
        }
    }

    public void setPlayState(boolean playing) {
        // While playing, the button shows the stop_big icon; otherwise it shows play_big.
        if(playing) {
            playButton.setImageResource(DrawableIds.stop_big);
        } else {
            playButton.setImageResource(DrawableIds.play_big);
        }
    }

    public interface PlayControlListener {
        void onModeClick();

        void onNextClick();

        void onPrevClick();

        void onPlayPauseClick();

        void onPlaylistClick();
    }
}
