/*
 * Builds the banner block: the constructor sets type 2 and parses right away, and parse walks
 * info.banner to fill banners with one BannerItem per element in order; a missing body, info or
 * empty array leaves banners empty.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;
import com.alvevel.reading.app.ybook.model.ItemList;

public class BannerList extends BaseItem {

    public BannerList(JSONObject jsonObject) {
        super();
        type = 2;
        parse(jsonObject);
    }

    public ItemList<BannerItem> banners = new ItemList<>();

    @Override
    public void parse(JSONObject body) {
        super.parse(body);
        if (body == null) {
            return;
        }
        JSONObject info = body.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray bannerArray = info.optJSONArray("banner");
        if (bannerArray == null || bannerArray.length() <= 0) {
            return;
        }

        // An element that is not an object still adds a BannerItem, left with its default null and
        // zero fields.
        for (int i = 0; i < bannerArray.length(); i++) {
            BannerItem bannerItem = new BannerItem();
            bannerItem.parseJson(bannerArray.optJSONObject(i));
            banners.add(bannerItem);
        }
    }
}
