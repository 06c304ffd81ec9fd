/*
 * One play-list entry. parseJson reads the ids, type and flags, while the audio payload and the
 * album are attached later with setAudio and setAlbum. audioType chooses how the untyped audio
 * field is cast: 1 means Song and 0 means Product. toAudioInfo builds an AudioInfo and takes
 * covers, title and url from the payload, so album and audio must be set first.
 */
package com.obvalia.daltenix.playlist.model;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayItem implements Serializable {
    private long playId;

    private boolean collect;

    /**
     * Song when audioType is 1, Product when 0; for any other type getTitle and toAudioInfo do not
     * read it.
     */
    private Object audio;
    private int audioType;
    private long audioId;
    private long albumId;

    private Album album;

    private boolean showLyric;

    public Album getAlbum() {
        return album;
    }

    public long getAlbumId(){
        return this.albumId;
    }

    public long getAudioId(){
        return this.audioId;
    }

    public int getAudioType(){
        return this.audioType;
    }

    public Object getAudio() {
        return audio;
    }

    public boolean isShowLyric() {
        return showLyric;
    }

    public long getPlayId() {
        return playId;
    }

    // audioType 1: audio 为 Song, 0: audio 为 Product
    public String getTitle() {
        // Returns the payload's url for both types, and "" for any other audioType.
        if (this.audioType == 1) {
            return ((Song) this.audio).getUrl();
        } else if (this.audioType == 0) {
            return ((Product) this.audio).getProductInfo().getUrl();
        }
        return "";
    }

    public boolean isCollect() {
        return collect;
    }

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        playId = json.optLong("playid");
        albumId = json.optLong("albumid");
        audioType = json.optInt("audiotype");
        audioId = json.optLong("audioid");
        // collect defaults to true when iscollect is absent, while showLyric defaults to false.
        collect = json.optBoolean("iscollect", true);
        showLyric = json.optBoolean("isshowlyric", false);
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setAudio(Object audio) {
        this.audio = audio;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public AudioInfo toAudioInfo() {
        AudioInfo audioInfo = new AudioInfo();
        // album is used unconditionally, so setAlbum must have been called first.
        audioInfo.setAlbumTitle(album.getTitle());
        audioInfo.setAlbumId(this.getAlbumId());
        audioInfo.setAudioId(this.getAudioId());
        audioInfo.setType(this.getAudioType());
        audioInfo.setShowLyric(this.isShowLyric());

        if (this.audioType == 1) {
            Song song = (Song) this.audio;
            Cover2 cover = song.getCover();
            // A Song with no cover yields empty cover urls.
            if (cover != null) {
                audioInfo.setOriginCover(cover.getOriginUrl());
                audioInfo.setTinyCover(cover.getTinyUrl());
            } else {
                audioInfo.setOriginCover("");
                audioInfo.setTinyCover("");
            }
            audioInfo.setTitle(song.getTitle());
            audioInfo.setUrl(song.getUrl());
            audioInfo.setCollect(this.isCollect());

        } else if (this.audioType == 0) {
            Product product = (Product) this.audio;
            Book2 book2 = product.getBook();
            com.obvalia.daltenix.base.model.AudioInfo info = product.getProductInfo();
            audioInfo.setOriginCover(book2.getOriginCover());
            audioInfo.setTinyCover(book2.getTinyCover());
            audioInfo.setTitle(book2.getTitle());
            audioInfo.setUrl(info.getUrl());
            audioInfo.setCollect(this.isCollect());
        }
        // For any other audioType only the ids, type, lyric flag and album title are set; covers,
        // title and url stay "" and collect stays false from the constructor.
        return audioInfo;
    }
}
