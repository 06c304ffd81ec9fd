/*
 * Advert list query: it adds the location value to the base request body, turns each returned JSON
 * object into an AdvertItem, and targets the advert list endpoint.
 */
package app.adverts;

import app.advert.AdvertItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertListRequest extends BaseAdvertRequest<AdvertItem> {
    public int location;

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        // Written after the base fields, so this value replaces any "location" the base already
        // put.
        jsonObject.put("location", location);
    }

    public ArrayList<AdvertItem> getItems() {
        return mItems;
    }

    @Override
    protected AdvertItem parseItem(JSONObject jsonObject) {
        AdvertItem advertItem = new AdvertItem();
        advertItem.parseJson(jsonObject);
        return advertItem;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/configuration/location/advert/list";
    }
}
