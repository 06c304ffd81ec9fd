/*
 * Loads recommended albums from /ugc/album/tv/recommend/get as Album rows. parseExtension also
 * builds a map from album id to that album's videos, marking each video locked from a lock map
 * keyed by tvId. The fragment keeps this map in a static cache and feeds it back through
 * setAlbumVideos. markUnlocked clears one video's lock in place.
 */
package com.alvevel.reading.productaudioplay.video;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiQuery;
import com.obvalia.daltenix.playlist.model.Album;
import app.guide.WeixinShareHelper;

public class VideoRecommendQuery extends ApiQuery<Album> {

    private String unlockRouter;
    /**
     * key:albumdId, value:Videos
     */
    private LongSparseArray<ArrayList<VideoItem>> albumVideos;

    public VideoRecommendQuery() {
        albumVideos = new LongSparseArray<>();
    }

    /**
     * Returns the live map itself, so a caller that stores it shares every later change.
     */
    public LongSparseArray getAlbumVideos() {
        return albumVideos;
    }

    /**
     * An album with no entry gets a new empty list that is not stored in the map.
     */
    public ArrayList<VideoItem> getVideosByAlbum(long albumId) {
        ArrayList<VideoItem> videos = albumVideos.get(albumId);
        if (null == videos) {
            return new ArrayList<>();
        }
        return videos;
    }

    public String getUnlockRouter() {
        return unlockRouter;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/album/tv/recommend/get";
    }

    @Override
    protected Album parseItem(JSONObject jsonObject) {
        Album album = new Album();
        album.parseJson(jsonObject);
        return album;
    }

    public void setAlbumVideos(LongSparseArray<ArrayList<VideoItem>> albumVideos) {
        this.albumVideos = albumVideos;
    }

    public void markUnlocked(long tvId) {
        // Scans album by album and stops at the first video whose tvId matches.
        for (int i = 0; i < albumVideos.size(); i++) {
            boolean find = false;
            ArrayList<VideoItem> videos = albumVideos.get(albumVideos.keyAt(i));
            for (VideoItem item : videos) {
                if (item.getTvId() == tvId) {
                    item.setLocked(false);
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }
    }

    @Override
    protected void parseExtension(JSONObject json) {
        super.parseExtension(json);
        if (null == json) {
            return;
        }
        unlockRouter = json.optString("unlockrouter");
        // Missing lock data becomes an empty object, so every video parses as unlocked.
        JSONObject lock = json.optJSONObject("lock");
        if (null == lock) {
            lock = new JSONObject();
        }
        JSONArray array = json.optJSONArray("tv");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject albumObj = array.optJSONObject(i);
                if (null == albumObj) {
                    continue;
                }
                long albumId = albumObj.optLong("id");
                JSONArray tvArray = albumObj.optJSONArray("tvs");
                // Albums with no tvs array are skipped and keep any list they already had.
                if (null == tvArray) {
                    continue;
                }
                ArrayList<VideoItem> videos = new ArrayList<>();
                for (int idx = 0; idx < tvArray.length(); idx++) {
                    VideoItem item = new VideoItem();
                    item.parse(tvArray.optJSONObject(idx));
                    // With {"7":true}, tvId 7 is locked and any other tvId is not.
                    item.setLocked(lock.optBoolean(String.valueOf(item.getTvId())));
                    videos.add(item);
                }
                // Replaces the list for this album id; albums from earlier responses that are
                // missing from this one stay in the map.
                albumVideos.put(albumId, videos);
            }
        }

        // Missing keys set empty strings on the shared helper.
        WeixinShareHelper.getInstance().setMiniProgramId(json.optString("mpid"));
        WeixinShareHelper.getInstance().setMiniProgramPath(json.optString("mppath"));
    }
}
