/*
 * Renders one voice clip's duration, a play-times count and a status icon, and drives the player
 * from VoicePlayer.getInstance() for the URL given to setDuration. A click pauses when the player
 * is playing this URL and plays otherwise. Play registers this view as that URL's listener, so
 * onStatusChanged updates the icons and forwards start, pause, continue or stop to the action
 * listener. While playing, a handler reposts frameTicker every 200 ms to cycle three icon frames.
 * bind, attach and detach keep the listener registration and the ticker in step with the player's
 * current URL and state.
 */
package com.alvevel.business.widget.voice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppConfig;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import app.util.DeviceUtils;

public class VoicePlayView extends FrameLayout implements WebBridge.PlayStatusListener, VoicePlayTarget {
    private String uriTag;
    private PlayerState status;
    private Context context;
    private TextView durationView;
    private TextView playTimesView;
    private ImageView statusIcon;
    private ImageView loadingIcon;
    private VoicePlayActionListener actionListener;
    private RotateAnimation rotateAnimation;

    private final VoicePlayer player;

    /**
     * Frames cycled while playing; index 0 is also the icon shown for idle and paused.
     */
    private final int[] playingFrames = {
            DrawableIds.voice_playing0,
            DrawableIds.voice_playing1,
            DrawableIds.voice_playing2
    };

    private int frameIndex;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = VoicePlayer.getInstance();
        initView(context);
    }

    /**
     * One full turn per second around the view centre, repeating until clearAnimation is called.
     */
    private void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initView(Context context) {
        this.context = context;
        int height = DeviceUtils.dpToPx(35, this.context);
        // Inflated without a parent, so its layout params are set here: wrap-content width and 35
        // dp height.
        View view = LayoutInflater.from(context).inflate(LayoutIds.view_voice_play, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        this.addView(view);
        durationView = view.findViewById(ViewIds.tvDuration);
        playTimesView = view.findViewById(ViewIds.tvPlayTimes);
        statusIcon = view.findViewById(ViewIds.ivPlayStatus);
        loadingIcon = view.findViewById(ViewIds.ivLoading);
        initRotateAnimation();
        loadingIcon.setVisibility(GONE);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing applies only when the player is playing this exact URL; another clip
                // playing, a paused player or an idle player all lead to play.
                if (player.getState() == PlayerState.kPlaying &&
                        player.getUrl().equals(uriTag)) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    private void pause() {
        player.pause();
    }

    private void play() {
        // Registering before play lets this view receive the status changes that play triggers.
        player.addListener(this.uriTag, this);
        player.play(getContext(), this.uriTag);
    }

    /**
     * Resets the icons and the ticker, then syncs with the player. If this URL is playing, it
     * registers and animates; if it is preparing, it registers and spins. Any other state of this
     * URL only registers, and a different URL unregisters.
     */
    private void bind(String uriTag, String duration) {
        if (null != this.handler) {
            this.handler.removeCallbacks(this.frameTicker);
        }
        statusIcon.setVisibility(VISIBLE);
        loadingIcon.setVisibility(GONE);
        loadingIcon.clearAnimation();
        this.uriTag = uriTag;
        durationView.setText(duration);
        this.frameIndex = 0;
        updateIcon();

        if (player.getState() == PlayerState.kPlaying &&
                player.getUrl().equals(uriTag)) {
            player.addListener(this.uriTag, this);
            nextFrame();
        } else if (player.getState() == PlayerState.kPreparing &&
                player.getUrl().equals(uriTag)) {
            player.addListener(this.uriTag, this);
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
        } else if (player.getUrl().equals(uriTag)) {
            player.addListener(this.uriTag, this);
        } else {
            player.removeListener(this.uriTag, this);
            if (null != this.handler) {
                this.handler.removeCallbacks(this.frameTicker);
            }
        }
    }

    private void updateIcon() {
        statusIcon.setImageBitmap(AppHolder.getInstance().getImageCache().getResourceBitmap(context, playingFrames[frameIndex]));
    }

    /**
     * Advances before drawing, so the first tick shows frame 1; from frame 2, 3 % 3 wraps to 0.
     * The handler is created lazily on first use.
     */
    private void nextFrame() {
        frameIndex++;
        frameIndex %= playingFrames.length;

        updateIcon();

        if (null == this.handler) {
            this.handler = new Handler();
        }

        this.handler.postDelayed(this.frameTicker, 200);
    }

    private Handler handler;

    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            // Only the player's state is checked here; any other state ends the cycle by not
            // reposting.
            if (PlayerState.kPlaying == player.getState()) {
                nextFrame();
            }
        }
    };

    public String getUriTag() {
        return this.uriTag;
    }

    public PlayerState getStatus() {
        return this.status;
    }

    public void setDuration(String uriTag,int duration) {
        bind(uriTag,AppConfig.formatDuration(duration));
    }

    /**
     * Unregisters from the player for the current URL; the view keeps its URL and icons.
     */
    public void stop() {
        this.player.removeListener(this.uriTag, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player.getState() == PlayerState.kPlaying &&
                player.getUrl().equals(uriTag)) {
            // Pending ticks are removed first, so reattaching never leaves two tick chains
            // running.
            if (null != this.handler) {
                this.handler.removeCallbacks(this.frameTicker);
            }
            nextFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching drops the player registration and pending ticks. Reattaching restarts only the
        // ticker; the listener comes back through bind or a click.
        this.stop();
        if (null != this.handler) {
            this.handler.removeCallbacks(this.frameTicker);
        }
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        // Both icons are hidden and the ticker is reset first, so any state not handled below
        // leaves the view blank.
        statusIcon.setVisibility(GONE);
        loadingIcon.setVisibility(GONE);
        loadingIcon.clearAnimation();

        this.status = status;
        this.frameIndex = 0;
        if (null != this.handler) {
            this.handler.removeCallbacks(this.frameTicker);
        }

        switch (status) {
            case kIdle:
                statusIcon.setVisibility(VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kStop);
                }
                break;
            case kPreparing:
                loadingIcon.setVisibility(VISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                break;
            case kPause:
                statusIcon.setVisibility(VISIBLE);
                updateIcon();
                if (null != actionListener) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kPause);
                }
                break;
            case kPlaying:
                statusIcon.setVisibility(VISIBLE);
                // Zero elapsed seconds counts as a fresh start and any later position reports
                // continue; for example, resuming at 12 s gives kContinue.
                if (player.getCurrentSeconds() == 0 && null != actionListener) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kStart);
                } else if (null != actionListener) {
                    actionListener.onVoicePlayAction(this, VoicePlayAction.kContinue);
                }
                nextFrame();
                break;
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayActionListener listener) {
        this.actionListener = listener;
    }


    public void setPlayTimes(int playTimes){
        // Zero or negative counts show 0; for example, -3 shows 0 and 12 shows 12.
        if (playTimes <= 0){
            playTimesView.setText("0");
        }else {
            playTimesView.setText("" + playTimes);
        }
        playTimesView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.play_number,0,0,0);
    }

    /**
     * Returns the bound URL, not a value stored with setTag.
     */
    @Override
    public String getTag() {
        return uriTag;
    }
}
