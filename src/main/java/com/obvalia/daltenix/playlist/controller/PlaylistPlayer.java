/*
 * Singleton playlist player layered on PlayerController and the shared VoicePlayer. It holds an
 * album, a list of AudioInfo items and a play mode (0 in order, 1 single, 2 random). playIndex is
 * a list index in modes 0 and 1 but a position in shuffleOrder in mode 2. Track changes go through
 * onPlayChanged, which plays, prefetches, saves the mode and posts kChangeCurrentPlay. The list
 * and album, and separately the mode with its index, persist as GBK JSON files per user id and
 * settings key; they are reloaded when the account changes.
 */
package com.obvalia.daltenix.playlist.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.DiskCacheManager;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.Util;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.utils.Account;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.ReportUtils;

public class PlaylistPlayer extends PlayerController implements Account.AccountListener {

    /**
     * 播放状态改变时的回调接口
     */
    public interface PlayerListener2{
        /**
         * Called with true when the track or position changes, and with false after
         * togglePlayMode.
         */
        void onPlayStateChanged(boolean isPlaying);
    }


    public enum PlayerEvent{
        kChangeCurrentPlay,
        kPreparingState,
        kPlayingState,
        kPlayListLoaded
    }


    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PlaylistPlayer instance = null;
    private final ArrayList<PlaylistPlayer.PlayerListener2> listeners = new ArrayList();
    /**
     * Replaced wholesale by setPlayList, which keeps the caller's list object itself.
     */
    private ArrayList<AudioInfo> playList = new ArrayList();
    private Album album;
    /**
     * List index in modes 0 and 1, position in shuffleOrder in mode 2.
     */
    private int playIndex = 0;
    /**
     * Permutation of list indices built by shuffle: shuffleOrder[position] is a list index. Only
     * rebuilt when mode 2 is in use.
     */
    private int[] shuffleOrder;
    private int playMode = 0;
    private long startTimeMillis = System.currentTimeMillis();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prefetch queue, fed upcoming URLs on Wi-Fi and emptied on stop.
     */
    private final AudioQueuePlayer preloader;


    /**
     * Forces construction, which loads the saved playlist and registers with the play settings.
     */
    public static void ensureInstance() {
        PlaylistPlayer.getInstance();
    }

    /**
     * Data dir, user id, "idandmode" and settings key are joined, so each account and settings key
     * gets its own mode file.
     */
    private String getModeFileName() {
        return AppHolder.getInstance().getPathManager().getDataDir() + AppHolder.getInstance().getAccount().getUserId() + "idandmode" + AppHolder.getInstance().getPlaySettings().getSettingsKey();
    }

    /**
     * index is a position: in mode 2 it is mapped through shuffleOrder, so it must be below the
     * list size. Returns null for an empty list.
     */
    private AudioInfo getItemAt(int index) {
        if(!this.hasPlayList()) {
            return null;
        } else {
            return this.playMode == 2?this.playList.get(this.shuffleOrder[index]):this.playList.get(index);
        }
    }

    private String getPlaylistFileName() {
        return AppHolder.getInstance().getPathManager().getDataDir() + AppHolder.getInstance().getAccount().getUserId() + "playlist" + AppHolder.getInstance().getPlaySettings().getSettingsKey();
    }

