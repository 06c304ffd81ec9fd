/*
 * A process-wide singleton that joins the playlist, the player state controller and the
 * AudioPreloader. Commands such as playMultimedia, playNext and loadPlaylistOnline move the
 * playlist position, then refreshPlayback plays the current item, queues five upcoming items for
 * preloading and posts a change event. It also listens to its own state controller. On completion
 * it counts the play, applies the play-mode limit and advances. On error it falls back to a cached
 * item when offline. Play and pause transitions add up listened time, which reportPlayDuration
 * sends and resets. An account change clears the playlist.
 */
package com.alvevel.cartoon.audio.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import cn.cydevex.web.VoicePlayer;

import com.alvevel.cartoon.audio.model.PlayLisHeaderSong;
import com.alvevel.cartoon.audio.ui.PlayState;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.alvevel.business.app.AppHolder;
import com.obvalia.network.Util;
import com.obvalia.utils.Account;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import app.net.ApiClient;
import apm.log.ApmLogger;
import app.res3.StringRes;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频对象，为VoicePlayer封装
 */
public class PlayManager implements Account.AccountListener, PlayStateController.PlayStateListener {

    private final Context context;
    /**
     * Bound to the main looper and used to defer auto-advance until the current state callbacks
     * have returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Of these event types, the code here posts only kChangeCurrentPlay.
     */
    public enum PlayEventType {
        kChangeCurrentPlay,
        kPreparingState,
        kPlayingState,
        kPlayListLoaded,
    }

    /**
     * Volatile so the double-checked locking in getInstance does not publish a half-built object.
     */
    private static volatile PlayManager instance;

    /**
     * 播放列表数据
     */
    private final PlaylistController playlistStore;

    /**
     * 当前播放器状态，具体播放器封装了{@link VoicePlayer}
     */
    private final PlayStateController statusController;

    /**
     * 预加载器
     */
    private final AudioPreloader preloader;
    /**
     * 播放模式
     */
    private PlayMode playMode;
    /**
     * 已经播放完的个数，不包括正在播放的那一个
     */
    private int playCount = 0;
    /**
     * 当前模式从什么时候开始的
     */
    private long modeStartTime = 0;
    /**
     * 播放开始的时间
     */
    private long playStartTime;
    /**
     * 播放时长，毫秒
     */
    private long playDuration;

    /**
     * The single-thread executor is handed to the playlist controller. Registering as an account
     * listener and as a state listener means onAccountChanged and onStateChanged start firing from
     * this point on.
     */
    private PlayManager(Context context, VoicePlayer voicePlayer) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        playlistStore = new PlaylistController(executorService);
        statusController = new PlayStateController(voicePlayer);
        preloader = new AudioPreloader();
        playMode = PlayMode.Default;

        AppHolder.getInstance().getAccount().registerListener(this);
        statusController.addStateListener(this);

