/*
 * Holds one discover entry read from JSON. parseJson fills every field from fixed keys and returns
 * the same instance, so it can be chained after construction. When the JSON is null, all fields
 * keep their defaults: nulls, over false and urlV2 empty.
 */
package com.alvevel.reading.discover;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class DiscoverItem {
    @Nullable
    private String url;

    @Nullable
    private String title;

    @Nullable
    private String route;

    @Nullable
    private String content;

    @Nullable
    private Long discoverId;

    @Nullable
    private Long updateTime;

    @Nullable
    private Boolean over = false;

    @Nullable
    private String urlV2 = "";

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final Long getDiscoverId() {
        return this.discoverId;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getRoute() {
        return this.route;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    @Nullable
    public final Long getUpdateTime() {
        return this.updateTime;
    }

    @Nullable
    public final Boolean isOver() {
        return this.over;
    }

    @NotNull
    public final DiscoverItem parseJson(@Nullable JSONObject jsonObject) {
        // Null input leaves the object as it was instead of throwing.
        if (jsonObject != null) {
            // optString gives an empty string for a missing key, so after parsing these fields are
            // empty strings rather than null.
            this.url = jsonObject.optString("url");
            this.title = jsonObject.optString("title");
            this.route = jsonObject.optString("route");
            this.content = jsonObject.optString("content");
            // optLong gives 0 for a missing or non-numeric key, so discoverId becomes 0, not null,
            // once any JSON is parsed.
            this.discoverId = jsonObject.optLong("discoverid");
            // "ut" is in seconds and is stored in milliseconds, e.g. 1500 becomes 1500000; a
            // missing key gives 0.
            this.updateTime = jsonObject.optLong("ut") * 1000L;
            this.over = jsonObject.optBoolean("isover");
            this.urlV2 = jsonObject.optString("urlv2");
        }

        return this;
    }
}
