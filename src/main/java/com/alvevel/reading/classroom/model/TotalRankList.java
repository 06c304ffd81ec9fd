/*
 * Queries the overall class ranking for one business id through ApiQuery's hooks. fillQueryBody
 * adds the id to the request, parseNotItemEntityBeforeItems reads the current user's own entry,
 * parseItem turns each list entry into a RankUserInfo, and parseExtension indexes the attached
 * user profiles by id. Callers read the ranked items, look up each one's profile with getUserById,
 * and may split off the leading three with getTopThree; refresh clears that split so the next load
 * can fill it again.
 */
package com.alvevel.reading.classroom.model;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalRankList extends ApiQuery<RankUserInfo> {


    private final long bussId;
    /**
     * Profiles from ext.users, keyed by each user object's id field; refresh does not clear this
     * map, so entries gather across loads and a repeated id replaces the earlier profile.
     */
    private final LongSparseArray<UserInfo2> usersById = new LongSparseArray<>();
    /**
     * Null until a response entity has been parsed; getOwnerInfo returns it as is, so callers can
     * get null before the first load.
     */
    private RankUserInfo ownerInfo;

    public TotalRankList(long bussId) {
        this.bussId = bussId;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        body.put("bussid", bussId);
    }

    /**
     * Never returns null: an unknown uid yields a fresh empty UserInfo2 that is not stored, so
     * changes made to it are not kept.
     */
    public UserInfo2 getUserById(long uid) {
        UserInfo2 u = usersById.get(uid);
        if (u == null) {
            u = new UserInfo2();
        }

        return u;
    }

    public RankUserInfo getOwnerInfo() {
        return ownerInfo;
    }

    /**
     * Null means the top three have not been taken out of mItems since the last refresh.
     */
    private List<RankUserInfo> topItems;

    // Moves the first three ranked items out of the list and caches them until refresh
    public List<RankUserInfo> getTopThree() {
        // With nothing cached and fewer than three items, nothing is moved and each call gets a
        // new empty list.
        if (null == topItems && itemCount() < 3) {
            return new ArrayList<>();
        }

        if (null != topItems) {
            return topItems;
        }

        // Index 0 is removed three times because each removal shifts the rest left: with ranks 1
        // to 5 in mItems, ranks 1, 2 and 3 land in order and mItems is left with ranks 4 and 5.
        topItems = new ArrayList<>();
        for (int i =0; i < 3; i++) {
            topItems.add(mItems.remove(0));
        }

        return topItems;
    }

    @Override
    protected RankUserInfo parseItem(JSONObject jsonObject) {
        RankUserInfo info = new RankUserInfo();
        info.fillFromJson(jsonObject);
        return info;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        // A missing or empty users array adds nothing, and entries that are not JSON objects are
        // skipped.
        JSONArray users = ext.optJSONArray("users");
        if (null != users && users.length() > 0) {
            int count = users.length();
            JSONObject jUser;
            for (int i = 0; i < count; i++) {
                jUser = users.optJSONObject(i);
                if (null != jUser) {
                    UserInfo2 user = new UserInfo2();
                    user.parse(jUser);
                    usersById.put(jUser.optLong("id"), user);
                }
            }
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject ent) {
        super.parseNotItemEntityBeforeItems(ent);

        // A new object is created even when ownerinfo is absent, so after parsing ownerInfo is
        // non-null and holds zeros.
        ownerInfo = new RankUserInfo();
        JSONObject jInfo = ent.optJSONObject("ownerinfo");
        if (jInfo != null) {
            ownerInfo.fillFromJson(jInfo);
        }
    }

    @Override
    public void refresh() {
        super.refresh();

        // With the cache dropped, the next getTopThree takes three items out of whatever list the
        // reload produces.
        topItems = null;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/homework/class/user/total/rank/list";
    }

}
