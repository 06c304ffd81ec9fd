/*
 * Fetches the discover list from the API path given by getQueryUrlSuffix and turns each returned
 * JSON object into a DiscoverItem. A null object still yields an item, left with default fields,
 * because parseJson skips null input.
 */
package com.alvevel.reading.discover;

import app.net.ApiQuery;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class DiscoverListRequest extends ApiQuery<DiscoverItem> {
    @Override
    @NotNull
    protected DiscoverItem parseItem(@Nullable JSONObject jsonObject) {
        DiscoverItem item = new DiscoverItem();
        item.parseJson(jsonObject);
        return item;
    }

    @Override
    @NotNull
    protected String getQueryUrlSuffix() {
        return "/base/configuration/daltenix/discover/list";
    }
}