    /**
     * Online, it advances as if the track had ended. Offline, it plays the first cached item from
     * the current position onward; with no cached item, or none found in one full pass, it shows a
     * network error toast and stops.
     */
    private void checkNetworkAndPlay() {
        boolean netWorkConnected = Util.isNetWorkConnected(AppContext.getContext());
        if(!netWorkConnected) {
            if(this.hasDownloadedItem()) {
                int index = this.playIndex;

                // 从当前位置开始查找已缓存的音频，找不到时为 -1
                for(int i = 0; ; ++i) {
                    if(i >= this.playList.size()) {
                        index = -1;
                        break;
                    }

                    AudioInfo playInfo = this.getItemAt(index);
                    if(playInfo != null) {
                        if(DiskCacheManager.getInstance().isCached(playInfo.getUrl())) {
                            break;
                        }

                        index = ++index % this.playList.size();
                    }
                }

                if(index != -1) {
                    // index is a position, but playAt expects a list index and converts it back in
                    // mode 2, hence the lookup. If the cached item is already current, playAt sees
                    // no change and does not restart it.
                    this.playAt(this.playMode == 2 ? this.shuffleOrder[index] : index);
                    return;
                }

                ToastManager.showLong(StringResources.read_network_error);
                this.stop();
            } else {
                ToastManager.showLong(StringResources.read_network_error);
                this.stop();
            }
        } else {
            this.next(false);
        }

    }

    private void setIndexAndNotify(int index) {
        // Takes a list index; in mode 2 it stores the position where shuffleOrder holds that
        // index, e.g. order {2,0,1} and index 0 give playIndex 1. If the index is not found, it is
        // stored unchanged.
        if(this.playMode == 2 && this.shuffleOrder != null) {
            int i = 0;

            while(i < this.shuffleOrder.length) {
                if(this.shuffleOrder[i] == index) {
                    index = i;
                    break;
                }

                ++i;
            }
        }

        this.playIndex = index;
        this.notifyListeners(true);
    }

    public static PlaylistPlayer getInstance() {
        if(instance == null) {
            synchronized(PlaylistPlayer.class) {
                if(instance == null) {
                    instance = new PlaylistPlayer(VoicePlayer.getInstance());
                }
            }
        }

        return instance;
    }

    private PlaylistPlayer(VoicePlayer player) {
        // The cache must be loaded before resetOrder, so that the reshuffle keeps the restored
        // index in place.
        super(player);
        this.preloader = AudioQueuePlayer.Companion.create(5);
        this.loadCache();
        this.resetOrder(false);
        AppHolder.getInstance().getPlaySettings().register(this);
    }

    private void loadCache() {
        // Resets to an empty list, a new Album, mode 0 and index 0 first, so a missing or
        // unreadable file leaves these defaults. The playlist file is read before the mode file.
        this.playList.clear();
        this.album = new Album();
        this.playMode = 0;
        this.playIndex = 0;
        String fnPlaylistOld = this.getPlaylistFileName();
        JSONObject jsonPlaylistOld = FileUtil.readJson(new File(fnPlaylistOld), "GBK");
        if(jsonPlaylistOld != null) {
            this.readPlaylist(jsonPlaylistOld);
        }

        String fnPlaylist = this.getModeFileName();
        JSONObject jsonPlaylist = FileUtil.readJson(new File(fnPlaylist), "GBK");
        if(jsonPlaylist != null) {
            this.readMode(jsonPlaylist);
        }

    }

    private void readMode(JSONObject jo) {
        this.playMode = jo.optInt("playmode"); // 顺序0、单曲1、随机2
        // In mode 2 the saved value is a list index, since saveMode writes getCurrentIndex;
        // resetOrder(false) keeps that slot fixed while it reshuffles.
        this.playIndex = jo.optInt("playindex");
    }

    private void readPlaylist(JSONObject jo) {
        // Appends to playList and relies on loadCache having cleared it. The album is replaced
        // even when the "album" key is absent.
        JSONArray arr = jo.optJSONArray("playlist");
        if(arr != null && arr.length() > 0) {

            for (int i = 0; i < arr.length(); i++) {
                JSONObject objItem = arr.optJSONObject(i);
                AudioInfo playInfo = new AudioInfo();
                playInfo.parseJson(objItem);
                this.playList.add(playInfo);
            }
        }

        JSONObject obj = jo.optJSONObject("album");
        this.album = new Album();
        this.album.parseJson(obj);
    }

