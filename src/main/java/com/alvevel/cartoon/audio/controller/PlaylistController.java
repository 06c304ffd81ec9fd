/*
 * Holds the audio playlist: album header, item list, the index being played, the play mode, and an
 * order array mapping positions to item indexes for sequential, repeat-one and shuffle play.
 * Navigation moves orderPosition through order and sets playIndex from it. saveState writes each
 * change to two per-user JSON files on the executor: the list only when it changed, index and mode
 * every time. On construction and after clearPlaylist, loadSavedState reads both files and, on the
 * main thread, restores them only if nothing was set meanwhile. It then rebuilds the order and
 * notifies state listeners; mode changes notify playlist listeners instead.
 */
package com.alvevel.cartoon.audio.controller;

import android.os.Handler;
import android.os.Looper;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong;
import com.alvevel.cartoon.base.model.CartoonMultimedia;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistController {

    public interface PlaylistListener {
        void onPlaylistChanged();
    }

    public interface StateListener {
        void onStateChanged(PlaylistState state);
    }

    private ArrayList<StateListener> stateListeners = new ArrayList<>();
    private PlaylistState state = new PlaylistState();
    private ArrayList<PlaylistListener> playlistListeners = new ArrayList<>();

    private ExecutorService executor;
    /**
     * Loading starts at once, but a setPlaylist made before the files are read takes precedence,
     * because restoring is skipped when items or an album exist.
     */
    public PlaylistController(ExecutorService executor) {
        this.executor = executor;
        loadSavedState();
    }

    private void notifyStateChanged() {
        for (StateListener listener : stateListeners) {
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }

    /**
     * Rebuilds items from the saved array of per-item JSON strings and the album from its JSON
     * string. A missing index or mode key reads as 0.
     */
    private void restoreState(JSONObject list, JSONObject ids) {
        JSONArray array = list.optJSONArray("playlist");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String jsonVal = array.optString(i);
                CartoonMultimedia multimedia = JsonUtil.fromJson(jsonVal, CartoonMultimedia.class);
                state.items.add(multimedia);
            }
        }

        String albumVal = list.optString("album");
        if (albumVal != null) {
            state.album = JsonUtil.fromJson(albumVal, PlayLisHeaderSong.class);
        }
        state.playIndex = ids.optInt("playindex");
        state.playMode = ids.optInt("playmode");

    }

    /**
     * Snapshots state into JSON on the calling thread and writes it on the executor. With no
     * album, no items or a negative playIndex, empty objects overwrite the files. With onlySaveIds
     * true, only the mode file (playindex and playmode) is rewritten.
     */
    private void saveState(boolean onlySaveIds) {
        JSONObject list = new JSONObject();
        JSONObject ids = new JSONObject();
        if (state.album == null || state.items.size() <= 0 || state.playIndex < 0) {
            list = new JSONObject();
            ids = new JSONObject();
        } else {
            try {
                if (!onlySaveIds) {
                    JSONArray array = new JSONArray();
                    for (CartoonMultimedia v : state.items) {
                        String json = JsonUtil.toJson(v);
                        array.put(json);
                    }
                    list.put("playlist", array);
                    list.put("album", JsonUtil.toJson(state.album));
                }
                ids.put("playindex", state.playIndex);
                ids.put("playmode", state.playMode);
            } catch (JSONException e) {
                list = new JSONObject();
                ids = new JSONObject();
            }
        }

        // Final references so the queued task writes the objects built above.
        final JSONObject playlistToSave = list;
        final JSONObject modeToSave = ids;
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!onlySaveIds) {
                    FileUtil.writeJson(playlistToSave, new File(getListCachePath()), "utf-8");
                }
                FileUtil.writeJson(modeToSave, new File(getModeCachePath()), "utf-8");
            }
        });
    }

    /**
     * Data dir plus a fixed name plus the current account's user id, so each user has separate
     * files.
     */
    private String getListCachePath() {
        return AppHolder.getInstance().getPathManager().getDataDir() + "cartoon_audio_list"
                + AppHolder.getInstance().getAccount().getUserId();
    }

    private String getModeCachePath() {
        return AppHolder.getInstance().getPathManager().getDataDir() + "cartoon_audio_mode_id"
                + AppHolder.getInstance().getAccount().getUserId();
    }

    // play mode 0: sequential, 1: repeat the current item, 2: shuffle
    private void updatePlayOrder() {
        // Unknown modes leave order as it was.
        switch (state.playMode) {
            case 0:
                state.order = buildSequentialOrder();
                break;
            case 1:
                state.order = buildRepeatOrder(state.playIndex);
                break;
            case 2:
                state.order = buildShuffledOrder();
                break;
            default:
                break;
        }
        // Points orderPosition at the entry equal to playIndex. With repeated entries the last
        // match wins, e.g. repeat of index 2 over 4 items gives {2,2,2,2} and orderPosition 3.
        if (state.order != null) {
            for (int i = 0; i < state.order.length; i++) {
                if (state.order[i] == state.playIndex) {
                    state.orderPosition = i;
                }
            }
        }
    }

    /**
     * Acts only in repeat mode. It refills order with the new index so every step lands on it,
     * e.g. index 1 over 3 items gives {1,1,1}, and resets orderPosition to 0.
     */
    private void selectIndex(int index) {
        if (state.playMode != 1) {
            return;
        }

        state.order = buildRepeatOrder(index);
        state.playIndex = index;
        state.orderPosition = 0;
    }

    /**
     * Null for an empty list or index -1, which leaves navigation methods returning early.
     */
    private int[] buildRepeatOrder(int index) {
        if (state.items.size() == 0 || index == -1) {
            return null;
        }

        int[] order = new int[state.items.size()];
        for (int i = 0; i < state.items.size(); i++) {
            order[i] = index;
        }

        return order;
    }

    private int[] buildSequentialOrder() {
        if (state.items.size() == 0) {
            return null;
        }

        int[] order = new int[state.items.size()];
        for (int i = 0; i < state.items.size(); i++) {
            order[i] = i;
        }

        return order;
    }

    /**
     * Starts from 0..n-1 and swaps each slot with a random one. Any swap that involves the value
     * equal to playIndex is skipped, so the current item stays at position playIndex.
     */
    private int[] buildShuffledOrder() {
        int[] order = buildSequentialOrder();
        if (order == null) {
            return null;
        }

        for (int i = 0; i < order.length; i++) {
            // Random slot in the range 0 to length-1.
            int index = (int) (order.length * Math.random());
            if (order[index] != state.playIndex && order[i] != state.playIndex) {
                int tmp = order[i];
                order[i] = order[index];
                order[index] = tmp;
            }
        }

        return order;
    }

    /**
     * Reads both files on the executor; if either read returns null, nothing is restored.
     */
    private void loadSavedState() {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                String savedListPath = getListCachePath();
                final JSONObject list = FileUtil.readJson(new File(savedListPath), "utf-8");
                String savedModePath = getModeCachePath();
                final JSONObject mode = FileUtil.readJson(new File(savedModePath), "utf-8");
                if (list == null || mode == null) {
                    return;
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips restoring when items or an album were set while the files were
                        // being read.
                        if (state.items.size() > 0 || state.album != null) {
                            return;
                        }

                        restoreState(list, mode);
                        updatePlayOrder();
                        notifyStateChanged();
                    }
                });
            }
        });
    }

    private void notifyModeChanged() {
        for (PlaylistListener listener : playlistListeners) {
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }

    /**
     * Uses the last item whose id matches, then the first order position holding that index; in
     * repeat mode selectIndex first rebuilds order around it. Does nothing without an order or
     * when the item is not in the list. Only the ids file is saved.
     */
    public void jumpToMultimedia(CartoonMultimedia multimedia) {
        if (state.order == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < state.items.size(); i++) {
            if (multimedia.getMultimedia_id() == state.items.get(i).getMultimedia_id()) {
                index = i;
            }
        }
        if (index == -1) {
            return;
        }
        selectIndex(index);

        int orderPosition = -1;
        for (int i = 0; i < state.order.length; i++) {
            if (state.order[i] == index) {
                orderPosition = i;
                break;
            }
        }
        if (orderPosition == -1) {
            return;
        }

        state.orderPosition = orderPosition;
        state.playIndex = index;
        saveState(true);
    }

    public void setPlaylist(PlayLisHeaderSong album, ArrayList<CartoonMultimedia> mediaList,
                            CartoonMultimedia currentMedia) {
        // A missing or empty list resets everything, mode included, to the no-playlist state with
        // playIndex and orderPosition at -1.
        if (album == null || mediaList == null || mediaList.size() == 0) {
            state.album = null;
            state.items.clear();
            state.playIndex = -1;
            state.order = null;
            state.orderPosition = -1;
            state.playMode = 0;

            notifyStateChanged();
            saveState(false);
            return;
        }

        // Stays 0 when currentMedia is absent or its id is not in the new list.
        int currentIndex = 0;
        // Same album id as before, and not -1, means the list is being refreshed. Without a
        // current item, repeat mode falls back to sequential.
        if (state.album != null && album.getSong_list_id() != -1
                && state.album.getSong_list_id() == album.getSong_list_id()) {
            if (currentMedia == null) {
                currentMedia = null;
                if (state.playMode == 1) { // retset mode when update list
                    state.playMode = 0;
                }
            }
            if (currentMedia != null) {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i).getMultimedia_id() == currentMedia.getMultimedia_id()) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        } else if (currentMedia != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getMultimedia_id() == currentMedia.getMultimedia_id()) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            if (state.playMode == 1) { // retset mode when play a new list
                state.playMode = 0;
            }
        }

        state.items.clear();
        state.items.addAll(mediaList);
        state.album = album;
        state.playIndex = currentIndex;
        // Rebuilds order for the new items; shuffle keeps the current item in its own slot.
        updatePlayOrder();

        saveState(false);
        notifyStateChanged();
    }

    public void removePlaylistListener(PlaylistListener listener) {
        playlistListeners.remove(listener);
    }

    public void removeStateListener(StateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    public void addPlaylistListener(PlaylistListener listener) {
        // Duplicates are detected by identity, so the same listener is added only once.
        for (PlaylistListener _listener : playlistListeners) {
            if (_listener == listener) {
                return;
            }
        }
        playlistListeners.add(listener);
    }

    public void addStateListener(StateListener listener) {
        for (StateListener _listener : stateListeners) {
            if (_listener == listener) {
                return;
            }
        }
        stateListeners.add(listener);
    }

    /**
     * Advances one position in order, wrapping at the end; requires a non-null order. In repeat
     * mode every position holds the same index, so playIndex stays put.
     */
    public void moveToNextInOrder() {
        if (state.orderPosition >= state.order.length - 1) {
            state.orderPosition = 0;
        } else {
            state.orderPosition += 1;
        }

        state.playIndex = state.order[state.orderPosition];
        saveState(true);
    }

    /**
     * Values outside 0 to 2 keep the previous order but are still stored and saved.
     */
    public void setPlayMode(int playMode) {
        state.playMode = playMode;
        updatePlayOrder();
        saveState(true);
        notifyModeChanged();
    }

    /**
     * In repeat mode this first retargets order to the next list index, so a manual skip leaves
     * the repeated item. E.g. 3 items at playIndex 2: selectIndex(0) gives {0,0,0} with position
     * 0, then position 1, so playIndex is 0. In other modes it only steps orderPosition with
     * wrap-around.
     */
    public void playNext() {
        if (state.order == null) {
            return;
        }

        if (state.playIndex == state.order.length - 1) {
            selectIndex(0);
        } else {
            selectIndex(state.playIndex + 1);
        }
        if (state.orderPosition >= state.order.length - 1) {
            state.orderPosition = 0;
        } else {
            state.orderPosition += 1;
        }

        state.playIndex = state.order[state.orderPosition];
        saveState(true);
    }

    /**
     * Mirror of playNext. E.g. repeat mode at playIndex 0 retargets to the last index, position 0
     * wraps to length-1, and playIndex becomes the last item.
     */
    public void playPrevious() {
        if (state.order == null) {
            return;
        }

        if (state.playIndex == 0) {
            selectIndex(state.order.length - 1);
        } else {
            selectIndex(state.playIndex - 1);
        }
        if (state.orderPosition == 0) {
            state.orderPosition = state.order.length - 1;
        } else {
            state.orderPosition -= 1;
        }

        state.playIndex = state.order[state.orderPosition];
        saveState(true);
    }

    /**
     * Emptying album and items lets the guard in loadSavedState restore the saved files again.
     */
    public void clearPlaylist() {
        state.album = null;
        state.items.clear();
        loadSavedState();
    }


    public PlayLisHeaderSong getAlbum() {
        return state.album;
    }

    /**
     * Null when playIndex is -1 or past the end of the list.
     */
    public CartoonMultimedia getCurrentMultimedia() {
        if (state.items.size() > state.playIndex && state.playIndex >= 0) {
            return state.items.get(state.playIndex);
        } else {
            return null;
        }
    }

    public int getPlayIndex() {
        return state.playIndex;
    }

    public int getPlayMode() {
        return state.playMode;
    }

    public ArrayList<CartoonMultimedia> getPlaylist() {
        return state.items;
    }

    /**
     * Collects up to maxCount items after the current order position, wrapping around, and stops
     * at the first with the current item's id. E.g. sequential, 3 items, position 0, maxCount 5
     * returns items 1 and 2; in repeat mode it returns none.
     */
    public ArrayList<CartoonMultimedia> getUpcomingMultimedia(int maxCount) {
        ArrayList<CartoonMultimedia> list = new ArrayList<>();
        if (state.orderPosition < 0 || getCurrentMultimedia() == null) {
            return list;
        }

        long currentId = getCurrentMultimedia().getMultimedia_id();
        for (int i = 1; i < maxCount + 1; i++) {
            int index = (state.orderPosition+ i) % state.order.length;
            CartoonMultimedia multimedia = state.items.get(state.order[index]);
            if (multimedia.getMultimedia_id() == currentId) {
                return list;
            }
            list.add(multimedia);
        }
        return list;
    }

    /**
     * playIndex indexes items; order maps positions to item indexes; orderPosition is the current
     * place in order. A value of -1 means none.
     */
    public class PlaylistState {
        private final ArrayList<CartoonMultimedia> items = new ArrayList<>();
        private int[] order;
        private PlayLisHeaderSong album;
        private int orderPosition = -1;
        private int playIndex = -1;
        private int playMode = 0;
        public PlaylistState() {
        }
    }

}
