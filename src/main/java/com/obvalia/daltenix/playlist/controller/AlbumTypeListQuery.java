/*
 * A paged query of albums of one album type. On the first page only (not query-more),
 * parseExtension reads the collection count and collection picture from the response. Then, for
 * any album type other than 2, parseNotItemEntityBeforeItems inserts a synthetic album built from
 * those values at index 0. parseExtension must run before parseNotItemEntityBeforeItems on that
 * page for the synthetic album to carry the current values.
 */
package com.obvalia.daltenix.playlist.controller;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.Cover2;

public final class AlbumTypeListQuery extends ApiQuery<Album> {
    private int albumType;

    public final int getAlbumType() {
        return this.albumType;
    }

    private int collectCount;

    private Cover2 collectPicture = new Cover2();


    public AlbumTypeListQuery(int albumType) {
        super();
        this.albumType = albumType;
    }

    /**
     * Adds albumtype and version 1 to the request body; a null output leaves the body as the
     * superclass wrote it.
     */
    protected void fillQueryBody(@Nullable JSONObject output) throws JSONException {
        super.fillQueryBody(output);

        if (output != null) {
            output.put("albumtype", this.albumType);
            if (output != null) {
                output.put("version", 1);
            }
        }
    }

    @Nullable
    protected Album parseItem(@Nullable JSONObject input) {
        if (input != null) {
            Album item = new Album();
            item.parseJson(input);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Later pages keep the first page's values. If the input is missing, the count becomes 0. If
     * the picture is missing, an empty JSON object is parsed into the same Cover2 instance, which
     * is reused rather than replaced.
     */
    protected void parseExtension(@Nullable JSONObject input) {
        if (this.isQueryMore()) {
            return;
        }

        if (input != null) {
            int count = input.optInt("collectcount");
            this.collectCount = count;
        } else {
            this.collectCount = 0;
        }

        JSONObject pictureJson = null;
        Cover2 cover = this.collectPicture;
        if (input != null) {
            JSONObject picture = input.optJSONObject("collectpicture");
            if (picture != null) {
                pictureJson = picture;
            }
        }

        if (pictureJson == null) {
            pictureJson = new JSONObject();
        }

        cover.parseJson(pictureJson);
    }

    protected void parseNotItemEntityBeforeItems(@Nullable JSONObject input) {
        if (this.isQueryMore()) {
            return;
        }

        // Album type 2 gets no synthetic entry. For type 1 with collectcount 30, the first list
        // item is the collection album with count 30, placed ahead of the parsed albums.
        if (this.albumType != 2) {
            Album item = Album.obtain(this.collectCount, this.collectPicture);
            this.mItems.add(0, item);
        }

    }

    @NotNull
    protected String getQueryUrlSuffix() {
        return "/ugc/album/albumtype/list";
    }
}
