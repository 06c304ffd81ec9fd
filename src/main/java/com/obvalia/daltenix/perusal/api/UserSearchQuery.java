/*
 * Runs a paged user search through the ApiQuery base, sending the key in the request body and
 * parsing each returned item into a UserInfo2.
 */
package com.obvalia.daltenix.perusal.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;
import app.picture.UserInfo2;

public class UserSearchQuery extends ApiQuery<UserInfo2> {

    private String key;

    public UserSearchQuery(String searchKey) {
        super();
        this.key = searchKey;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        // putOpt leaves out a null key; setKey changes the key sent by the next request body.
        body.putOpt("key", key);
    }

    @Override
    protected UserInfo2 parseItem(JSONObject data) {
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.parse(data);
        return userInfo2;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/account/search/user/all";
    }
}
