/*
 * Feed block with type code 9 listing UserItem entries from info.social in array order, appended
 * without clearing.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialBlock extends BaseItem {
    public List<UserItem> socialUsers = new ArrayList<>();

    public SocialBlock() {
        type = 9;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }
        JSONArray array = info.optJSONArray("social");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                UserItem userItem = new UserItem();
                // A non-object entry is not skipped here: optJSONObject yields null, parse ignores
                // it, and a UserItem with default fields is still added.
                userItem.parse(array.optJSONObject(i));
                socialUsers.add(userItem);
            }
        }
    }
}