        this.context = context;
    }

    /**
     * Stops the player when there is no current item. Preloading and the change event happen
     * either way.
     */
    private void refreshPlayback() {
        CartoonMultimedia info = playlistStore.getCurrentMultimedia();
        if (info != null) {
            statusController.play(context, info);
        } else {
            statusController.stop();
        }
        preloadNext();
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayEventType.kChangeCurrentPlay));
    }

    private void preloadNext() {
        ArrayList<CartoonMultimedia> preloadList = playlistStore.getUpcomingMultimedia(5);
        preloader.preload(preloadList);
    }

    /**
     * When offline, it looks for a cached item starting at the current index, including the
     * current item itself. When online, it moves on through loadPlaylistOnline.
     */
    private void handlePlayError() {
        boolean isNetworkConnected = Util.isNetWorkConnected(AppContext.getContext());
        if (!isNetworkConnected) {
            ApmLogger.logEvent("", "", "");
            CartoonMultimedia cached = preloader.findPlayable(
                    playlistStore.getPlaylist(), playlistStore.getPlayIndex());
            if (cached != null) {
                playMultimedia(cached);
            } else {
                ToastHelper.showLong(StringRes.read_network_error);
                statusController.stop();
            }
        } else {
            loadPlaylistOnline();
        }
    }

    /**
     * Called after playCount has already been incremented. Three stops once playCount reaches 3,
     * and Single once it reaches 1. Ten and Twenty compare the time elapsed since modeStartTime
     * with 600,000 or 1,200,000 ms. Default never stops.
     */
    private boolean shouldStopPlayback() {
        switch (playMode) {
            case Default:
                break;
            case Twenty:
            default:
                if (System.currentTimeMillis() - modeStartTime > 20 * 60 * 1000) {
                    return true;
                }
                break;
            case Ten:
                if (System.currentTimeMillis() - modeStartTime > 10 * 60 * 1000) {
                    return true;
                }
                break;
            case Three:
                if (playCount > 2) {
                    return true;
                }
                break;
            case Single:
                if (playCount > 0) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The first call builds the instance with the application context and the shared VoicePlayer.
     * Later calls skip the lock.
     */
    public static PlayManager getInstance() {
        if (instance == null) {
            synchronized (PlayManager.class) {
                if (instance == null) {
                    instance = new PlayManager(AppContext.getContext(), VoicePlayer.getInstance());
                }
            }
        }
        return instance;
    }

    public static PlayManager instance() {
        return getInstance();
    }

    /**
     * A JSONException is only printed, and the request is still sent with whatever fields were
     * added.
     */
    private void reportPlay(CartoonMultimedia playInfo) {

        JSONObject request = new JSONObject();
        try {
            request.put("tag_id", 0);
            request.put("multimedia_id", playInfo.getMultimedia_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(this, "/ugc/album/play/report", request, null);
    }

    /**
     * 把列表当前项同步给播放状态控制器
     */
    public void refreshCurrent() {
        // Updates the item that state and progress listeners receive, without starting playback.
        statusController.setCurrentMultimedia(playlistStore.getCurrentMultimedia());
    }

    public void setPlayList(PlayLisHeaderSong album, ArrayList<CartoonMultimedia> mediaList,
                            @Nullable CartoonMultimedia playInfo) {
        setPlayListAndRefresh(album, mediaList, playInfo, true);
    }

    public void setPlayListAndRefresh(PlayLisHeaderSong album, ArrayList<CartoonMultimedia> mediaList,
                                      @Nullable CartoonMultimedia playInfo, boolean refresh) {

        // A placeholder album with id -1 replaces null, so getPlayList returns non-null once a
        // list has been set here.
        if (album == null) {
            album = new PlayLisHeaderSong(-1, "", "", 0, 0,0);
        }

        playlistStore.setPlaylist(album, mediaList, playInfo);

        // Even when refresh is false, playback that is preparing or playing switches to the new
        // list's current item.
        if (refresh  || statusController.isPlaying()) {
            refreshPlayback();
        }
    }

    /**
     * Restarts both limits: the count goes to zero and the timer starts now.
     */
    public void setPlayMode(PlayMode newPlayMode) {
        playMode = newPlayMode;
        playCount = 0;
        modeStartTime = System.currentTimeMillis();
    }

    public void removePlaylistListener(PlaylistController.PlaylistListener l) {
        playlistStore.removePlaylistListener(l);
    }

    public void removeProgressListener(PlayStateController.PlayProgressListener l) {
        statusController.removeProgressListener(l);
    }

    public void removeStateListener(PlayStateController.PlayStateListener statusListener) {
        statusController.removeStateListener(statusListener);
    }

    public void removePlaylistStateListener(PlaylistController.StateListener l) {
        playlistStore.removeStateListener(l);
    }

    @Override
    public void onStateChanged(CartoonMultimedia status, int playState) {

        // State 4 means completion: the listened time is reported and the finished item is
        // counted.
        if (playState == 4) {
            reportPlayDuration("");
            ++playCount;

            if (shouldStopPlayback()) {
                // Once the limit is reached, the mode falls back to Default so the next session is
                // unrestricted.
                stop();
                playMode = PlayMode.Default;
                playCount = 0;
                modeStartTime = 0;
            } else {
                // The advance runs later on the main looper. It is skipped if the state has moved
                // off completion by then, for example because another item was started.
                handler.post(() -> {
                    if (statusController.getPlayState() == 4) {
                        playlistStore.moveToNextInOrder();
                        refreshPlayback();
                    }
                });
            }
        } else if (playState == 5) {
            // On error the accumulated time is discarded without being reported.
            handlePlayError();
            playDuration = 0;
            playStartTime = 0;
        } else if (playState == 2) {
            // Timing starts only if it is not already running, so repeated playing callbacks do
            // not restart it.
            if (0 == playStartTime) {
                playStartTime = System.currentTimeMillis();
            }
            reportPlay(status);
        } else if (playState == 1) {
            playStartTime = 0;
        } else if (playState == 3) {
            // On pause the running segment is added. For example, playing from 10,000 ms to 40,000
            // ms adds 30,000 ms.
            if (playStartTime > 0) {
                playDuration += (System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
            }
        } else if (playState == 0) {
            reportPlayDuration("");
        }

        // The notification is shown when preparing or playing. Nothing here hides it.
        if (isPlaying()) {
            PlayNotificationManager.getInstance().setVisible(true);
        }
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayEventType.kChangeCurrentPlay));
    }

    public void addStateListener(PlayStateController.PlayStateListener listener) {
        statusController.addStateListener(listener);
    }

    public void addProgressListener(PlayStateController.PlayProgressListener listener) {
        statusController.addProgressListener(listener);
    }

    public void addPlaylistListener(PlaylistController.PlaylistListener l) {
        playlistStore.addPlaylistListener(l);
    }

    public void addPlaylistStateListener(PlaylistController.StateListener l) {
        playlistStore.addStateListener(l);
    }

    /**
     * 切换播放模式
     */
    public void switchPlayMode() {
        // Cycles the mode 0 → 2 → 1 → 0, and any other value goes to 0. The preload list is then
        // recomputed under the new mode.
        if (playlistStore.getPlayMode() == 0) {
            playlistStore.setPlayMode(2);
            ToastHelper.showShort(StringRes.cartoon_audio_cycle_random);
        } else if (playlistStore.getPlayMode() == 2) {
            playlistStore.setPlayMode(1);
            ToastHelper.showShort(StringRes.cartoon_audio_repeat_current);
        } else {
            playlistStore.setPlayMode(0);
            ToastHelper.showShort(StringRes.cartoon_audio_cycle_all);
        }
        preloadNext();
    }

    public void stop() {
        statusController.stop();
    }

    public PlayLisHeaderSong getPlayList() {
        return playlistStore.getAlbum();
    }

    @Override
    public void onAccountChanged() {
        playlistStore.clearPlaylist();
    }

    public CartoonMultimedia getCurrentMultimedia() {
        return playlistStore.getCurrentMultimedia();
    }

    public int getPlayModeIndex() {
        return playlistStore.getPlayMode();
    }

    public ArrayList<CartoonMultimedia> getPlaylistItems() {
        return playlistStore.getPlaylist();
    }

    public PlayState createPlayerInfo() {
        PlayState res = new PlayState();
        // The progress field receives the playlist's play-mode index, and the media id receives
        // the cover.
        res.setProgress(getPlayModeIndex());
        res.setPlaying(isPlaying());
        CartoonMultimedia playInfo = getCurrentMultimedia();
        if (playInfo != null) {
            res.setMediaId(playInfo.getCover());
            res.setTitle(playInfo.getTitle());
            res.setSubtitle(playInfo.getSubtitles());
        } else {
            res.setMediaId("");
            res.setTitle("");
        }
        return res;
    }

    public long getModeStartTime() {
        return modeStartTime;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public boolean isPlaying() {
        return statusController.isPlaying();
    }

    public void loadPlaylistOnline() {
        playlistStore.playNext();
        refreshPlayback();

        //统计播放结束
        reportPlayDuration("");
    }

    /**
     * 播放某个资源
     *
     * @param playInfo
     */
    public void playMultimedia(CartoonMultimedia playInfo) {
        playlistStore.jumpToMultimedia(playInfo);
        refreshPlayback();
    }

    /**
     * If the playlist has no current item, the state controller falls back to the item it last
     * played.
     */
    public void playCurrent() {
        statusController.playOrResume(AppContext.getContext(), playlistStore.getCurrentMultimedia());
    }

    public void playNext() {
        playlistStore.playPrevious();
        refreshPlayback();
        reportPlayDuration("");
    }

    /**
     * Any running segment is added before the checks. With nothing accumulated, the start time is
     * cleared and nothing is sent. When the album or current item is null, it returns early and
     * the accumulated time is kept for a later report.
     */
    public void reportPlayDuration(String state) {
        if (playStartTime > 0) {
            playDuration += (System.currentTimeMillis() - playStartTime);
        }

        if (0 == playDuration) {
            playStartTime = 0;
            return;
        }

        if (getInstance().getPlayList() == null || getInstance().getCurrentMultimedia() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tag_id", String.valueOf(getInstance().getPlayList().getSong_list_id()));
        params.put("media_id", String.valueOf(getInstance().getCurrentMultimedia().getMultimedia_id()));
        params.put("state", state);
        // Rounds up to whole seconds. For example, 12,300 ms is sent as 13.
        params.put("duration", String.valueOf((int) Math.ceil(playDuration / 1000.0f)));
        playDuration = 0;
        playStartTime = 0;

        ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_level", "", params);
    }

    /**
     * These limits are checked only when an item completes, in shouldStopPlayback.
     */
    public enum PlayMode {
        Default,//不限制
        Single,//一个
        Three,//3个
        Ten,//10分钟
        Twenty,//20分钟
    }
}