    private void reportListenTime() {
        long currTimeMillis = System.currentTimeMillis();
        // Milliseconds since the last play() call, the last report, or construction.
        long timeDiff = currTimeMillis - this.startTimeMillis;
        // The (int) cast keeps only the low 32 bits, so spans longer than about 24.8 days do not
        // fit.
        ReportUtils.reportValue(AppContext.getContext(), "Ears_During", (int)timeDiff);
        this.startTimeMillis = currTimeMillis;
    }

    private void prefetchNext() {
        // Only on Wi-Fi. It collects the URLs of five items starting with the current one and
        // wrapping around, e.g. a three-item list at position 2 yields items 2, 0, 1, 2, 0, then
        // hands them to the preloader.
        if(Util.isWifiConnected(AppContext.getContext()) && this.hasPlayList()) {
            this.clearPrefetch();
            int prefetchNumber = 5;
            ArrayList allUrl = new ArrayList();
            int thisIndex = this.playIndex;

            for(int prefetch = 0; prefetch < prefetchNumber; ++prefetch) {
                AudioInfo imageUrls = this.getItemAt(thisIndex);
                if(imageUrls != null) {
                    allUrl.add(imageUrls.getUrl());
                    ++thisIndex;
                    thisIndex %= this.playList.size();
                }
            }

            this.preloader.playAll(allUrl);
        }
    }

    private void clearPrefetch() {
        // An empty list replaces whatever the preloader had queued.
        this.preloader.playAll(new ArrayList());
    }

    private void notifyListeners(boolean isPlaying) {
        for(int i = 0; i < this.listeners.size(); ++i) {
            PlaylistPlayer.PlayerListener2 l = this.listeners.get(i);
            l.onPlayStateChanged(isPlaying);
        }

    }

