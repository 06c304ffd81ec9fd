/*
 * Shows a 66 dp playback bar for one audio URL, driven by the shared VoicePlayer cached in a
 * field. setData binds a URL; when the player already holds it, the view registers for status
 * callbacks and copies the player's length and position, and otherwise it only shows the play
 * icon. A Timer posts message 1000 every 500 ms to a main-thread handler that moves the seek bar,
 * and a finished drag seeks the player and is reported to analytics. On kIdle or detach the view
 * unregisters, stops its timer and hides itself.
 */
package cn.obvalia.talk.ui.widget.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.analytics.ReportUtils;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.R;

import com.alvevel.business.widget.voice.VoicePlayTarget;
import com.obvalia.utils.Logger2;

import app.util.DeviceUtils;
import app.guide.DurationFormat;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayViewController extends LinearLayout implements WebBridge.PlayStatusListener , VoicePlayTarget {

    private TextView progressText;
    private TextView durationText;
    private SeekBar seekBar;
    private ImageView playButton;
    /**
     * Taken from the singleton in initListeners, which both constructors call after initView, so
     * the handler and click listener can use it.
     */
    private VoicePlayer player;
    private Timer timer;
    private int duration;
    /**
     * Starts at 100 and becomes the duration whenever the player's length is read, so bar units
     * turn into seconds.
     */
    private int maxProgress = 100;
    private String uriTag;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1000: {
                    setProgress(player.getCurrentSeconds());
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * This constructor inflates the layout and sets the listeners, as the attribute constructor
     * does.
     */
    public VoicePlayViewController(Context context) {
        super(context);
        initView(context);
        initListeners();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_play, null);
        // Inflated with no root, so the params are set by hand: full width and 66 dp tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(66, getContext()));
        view.setLayoutParams(layoutParams);
        playButton = (ImageView) view.findViewById(R.id.button_play);
        durationText = (TextView) view.findViewById(R.id.text_duration);
        progressText = (TextView) view.findViewById(R.id.tv_progtime);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setMax(maxProgress);
        addView(view);
    }

    private void initListeners() {
        playButton.setImageResource(R.drawable.play_audio);
        player = VoicePlayer.getInstance();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                progressText.setText(DurationFormat.formatDuration(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startProgressTimer();
                // Logs the drag as an analytics event before seeking.
                ReportUtils.reportTagged(getContext(), "order_list", "拖动录音");
                // Converts bar units back to seconds as progress * duration / maxProgress. Before
                // any length is read, duration is 0, so every drag seeks to 0.
                player.seekToSeconds(VoicePlayViewController.this.seekBar.getProgress() * duration / (maxProgress == 0 ? 1 : maxProgress));
            }
        });

        //点击播放/暂停按钮
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pauses only when this URL is the one playing; otherwise plays this URL.
                if (player.getState() == PlayerState.kPlaying && player.getUrl().equals(uriTag)) {
                    //暂停当前播放
                    stopPlaying();
                } else {
                    //播放新的音频
                    startPlaying();
                }
            }
        });
    }

    public VoicePlayViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    public String getUriTag() {
        return uriTag;
    }

    private void stopPlaying() {
        // Pauses and stops ticking but keeps the listener registered.
        player.pause();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    private void startPlaying() {
        // Registered before play so status callbacks for this URL reach the view.
        player.addListener(uriTag, this);
        player.play(getContext(), uriTag);
        startProgressTimer();
    }

    private void startProgressTimer() {
        // Only one timer runs at a time, and a cancelled Timer can't be reused, so a new one is
        // made. It ticks every 500 ms after a 500 ms delay.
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

    //释放播放器
    private void releasePlayer() {
        // Besides unregistering and stopping the timer, this hides the whole view; the player is
        // not paused.
        player.removeListener(uriTag, this);

//调整视图状态
        setVisibility(GONE);

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    //刷新seekbar的进度
    private void setProgress(int progress) {
        // Converts seconds to bar units. Once maxProgress equals duration, 42 seconds maps to 42;
        // a zero duration is divided as 1.
        seekBar.setProgress(maxProgress * progress / (duration == 0 ? 1 : duration));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        //刷新播放器的状态
        switch (status) {
            case kIdle: {
                // Idle ends this view's part: it unregisters and hides itself.
                releasePlayer();
                break;
            }
            case kPlaying: {
                playButton.setImageResource(R.drawable.pause_audio);
                // Each kPlaying re-reads the length so that max, maxProgress and the label match
                // the player; the timer is not started here.
                duration = player.getDurationSeconds();
                maxProgress = duration;
                seekBar.setMax(duration);
                durationText.setText(DurationFormat.formatDuration(duration));
                break;
            }
            case kPause: {
                playButton.setImageResource(R.drawable.play_audio);
                break;
            }
            case kPreparing: {
                // This view has no loading indicator, so preparing changes nothing.
                break;
            }
        }
    }

    public void setData(String audioPlayUri){
        uriTag = audioPlayUri;
        // Visibility is not touched here, so a view hidden by releasePlayer stays hidden.
        Logger2.d("mVoicePlayer.status() = " + player.getState());

        if (player.getState() == PlayerState.kPlaying && player.getUrl().equals(audioPlayUri)) {
//                                   请求列表中的音频和播放列表中的音频一致，直接切换回播放状态
            player.addListener(uriTag, this);
            // Same URL and playing: copy length and position, show the pause icon and start
            // ticking.
            playButton.setImageResource(R.drawable.pause_audio);
            duration = player.getDurationSeconds();
            maxProgress = duration;
            seekBar.setMax(duration);
            durationText.setText(DurationFormat.formatDuration(duration));
            setProgress(player.getCurrentSeconds());
//                                   开启计时器
            startProgressTimer();

        } else if (player.getState() == PlayerState.kPreparing && player.getUrl().equals(audioPlayUri)) {
//                                   请求播放
            player.addListener(uriTag, this);
            // Preparing the same URL: copy length and position without changing the icon or
            // starting the timer.
            duration = player.getDurationSeconds();
            maxProgress = duration;
            seekBar.setMax(duration);
            durationText.setText(DurationFormat.formatDuration(duration));
            setProgress(player.getCurrentSeconds());
        } else if (player.getUrl().equals(audioPlayUri)) {
            // Same URL but neither playing nor preparing: show the saved position with the play
            // icon.
            player.addListener(uriTag, this);
            playButton.setImageResource(R.drawable.play_audio);
            duration = player.getDurationSeconds();
            maxProgress = duration;
            seekBar.setMax(duration);
            durationText.setText(DurationFormat.formatDuration(duration));
            setProgress(player.getCurrentSeconds());
        } else {
//                                   请求列表中的音频和播放列表中的音频不一致
            player.removeListener(uriTag, this);
            // For a URL the player doesn't hold, duration, max and bar keep their earlier values.
            playButton.setImageResource(R.drawable.play_audio);
        }
    }
}
