/*
 * Social user entry: CoverItem fields plus a nickname and an avatar, which is read from the
 * profile key.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class UserItem extends CoverItem {
    public String avatar;
    public String nickname;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        avatar = json.optString("profile");
        nickname = json.optString("nickname");
    }
}
