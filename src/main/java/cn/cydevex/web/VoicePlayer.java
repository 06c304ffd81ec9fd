/*
 * Voice playback controller that wraps a single VoiceMediaPlayer for one url at a time. Callers
 * register PlayStatusListeners per url with addListener and start playback with play or
 * playWithProxy; switching to another url releases the old player and drops the old listeners.
 * Every state change goes through setState, which notifies the listeners and posts a PlayCommand
 * on EventBus. Audio focus changes and broadcast commands pause, replay or close the same player,
 * and the player is also released when it completes, errors, is stopped or loses its last
 * listener.
 */
package cn.cydevex.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.GrayFeatures;
import app.util.DiskCacheManager;
import base.common.media.VoiceMediaPlayer;
import cn.cydevex.player.VideoCache;

public class VoicePlayer implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Lazily creates the shared instance under LOCK, so concurrent first calls build only one.
     */
    public static VoicePlayer getInstance(){
        synchronized(LOCK) {
            if(instance  == null) {
                instance  = new VoicePlayer();
            }
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    private static      VoicePlayer       instance;
    private final static Object           LOCK        = new Object();
    private final ControlReceiver         controlReceiver     = new ControlReceiver();
    private final CopyOnWriteArrayList<WebBridge.PlayStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null whenever nothing is loaded; every control method checks it, and releasePlayer sets it
     * back to null.
     */
    private VoiceMediaPlayer player;
    private Context context;
    /**
     * Local cached copy chosen for the current url; it is deleted when the player is released or
     * when a new player is built.
     */
    private File cacheFile = null;
    /**
     * Url of the current session, already passed through upgradeToHttps; comparing against it
     * decides whether a call reuses or replaces the player.
     */
    private String      url         = "";
    private PlayerState state       = PlayerState.kIdle;
    /**
     * Set by the completion and error callbacks; setState clears both flags on every actual state
     * change.
     */
    private boolean     completed   = false;
    private boolean     errored     = false;
    /**
     * State captured on the latest focus loss; on regain it decides whether playback restarts.
     */
    private PlayerState stateBeforeFocusLoss;

    public VoicePlayer() {

        // Registers the three control actions; the four-argument form with a null permission and a
        // null handler delivers broadcasts on the main thread.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.obvalia.talk.ui.widget.voice.pause");
        filter.addAction("cn.obvalia.talk.ui.widget.voice.play");
        filter.addAction("cn.obvalia.talk.ui.widget.voice.close");
        AppContext.getInstance().registerReceiver(controlReceiver, filter, null, null);

        AudioManager audioManager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            // Focus is requested once, here, with this object as the listener, so later focus
            // changes arrive through onAudioFocusChange.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void addListener(String url, WebBridge.PlayStatusListener listener) {

        // The url is normalized first so that it compares equal to the one stored by
        // playWithProxy.
        url = upgradeToHttps(url);

        if (!url.equals(this.url)) {

            this.url = url;
            // releasePlayer runs before the clear so that the old url's listeners still receive
            // the change to kIdle.
            releasePlayer();

            listeners.clear();
            Logger2.debug("VoicePlayer.registerOnStatusChangedListener clearDrawInfo");
        }

        // A listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            Logger2.debug("VoicePlayer.registerOnStatusChangedListener tag = " + url);
            listeners.add(listener);
        }
    }

    public static String upgradeToHttps(String url) {

        if (!needsHttpsUpgrade()) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String newUrl = url;
        if (url.startsWith("http://")) {

            newUrl = url.replaceFirst("http://", "https://");
        }

        return newUrl;
    }

    /**
     * True only for one manufacturer string, compared ignoring case, on API level 21 or later.
     */
    private static boolean needsHttpsUpgrade() {

        String manufacturer = android.os.Build.MANUFACTURER;

        int osVersion = android.os.Build.VERSION.SDK_INT;

        return ("huawei".equalsIgnoreCase(manufacturer)) && osVersion >= 21;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:

                // Playback restarts only if it was playing or still preparing when focus was lost
                // and a url is known; play simply restarts the loaded player when the url is
                // unchanged.
                if ((stateBeforeFocusLoss == PlayerState.kPlaying || stateBeforeFocusLoss == PlayerState.kPreparing)
                        && !TextUtils.isEmpty(this.url)) {
                    play(AppContext.getInstance(), this.url);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:

                // All three loss kinds are handled alike: remember the state, then pause, which
                // changes the state only if a player exists.
                stateBeforeFocusLoss = state;
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                stateBeforeFocusLoss = state;
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                stateBeforeFocusLoss = state;
                pause();
                break;
        }
    }

    public PlayerState getState() {
        return this.state;
    }

    /** Same as getInstance. */
    public static VoicePlayer instance() {
        return getInstance();
    }

    /** Same as getState. */
    public PlayerState getStatus() {
        return getState();
    }

    public int getListenerCount() {
        return this.listeners.size();
    }

    public int getCurrentPosition() {
        // Positions and durations are in milliseconds and read 0 when no player is loaded.
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getCurrentSeconds() {
        // Integer division truncates, so 2500 ms reports 2 seconds.
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getDurationSeconds() {
        return player == null ? 0 : player.getDuration() / 1000;
    }

    public String getUrl() {

        // Never returns null: an empty or null url reads as the empty string.
        if (TextUtils.isEmpty(this.url)) {
            return "";
        }
        return this.url;
    }

    public boolean isErrored() {
        return errored;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Only a real change notifies listeners, posts the matching PlayCommand and clears the
     * completed and errored flags; setting the current state again does nothing. kPreparing posts
     * no command.
     */
    private void setState(PlayerState state) {

        if (state.equals(this.state)) {
            return;
        }
        this.state = state;

        for (WebBridge.PlayStatusListener listener : listeners) {
            if (listener != null) {
                listener.onStatusChanged(state);
            }
        }

        if (this.state == PlayerState.kIdle) {

            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayCommand.kStopPlay));

        } else if (this.state == PlayerState.kPause) {

            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayCommand.kPause));

        } else if (this.state == PlayerState.kPlaying) {

            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayCommand.kContinue));
        }

        this.completed = false;
        this.errored = false;
    }

    public void pause() {

        if (player != null) {
            // Pause and resume do nothing when no player is loaded, so the state stays unchanged
            // then.
            player.pause();
            setState(PlayerState.kPause);
        }
    }

    public void resume() {

        if (player != null) {
            player.start();
            setState(PlayerState.kPlaying);
        }
    }

    /**
     * Starts or resumes playback of url. A new url releases the current player; with the same url
     * and a live player, creation is skipped and the player is simply started again. When the
     * "use_voice_proxy" gray flag or useProxy is set, a url with no cache file is streamed through
     * the url VideoCache returns; otherwise it is played directly and a disk-cache preload is
     * requested.
     */
    public void playWithProxy(Context context, String url, boolean useProxy) {

        url = upgradeToHttps(url);
        // Keeps the application context, which the control receiver reuses for its play command.
        this.context = context.getApplicationContext();

        // upgradeToHttps passes null through on unmatched devices, so a null url stops here.
        if (url == null) {
            return;
        }

        if (!url.equals(this.url)) {

            this.url = url;
            releasePlayer();
        }

        boolean useVoiceProxy = GrayFeatures.getGrayOrDefault("use_voice_proxy", false);

        if (useVoiceProxy || useProxy) {

            if (player == null) {

                player = new VoiceMediaPlayer();

                // The previous session's cache file is deleted before the new one is looked up.
                if (cacheFile != null) {
                    FileUtil.delete(cacheFile);
                }

                cacheFile = DiskCacheManager.getInstance().getVoiceFile(url);

                if (cacheFile == null) {

                    String proxyUrl = VideoCache.getProxyUrl(url);
                    player.setSource(context, Uri.parse(proxyUrl));

                } else {
                    player.setSource(context, Uri.fromFile(cacheFile));
                }

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        // Moves to kPlaying only while still preparing, so a pause issued during
                        // preparation is not overridden when it ends.
                        if (getState() == PlayerState.kPreparing) {
                            setState(PlayerState.kPlaying);
                        }
                    }
                });

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        Logger2.debug("onCompletion");
                        completed = true;
                        // Release happens first, so listeners see kIdle before they are cleared.
                        releasePlayer();

                        if (mediaPlayer instanceof VoiceMediaPlayer){

                            // Listeners are dropped only when the finished player belongs to the
                            // current url.
                            if (((VoiceMediaPlayer) mediaPlayer).getUrl().equals(VoicePlayer.this.url)){

                                listeners.clear();
                            }
                        }
                    }
                });

                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                        Logger2.error("what: " + what + ", extra: " + extra);
                        errored = true;
                        releasePlayer();

                        if (mediaPlayer instanceof VoiceMediaPlayer){

                            if (((VoiceMediaPlayer) mediaPlayer).getUrl().equals(VoicePlayer.this.url)){

                                listeners.clear();
                            }
                        }

                        // Under the MediaPlayer contract, returning true marks the error as
                        // handled, so the completion listener is not called as well.
                        return true;
                    }
                });
            }

        } else {

            // Same setup as the proxy branch except the source: a url with no cache file is played
            // directly while the disk cache is asked to preload it.
            if (player == null) {

                player = new VoiceMediaPlayer();

                if (cacheFile != null) {
                    FileUtil.delete(cacheFile);
                }

                cacheFile = DiskCacheManager.getInstance().getVoiceFile(url);

                if (cacheFile == null) {
                    player.setSource(context, Uri.parse(url));
                    DiskCacheManager.getInstance().preload(url);
                } else{
                    player.setSource(context, Uri.fromFile(cacheFile));
                }

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        if (getState() == PlayerState.kPreparing) {
                            setState(PlayerState.kPlaying);
                        }
                    }
                });

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Logger2.debug("onCompletion");
                        completed = true;
                        releasePlayer();

                        if (mediaPlayer instanceof VoiceMediaPlayer){

                            if (((VoiceMediaPlayer) mediaPlayer).getUrl().equals(VoicePlayer.this.url)){

                                listeners.clear();
                            }
                        }
                    }
                });

                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        Logger2.error("what: " + what + ", extra: " + extra);
                        errored = true;
                        releasePlayer();

                        if (mediaPlayer instanceof VoiceMediaPlayer){

                            if (((VoiceMediaPlayer) mediaPlayer).getUrl().equals(VoicePlayer.this.url)){

                                listeners.clear();
                            }
                        }
                        return true;
                    }
                });
            }
        }

        player.start();

        // A player that is still preparing reports kPreparing; onPrepared promotes it to kPlaying
        // once it is ready.
        if (player.isPreparing()) {
            setState(PlayerState.kPreparing);
        } else {
            setState(PlayerState.kPlaying);
        }
    }

    public void play(Context context, String url) {
        playWithProxy(context, url, false);
    }

    public void stop() {
        releasePlayer();
    }


    /**
     * Removing the last listener, or calling this while none is registered, releases the player.
     */
    public void removeListener(String url, WebBridge.PlayStatusListener listener) {

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

        if (listeners.size() == 0) {
            releasePlayer();
        }
    }

    public void seekToSeconds(int seconds) {
        if (player != null) {
            // Seconds are converted to milliseconds, e.g. 3 becomes 3000.
            player.seekTo(seconds * 1000);
        }
    }

    public void seekTo(int milliseconds) {
        if (player != null) {
            player.seekTo(milliseconds);
        }
    }

    /**
     * Always ends in kIdle, even with no player loaded, and deletes the current cache file if one
     * was chosen.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        setState(PlayerState.kIdle);

        if (cacheFile != null) {

            FileUtil.delete(this.cacheFile);
        }
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Commands that setState posts on EventBus: kStopPlay for kIdle, kPause for kPause and
     * kContinue for kPlaying; kStartPlay is not posted in this class.
     */
    public enum PlayCommand {
        kStartPlay,
        kPause,
        kContinue,
        kStopPlay,
    }

    /**
     * The command is read from the "voice_controller" extra, not from the action. "play" replays
     * the current url with the context stored by the last play, or with the receiver's context
     * before any play.
     */
    class ControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("voice_controller");

            if (!TextUtils.isEmpty(command)) {

                switch (command) {
                    case "play":
                        play(VoicePlayer.this.context != null ? VoicePlayer.this.context : context, url);
                        break;
                    case "pause":
                        pause();
                        break;
                    case "close":
                        releasePlayer();
                        break;
                }
            }
        }
    }

    /**
     * Serializable holder for three strings.
     */
    public static class VoiceInfo implements Serializable {
        private String first;
        private String second;
        private String third;

        public VoiceInfo(String first, String second, String third, int delimiter) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }
}
