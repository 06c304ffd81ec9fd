/*
 * Loads lyrics for each audio through an in-memory cache and stops duplicate requests while one is
 * in flight. loadLyric answers synchronously on a cache hit; otherwise it starts a request unless
 * one for the same audio is pending. On success the lyric is cached and the pending entry removed.
 * On failure or a missing "ent", the pending entry is removed and the failure reported, so a later
 * loadLyric tries again. A call made while a request is pending returns without ever calling its
 * own callback; only the first caller hears back.
 */
package com.obvalia.daltenix.playlist.controller;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.playlist.model.Lyric;
import com.obvalia.daltenix.playlist.model.AudioInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class LyricLoader {

    public interface LyricCallback {
        void onLyricFailed(AudioInfo key);

        void onLyricLoaded(AudioInfo key, Lyric lyric);
    }

    /**
     * Keyed by AudioInfo, so hits depend on its equals and hashCode.
     */
    public final HashMap<AudioInfo, HttpTask> pendingRequests = new HashMap<>();
    /**
     * Nothing here removes or evicts entries, so each loaded lyric stays in the cache for the life
     * of this loader.
     */
    public final HashMap<AudioInfo, Lyric> lyricCache = new HashMap<>();


    /**
     * A null audio is ignored. A JSONException while building the body is swallowed, so the
     * request goes out with whichever fields were set.
     */
    private void requestLyric(final AudioInfo audio, final LyricCallback callback) {
        if (null == audio) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("audioid", audio.getAudioId());
            jsonObject.put("audiotype", audio.getType());
        } catch (JSONException e) {
        }

        FormRequest request = ApiClient.request("/ugc/album/single/lyric/get", jsonObject,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            JSONObject entObj = result.data.optJSONObject("ent");
                            if (null != entObj) {
                                JSONObject infoObj = entObj.optJSONObject("info");
                                // Caches the result even when "info" is absent, in which case
                                // parseJson receives null.
                                Lyric lyric = new Lyric();
                                lyric.parseJson(infoObj);
                                pendingRequests.remove(audio);
                                lyricCache.put(audio, lyric);
                                if (null != callback) {
                                    callback.onLyricLoaded(audio, lyric);
                                }
                            } else {
                                if (null != callback) {
                                    callback.onLyricFailed(audio);
                                }
                                pendingRequests.remove(audio);
                            }
                        } else {
                            pendingRequests.remove(audio);
                            if (null != callback) {
                                callback.onLyricFailed(audio);
                            }
                        }
                    }
                });
        // The request is recorded only after ApiClient.request has created it; loadLyric checks
        // this map to decide whether to start another request.
        pendingRequests.put(audio, request);
    }

    /**
     * The callback must be non-null on a cache hit because it is called directly, whereas
     * requestLyric tolerates a null callback.
     */
    public void loadLyric(final AudioInfo audioInfo, final LyricCallback callback) {
        Lyric lyric = lyricCache.get(audioInfo);
        if (null != lyric) {
            callback.onLyricLoaded(audioInfo, lyric);
        } else {
            HttpTask task = pendingRequests.get(audioInfo);
            if (null == task) {
                requestLyric(audioInfo, callback);
            }
        }
    }
}