    private void onPlayChanged(boolean force) {
        // A forced change, or a busy player, plays the current item; otherwise the player is
        // rewound to 0 and set to state 0. Every path then refreshes the prefetch, saves the mode
        // file and posts kChangeCurrentPlay.
        if(force || this.isBusy()) {
            AudioInfo playInfo = this.getCurrentItem();
            this.play(AppContext.getContext(), playInfo.getUrl());
        } else {
            this.seek(0.0F);
            this.setState(0);
        }

        this.prefetchNext();
        this.saveMode();
        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayerEvent.kChangeCurrentPlay));
    }

    private void saveMode() {
        // Stores the list index from getCurrentIndex rather than the raw position, so the value
        // survives the reshuffle on load. A JSONException leaves a partial object that is still
        // written.
        JSONObject jo = new JSONObject();

        try {
            jo.put("playmode", this.playMode);
            jo.put("playindex", this.getCurrentIndex());
        } catch (JSONException e) {
        }

        FileUtil.writeJson(jo, new File(this.getModeFileName()), "GBK");
    }

    private void savePlaylist() {
        // Writes the whole list and the album; it runs from setPlayList and saveAll, not on every
        // track change.
        JSONObject jo = new JSONObject();

        try {
            JSONArray array = new JSONArray();
            if(this.playList != null) {
                Iterator iterator = this.playList.iterator();

                while(iterator.hasNext()) {
                    AudioInfo playInfo = (AudioInfo)iterator.next();
                    array.put(playInfo.toJson());
                }
            }

            jo.put("playlist", array);
            jo.put("album", this.album.toJson());
        } catch (JSONException e) { }

        FileUtil.writeJson(jo, new File(this.getPlaylistFileName()), "GBK");
    }

    private boolean hasDownloadedItem() {
        // True once any item's URL is in the disk cache; false for an empty list.
        Iterator iterator = this.playList.iterator();

        AudioInfo playInfo;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            playInfo = (AudioInfo)iterator.next();
        } while(!DiskCacheManager.getInstance().isCached(playInfo.getUrl()));

        return true;
    }

    private void resetOrder(boolean playNow) {
        // With playNow it starts from the top. In mode 2 it does a fully random shuffle and takes
        // the list index in the first slot, which setIndexAndNotify maps back to position 0;
        // otherwise it takes list index 0. Without playNow it keeps playIndex, reshuffling around
        // it in mode 2. An empty list changes nothing and notifies nobody.
        if(this.playList != null && this.playList.size() != 0) {
            int i = 0;
            if(playNow) {
                if(this.playMode == 2) {
                    this.shuffle(true);
                    i = this.shuffleOrder[0];
                }

                this.setIndexAndNotify(i);
            } else {
                if(this.playMode == 2) {
                    this.shuffle(false);
                }

                this.setIndexAndNotify(this.playIndex);
            }

        }
    }

    private void shuffle(boolean forceRandomOrder) {
        // Builds the identity permutation, then swaps each slot with a random one; Math.random()
        // stays below 1, so the target is in range. With forceRandomOrder false, swaps touching
        // slot playIndex are skipped: with four items and playIndex 1, slot 1 always keeps 1.
        this.shuffleOrder = new int[this.playList.size()];

        int i;
        for(i = 0; i < this.shuffleOrder.length; ++i) {
            this.shuffleOrder[i] = i;
        }

        for(i = 0; i < this.shuffleOrder.length; ++i) {
            int target = (int)((double)this.shuffleOrder.length * Math.random());
            if(forceRandomOrder || i != this.playIndex && target != this.playIndex) {
                int tmp = this.shuffleOrder[i];
                this.shuffleOrder[i] = this.shuffleOrder[target];
                this.shuffleOrder[target] = tmp;
            }
        }

    }

    public String getAlbumTitle() {
        return this.album != null?this.album.getTitle():"";
    }


    /**
     * 获取当前的播放索引
     */
    public int getCurrentIndex() {
        // Converts playIndex to a list index; in mode 2 with no order built it returns 0.
        if (playMode == 2) {//随机
            return shuffleOrder == null || shuffleOrder.length == 0 ? 0 : shuffleOrder[playIndex];
        } else {//顺序or单曲
            return playIndex;
        }
    }

    public AudioInfo getCurrentItem() {
        // Never returns null: an empty list yields a fresh AudioInfo, so callers such as
        // PlaybackNotifier read its title and URL directly.
        AudioInfo playInfo = this.getItemAt(this.playIndex);
        return playInfo == null?new AudioInfo():playInfo;
    }

    public ArrayList<AudioInfo> getPlayList() {
        // Returns the live list.
        return this.playList;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * 检查是否有播放列表
     */
    public boolean hasPlayList() {
        return this.playList != null && this.playList.size() > 0;
    }

    public void next(boolean isIgnorePlayMode) {
        // Advances one position with wraparound, e.g. index 2 of three items goes to 0. In mode 1
        // the index stays unless isIgnorePlayMode is set, so the same track restarts. Advancing
        // needs a non-empty list, since the modulo divides by its size.
        if(isIgnorePlayMode || this.playMode != 1) {
            this.playIndex = (this.playIndex + 1) % this.playList.size();
        }

        this.notifyListeners(true);
        this.stop();
        this.onPlayChanged(true);
    }

    public void togglePlayCurrent(){
        AudioInfo audioInfo = getCurrentItem();
        togglePlay(AppContext.getContext(), audioInfo.getUrl());
    }

    public void previous(boolean isIgnorePlayMode) {
        // Mirror of next: position 0 wraps to the last position.
        if(isIgnorePlayMode || this.playMode != 1) {
            if(this.playIndex != 0) {
                --this.playIndex;
            } else {
                this.playIndex = this.playList.size() - 1;
            }
        }

        this.notifyListeners(true);
        this.stop();
        this.onPlayChanged(true);
    }

    public void addListener(PlaylistPlayer.PlayerListener2 l) {
        // Skips a listener already registered, compared with equals.
        if(!this.listeners.contains(l)) {
            this.listeners.add(l);
        }

    }

    public void playAt(int index) {
        // Takes a list index and, in mode 2, turns it into that index's position in shuffleOrder.
        // A request for the current position does nothing, and unlike next and previous it does
        // not call stop first.
        if(this.playMode == 2 && this.shuffleOrder != null) {
            int i = 0;

            while(i < this.shuffleOrder.length) {
                if(this.shuffleOrder[i] == index) {
                    index = i;
                    break;
                }

                ++i;
            }
        }

        if(this.playIndex != index) {
            this.playIndex = index;
            this.notifyListeners(true);
            this.onPlayChanged(true);
        }

    }

    public boolean setPlayList(Album album, ArrayList<AudioInfo> list) {
        // A null or empty list keeps the current playlist and shows one of two toasts, chosen by
        // whether album is the Album singleton object itself. Otherwise it installs the album and
        // list, picks the start track through resetOrder(true), stops, plays and saves the list
        // file; onPlayChanged saves the mode file.
        if(list != null && list.size() != 0) {
            this.album = album;
            this.playList = list;
            this.resetOrder(true);
            this.stop();
            this.onPlayChanged(true);
            this.savePlaylist();
            return true;
        } else {
            if(album == Album.getInstance()) {
                ToastManager.showShort(StringResources.player_collect_list_err);
            } else {
                ToastManager.showShort(StringResources.player_play_list_err);
            }

            return false;
        }
    }

    public void removeListener(PlaylistPlayer.PlayerListener2 l) {
        this.listeners.remove(l);
    }

    public void saveAll() {
        this.savePlaylist();
        this.saveMode();
    }

    @Override
    public void stop() {
        // Every stop and pause reports the listen time since the last play() or report.
        super.stop();
        // The emptied prefetch queue is refilled only by the next onPlayChanged.
        this.clearPrefetch();
        this.reportListenTime();
    }

    @Override
    public void onAccountChanged() {
        // A new account means new file names, so the list and mode are reloaded from that
        // account's files and the order is rebuilt without starting playback.
        this.loadCache();
        this.resetOrder(false);
    }


    @Override
    public void pause() {
        super.pause();
        this.reportListenTime();
    }

    @Override
    public void play(Context context, String url) {
        super.play(context, url);
        // The listening clock restarts only after the base class has been asked to play.
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStatusChanged(PlayerState state) {
        super.onStatusChanged(state);
        // Every state reaches ProgressNotifier first, even with an empty list; the rest runs only
        // when the list is non-empty.
        ProgressNotifier.getInstance().dispatchProgress(this.getState());
        if(this.playList != null && this.playList.size() != 0) {
            if(this.getState() == 4) {
                // next runs later on the main thread, and only if the state is still 4 by then, so
                // a state change in between cancels the advance.
                mainHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        if(PlaylistPlayer.this.getState() == 4) {
                            PlaylistPlayer.this.next(false);
                        }
                    }
                });
            } else if(this.getState() == 5) {
                // State 5 goes to the offline fallback, which plays a cached item or stops.
                this.checkNetworkAndPlay();
            }

            if(this.isBusy()) {
                // This enabling is what lets PlaybackNotifier act on the event posted next.
                PlaybackNotifier.getInstance().setEnabled(true);
            }

            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlayerEvent.kChangeCurrentPlay));
        }

    }

    /**
     * 切换播放列表的播放模式
     */
    public void togglePlayMode() {
        // Cycles 0 → 1 → 2 → 0. Leaving random mode turns the position back into a list index.
        // Entering it reshuffles with the current track fixed, so playIndex still points at that
        // track. In mode 2, a missing order gives index 0.
        if (playMode == 0) {
            playMode = 1;
        } else if (playMode == 1) {
            playMode = 2;
        } else if(playMode == 2){
            playIndex = getCurrentIndex();
            playMode = 0;
        }

        if(playMode == 2) {
            this.shuffle(false);
        }

        // Passes false here, unlike the true passed on track changes.
        this.notifyListeners(false);
        this.saveMode();
    }


    /**
     * 获取专辑id
     */
    public long getAlbumId() {
        return this.album !=null ? album.getAlbumId() : 0;
    }


}
