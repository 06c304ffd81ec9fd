/*
 * Requests the advert list for one placement location and parses each returned JSON object into an
 * AdvertItem.
 */
package com.alvevel.business.util.advert;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertListRequest extends ApiQuery<AdvertItem> {
    private int location;

    public AdvertListRequest(int location) {
        this.location = location;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonBody)
            throws JSONException {
        // The base fields go in first, then "location" is added, so a base field with that name
        // would be overwritten.
        super.fillQueryBody(jsonBody);
        jsonBody.put("location", location);
    }

    @Override
    protected AdvertItem parseItem(JSONObject json) {
        AdvertItem item = new AdvertItem();
        item.parseFrom(json);
        return item;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/configuration/location/advert/list";
    }

}
