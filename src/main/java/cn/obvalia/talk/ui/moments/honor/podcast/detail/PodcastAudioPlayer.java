/*
 * Plays one podcast's audio through the shared VoicePlayer and animates a speaker icon while it
 * plays. togglePlay starts or pauses this URL, and each start or stop publishes a mute action
 * through VideoMuteActionLiveData. The animation is a Handler task that reposts itself, cycling
 * three frames every 200 ms. It falls back to the last frame when the player is idle or the icon
 * now belongs to other audio. bindView must run before play, since the animation loop and the
 * status callbacks read the icon.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import common.app.R;
import com.obvalia.utils.AppContext;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.moments.livedata.VideoMuteActionLiveData;
import cn.obvalia.talk.ui.moments.model.MuteAction;

/**
 * 音频播放器
 * 负责播放音频和动画效果
 */
public class PodcastAudioPlayer implements WebBridge.PlayStatusListener {
    /**
     * Animation frames in display order; the last one doubles as the static icon.
     */
    private static final int[] playFrames = new int[]{R.drawable.growup_podcast_audio_play_1,
            R.drawable.growup_podcast_audio_play_2,
            R.drawable.growup_podcast_audio_play_3};

    private String audioUrl;
    private ImageView icon;

    private VoicePlayer player;
    private int frameIndex;

    private Handler handler;
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            animate();
        }
    };

    public PodcastAudioPlayer(String url) {
        // The URL is normalised by upgradeToHttps here, so comparisons with player.getUrl and with
        // the icon tag use that form.
        this.audioUrl = VoicePlayer.upgradeToHttps(url);
        player = VoicePlayer.instance();
    }

    /**
     * The icon tag records which URL the view was last bound to; if the view has since been bound
     * to another URL, this instance stops animating it.
     */
    private boolean isCurrentAudio() {
        Object tag = icon.getTag();

        if (tag == null) {
            return false;
        }

        return TextUtils.equals((String) tag, audioUrl);
    }

    private void animate() {
        // Created lazily on first use, so it attaches to the Looper of the thread that first
        // animates or stops.
        if (handler == null) {
            handler = new Handler();
        }

        try {
            if (PlayerState.kIdle == player.getState()) {
                showStaticIcon();

            } else {
                if (isCurrentAudio()) {
                    // frameIndex keeps counting and the modulo picks the frame; for example, index
                    // 4 shows frame 4 % 3 = 1, the second drawable.
                    int resId = playFrames[frameIndex % playFrames.length];
                    icon.setImageResource(resId);
                    frameIndex++;

                } else {
                    showStaticIcon();
                }
                // Reposts itself every 200 ms as long as the player is not idle, including while
                // the static icon is shown for another URL.
                handler.postDelayed(animationTask, 200);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStaticIcon() {
        icon.setImageResource(playFrames[playFrames.length - 1]);
    }

    /**
     * Cancels any pending frame, resets the cycle to the first frame and unregisters this listener
     * from the player for its URL.
     */
    private void stopAnimation() {
        if (handler == null) {
            handler = new Handler();
        }

        handler.removeCallbacks(animationTask);
        frameIndex = 0;
        player.removeListener(audioUrl, this);
    }

    private void postMuteAction(boolean mute) {
        VideoMuteActionLiveData.Companion.getInstance().setValue(new MuteAction(mute));
    }

    public void stop() {
        player.pause();
        stopAnimation();
    }

    public void play() {
        player.addListener(audioUrl, this);
        player.play(AppContext.getContext(), audioUrl);
        animate();
    }

    /**
     * 切换音频播放状态
     */
    public void togglePlay() {
        // A tap pauses only when the shared player already holds this URL and is playing; a
        // different URL or any other state starts this audio. Mute is posted as true when audio
        // starts and false when it stops.
        if (TextUtils.equals(player.getUrl(), audioUrl)) {
            if (PlayerState.kPlaying == player.getState()) {
                stop();
                postMuteAction(false);
            } else {
                play();
                postMuteAction(true);
            }
        } else {
            play();
            postMuteAction(true);
        }
    }

    /**
     * 绑定到视图
     *
     * @param iconIv 音频图标
     */
    public void bindView(ImageView iconIv) {
        this.icon = iconIv;
        this.icon.setTag(audioUrl);
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        try {
            switch (status) {
                case kPause: {
                    showStaticIcon();
                    break;
                }
                // Idle ends playback for this instance: the icon returns to static, the loop and
                // listener are removed, and mute is cleared.
                case kIdle: {
                    showStaticIcon();
                    stopAnimation();
                    postMuteAction(false);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
