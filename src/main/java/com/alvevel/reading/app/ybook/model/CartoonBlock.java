/*
 * Feed block with type code 7 that turns each object in info.cartoon into a CartoonItem, kept in
 * array order.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonBlock extends BaseItem {
    /**
     * parse appends without clearing, so parsing twice into one instance duplicates every item.
     */
    public List<CartoonItem> cartoonItems = new ArrayList<>();

    public CartoonBlock() {
        type = 7;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONObject info = json.optJSONObject("info");
        // A missing info object or cartoon array leaves the list empty.
        JSONArray data = info == null ? null : info.optJSONArray("cartoon");
        CartoonItem cartoonItem;
        if (data != null) {
            int size = data.length();
            for (int i = 0; i < size; i++) {
                cartoonItem = new CartoonItem();
                try {
                    // getJSONObject throws for a non-object entry, so the add is skipped, that
                    // entry is dropped and the loop goes on.
                    cartoonItem.parse(data.getJSONObject(i));
                    cartoonItems.add(cartoonItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
