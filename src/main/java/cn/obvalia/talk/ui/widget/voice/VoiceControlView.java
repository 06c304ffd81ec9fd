/*
 * Shows a compact bar for one audio URL played through the shared VoicePlayer singleton and keeps
 * it in step with that player. bindVoice stores the URL and duration, and it registers this view
 * for status callbacks only when the player already holds that URL. The play button then pauses or
 * starts playback. While playing, a Timer posts message 1000 every 500 ms to the main-thread
 * handler, which moves the seek bar to the player's current seconds; a drag stops the timer and
 * seeks on release. onStatusChanged swaps icons, the spinner and the timer, and reports start,
 * continue, pause and stop to an optional listener.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.R;

import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;

import app.util.DeviceUtils;
import app.guide.DurationFormat;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceControlView extends FrameLayout implements WebBridge.PlayStatusListener , VoicePlayTarget {

    private TextView progressTimeText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView loadingView;
    private Timer timer;
    private RotateAnimation rotateAnimation;
    /**
     * Total length as given to bindVoice; zero until the view is bound.
     */
    private int duration;
    private TextView playCountText;
    /**
     * Per instance; bindVoice overwrites it with the bound duration.
     */
    private int maxProgress = 100;
    /**
     * URL this view controls; it is the key for adding and removing this listener and is compared
     * with the player's URL.
     */
    private String uriTag;
    private VoicePlayActionListener playerActionListener;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    setProgress(VoicePlayer.getInstance().getCurrentSeconds());
                    break;
                default:
                    break;
            }
        }
    };

    private void initRotateAnimation() {
        // Full turns around the icon's own centre, one per second at constant speed, repeated
        // until cleared; shown on the loading icon while the player prepares.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    public VoiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no root, so the layout params are set by hand: full width and 40 dp tall.
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_control, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(40, getContext()));
        view.setLayoutParams(layoutParams);
        playCountText = view.findViewById(R.id.tvPlayCount);
        playButton = view.findViewById(R.id.button_play);
        loadingView = view.findViewById(R.id.imageView_loading);
        durationText = view.findViewById(R.id.tv_duration);
        progressTimeText = view.findViewById(R.id.tv_progtime);
        seekBar = view.findViewById(R.id.seek_bar);
        // The bar runs from 0 to 100 until bindVoice makes its max the duration.
        seekBar.setMax(maxProgress);
        addView(view);
        initRotateAnimation();
        loadingView.setVisibility(GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses only when the player is playing this view's URL; in every other case,
                // including the player playing some other URL, it starts this URL.
                if (VoicePlayer.getInstance().getState() == PlayerState.kPlaying && VoicePlayer.getInstance().getUrl().equals(uriTag)) {
                    stopPlaying();
                } else {
                    startPlaying();
                }
            }
        });

        //播放控制默认为暂停
        playButton.setImageResource(R.drawable.play_audio);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // After bindVoice the bar value is in seconds, so the label formats it directly.
                progressTimeText.setText(DurationFormat.formatDuration(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer is stopped during a drag so its ticks don't pull the thumb back to the
                // playing position.
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startProgressTimer();
                // Converts bar units back to seconds as progress * duration / maxProgress, which
                // are equal after bindVoice: 30 on a 120-second clip gives 30 * 120 / 120 = 30.
                // Math.max keeps a zero max from dividing by zero.
                VoicePlayer.getInstance().seekToSeconds(VoiceControlView.this.seekBar.getProgress() * duration / Math.max(maxProgress, 1));
            }
        });
        playCountText.setVisibility(GONE);
    }

    public String getUriTag() {
        return uriTag;
    }

    private void stopPlaying() {
        // Only pauses; the listener stays registered, so later status callbacks still reach this
        // view.
        VoicePlayer.getInstance().pause();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private void startPlaying() {
        // Registering before play lets the preparing and playing callbacks reach this view; the
        // timer starts at once, before playback is confirmed.
        VoicePlayer.getInstance().addListener(uriTag, this);
        VoicePlayer.getInstance().play(getContext(), uriTag);
        startProgressTimer();
    }

    private void startProgressTimer() {
        // Any running timer is cancelled first so that only one timer posts ticks. A new Timer is
        // made because a cancelled one can't schedule again.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1000);
            }
        };

        timer.schedule(task, 500, 500);
    }

    private void cancelProgressTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    //释放播放器
    private void releasePlayer() {
        // Unregisters and stops the timer but does not pause the player, so the audio can go on
        // after this view is gone.
        VoicePlayer.getInstance().removeListener(uriTag, this);

        playButton.setImageResource(R.drawable.play_audio);

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    //刷新seekbar的进度
    private void setProgress(int progress) {
        // Maps seconds to bar units as maxProgress * progress / duration: before binding, 50 of
        // 200 gives 100 * 50 / 200 = 25. After bindVoice both values equal the duration, so the
        // bar value equals the seconds; a zero duration is treated as 1.
        seekBar.setProgress(maxProgress * progress / Math.max(duration, 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the singleton's reference to this view and stops its timer, so neither
        // keeps calling into a removed view.
        releasePlayer();
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        // Every status first hides the spinner and shows the button; only kPreparing brings the
        // spinner back.
        loadingView.clearAnimation();
        playButton.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        //刷新播放器的状态
        switch (status) {
            case kIdle: {
                cancelProgressTimer();
                playButton.setImageResource(R.drawable.play_audio);
                if (null != playerActionListener) {
                    playerActionListener.onVoicePlayAction(this, VoicePlayAction.kStop);
                }
                break;
            }
            case kPlaying: {
                playButton.setImageResource(R.drawable.pause_audio);
                startProgressTimer();
                // Position zero is reported as a fresh start, anything else as resuming.
                if (VoicePlayer.getInstance().getCurrentSeconds() == 0) {
                    if (null != playerActionListener) {
                        playerActionListener.onVoicePlayAction(this,VoicePlayAction.kStart);
                    }
                } else {
                    if (null != playerActionListener) {
                        playerActionListener.onVoicePlayAction(this,VoicePlayAction.kContinue);
                    }
                }
                break;
            }
            case kPause: {
                cancelProgressTimer();
                playButton.setImageResource(R.drawable.play_audio);
                if (null != playerActionListener) {
                    playerActionListener.onVoicePlayAction(this, VoicePlayAction.kPause);
                }
                break;
            }
            case kPreparing: {
                loadingView.setVisibility(VISIBLE);
                loadingView.startAnimation(rotateAnimation);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Makes the bar's units seconds: max and this view's maxProgress both become the duration. The
     * view then matches the shared player's state, but only when the player holds this same URL.
     */
    public void bindVoice(String audioPlayUri, int duration) {
        // Clears the timer and spinner left from any earlier binding before the view takes a new
        // URL.
        cancelProgressTimer();
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
        this.uriTag = audioPlayUri;
        this.duration = duration;
        maxProgress = duration;
        seekBar.setMax(duration);
        setProgress(0);
        durationText.setText(DurationFormat.formatDuration(duration));

        // Same URL and playing: re-register, show the pause icon and resume ticking.
        if (VoicePlayer.getInstance().getState() == PlayerState.kPlaying && VoicePlayer.getInstance().getUrl().equals(audioPlayUri)) {
            VoicePlayer.getInstance().addListener(uriTag, this);
            playButton.setImageResource(R.drawable.pause_audio);
            startProgressTimer();
        } else if (VoicePlayer.getInstance().getState() == PlayerState.kPreparing && VoicePlayer.getInstance().getUrl().equals(audioPlayUri)) {
            // Same URL and still preparing: re-register and show the spinner instead of starting
            // the timer.
            VoicePlayer.getInstance().addListener(uriTag, this);
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation(rotateAnimation);
        } else if (VoicePlayer.getInstance().getUrl().equals(audioPlayUri)) {
            // Same URL in any other state: re-register and show the saved position with the play
            // icon.
            VoicePlayer.getInstance().addListener(uriTag, this);
            playButton.setImageResource(R.drawable.play_audio);
            setProgress(VoicePlayer.getInstance().getCurrentSeconds());
        } else {
            // Another URL: drop any registration under this view's URL and show the play icon.
            VoicePlayer.getInstance().removeListener(uriTag, this);
            playButton.setImageResource(R.drawable.play_audio);
        }
    }

    public void setOnVoicePlayerActionListener(VoicePlayActionListener listener) {
        playerActionListener = listener;
    }

    public void setPlayCount(int count) {
        // Only a positive count is shown; zero or a negative count hides the label.
        if (count > 0) {
            playCountText.setVisibility(VISIBLE);
            playCountText.setText(Integer.toString(count));
        } else {
            playCountText.setVisibility(GONE);
        }
    }

}
