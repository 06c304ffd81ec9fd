/*
 * Loads the videos of one album as VideoItem rows, posting the album id and a start index to
 * /ugc/album/single/list. parseExtension also reads the album's details, an unlock route, a
 * per-video lock map and mini-program share settings. parseItem takes each row's lock flag from
 * that map, so a row is only locked if the map is filled before the row is parsed.
 */
package com.alvevel.reading.productaudioplay.video;

import app.net.ApiQuery;
import com.obvalia.daltenix.playlist.model.Album;
import app.guide.WeixinShareHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumVideoList extends ApiQuery<VideoItem> {
    private int index;
    private long albumId;
    private Album playlist;
    private String unlockRouter;
    /**
     * Lock flags keyed by tvId as a string; it starts empty, so any row parsed before a response
     * fills it comes out unlocked.
     */
    private JSONObject lockForMe;
    public AlbumVideoList(long albumId, int index) {
        playlist = new Album();
        lockForMe = new JSONObject();
        this.albumId = albumId;
        this.index = index;
    }

    /**
     * index keeps its default of 0.
     */
    public AlbumVideoList(long albumId) {
        playlist = new Album();
        lockForMe = new JSONObject();
        this.albumId = albumId;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/album/single/list";
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("albumid", albumId);
        body.put("idx", index);
    }


    public long getAlbumId() {
        return albumId;
    }

    public String getPlaylistName() {
        return playlist.getTitle();
    }

    public String getUnlockRouter() {
        return unlockRouter;
    }

    @Override
    protected VideoItem parseItem(JSONObject jsonObject) {
        VideoItem item = new VideoItem();
        item.parse(jsonObject);
        // A missing key gives false: with {"12":true}, tvId 12 is locked and tvId 13 is not.
        item.setLocked(lockForMe.optBoolean(String.valueOf(item.getTvId()), false));
        return item;
    }

    /**
     * Changes only the first row whose tvId matches, then stops.
     */
    public void markItemUnlocked(long tvId) {
        for (int i = 0; i < itemCount(); i++) {
            if (itemAt(i).getTvId() == tvId) {
                itemAt(i).setLocked(false);
                break;
            }
        }
    }

    @Override
    protected void parseExtension(JSONObject json) {
        super.parseExtension(json);
        unlockRouter = json.optString("unlockrouter");

        JSONArray arrPlaylist = json.optJSONArray("albums");
        if (arrPlaylist != null && arrPlaylist.length() > 0) {
            playlist.parseJson(arrPlaylist.optJSONObject(0));
        }

        // A response without lockforme falls back to an empty map rather than null, so parseItem's
        // lookup stays valid.
        lockForMe = json.optJSONObject("lockforme");
        if (null == lockForMe) {
            lockForMe = new JSONObject();
        }

        WeixinShareHelper.getInstance().setMiniProgramId(json.optString("mpid"));
        WeixinShareHelper.getInstance().setMiniProgramPath(json.optString("mppath"));
    }
}
