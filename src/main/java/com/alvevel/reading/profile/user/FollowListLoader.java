/*
 * Loads one page of a user's follow or fans list from the server through ApiQuery. parseExtension
 * reads the response's "users" array into usersById and its "vipinfos" array into vipInfos.
 * parseItem then records each entry's follow time and mutual flag by uid and returns the matching
 * user from usersById, so it can only resolve users already stored there. Callers query these
 * per-uid maps through isMutual, hasVip and getFollowTime.
 */
package com.alvevel.reading.profile.user;

import android.annotation.SuppressLint;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListLoader extends ApiQuery<UserInfo2> {
    /**
     * Each constant carries a numeric code. fromValue maps codes back to constants and falls back
     * to the follow list.
     */
    public enum FollowListType {
        FollowListTypeFollow(0),
        FollowListTypeFans(1);

        private final int value;
        FollowListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static FollowListType fromValue(int value) {
            FollowListType[] values = values();
            for (FollowListType type : values) {
                if (type.value == value) {
                    return type;
                }
            }
            // Unknown codes, such as fromValue(5), become FollowListTypeFollow.
            return FollowListTypeFollow;
        }
    }

    private final FollowListType type;
    /**
     * Uid whose list is fetched. It is sent in the request body as "owner".
     */
    private final long owner;

    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, Long> followTimes = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, Boolean> mutualFlags = new HashMap<>();
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, UserInfo2> usersById = new HashMap<>();

    /**
     * VIP data keyed by the uid that each VipInfo reports about itself.
     */
    private final LongSparseArray<VipInfo> vipInfos = new LongSparseArray<>();

    public FollowListLoader(long owner, FollowListType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("owner", owner);
    }

    @Override
    protected String getQueryUrlSuffix() {
        // Only the fans type picks the fans path. Any other value, including null, uses the
        // follow-list path.
        String result = (type == FollowListType.FollowListTypeFans)
                ? "/base/follow/fans/list" : "/base/follow/follow/list";
        return result;
    }

    public void prependItem(UserInfo2 info) {
        // Inserts at the front of the inherited item list.
        mItems.add(0, info);
    }

    public boolean isMutual(long uid) {
        // A uid never seen in a parsed entry counts as not mutual.
        if (mutualFlags.containsKey(uid))
            return mutualFlags.get(uid);
        return false;
    }

    public boolean hasVip(long uid) {
        VipInfo vipInfo = vipInfos.get(uid);
        // A uid without VIP data counts as non-VIP.
        return null != vipInfo && vipInfo.isVip();
    }

    @Override
    protected UserInfo2 parseItem(JSONObject jsonObject) {
        // optLong gives 0 when "uid" is missing, so such entries all share key 0 in the maps.
        long uid = jsonObject.optLong("uid");
        long followTime = jsonObject.optLong("ct");
        boolean isMutual = jsonObject.optBoolean("ismutual");
        mutualFlags.put(uid, isMutual);
        followTimes.put(uid, followTime);
        // A linear scan compares id() against uid, rather than looking the uid up as a map key.
        // When nothing matches it returns null.
        Iterator<UserInfo2> iterator = usersById.values().iterator();
        while (iterator.hasNext()) {
            UserInfo2 next = iterator.next();
            if (next.id() == uid) {
                return next;
            }
        }
        return null;
    }

    public void removeItem(UserInfo2 user) {
        mItems.remove(user);
    }

    public long getFollowTime(long uid) {
        // The value is unboxed, so the uid must already have been parsed; for an unknown uid the
        // null unboxes into a NullPointerException.
        return followTimes.get(uid);
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        super.parseExtension(jsonObject);
        JSONArray users = jsonObject.optJSONArray("users");
        // Entries that are not JSON objects are skipped. A repeated "id" overwrites the earlier
        // user.
        if (users != null) {
            for (int idx = 0, size = users.length(); idx < size; ++idx) {
                JSONObject userObj = users.optJSONObject(idx);
                if (userObj != null) {
                    long userId = userObj.optLong("id");
                    UserInfo2 userInfo2 = new UserInfo2().parse(userObj);
                    usersById.put(userId, userInfo2);
                }
            }
        }

        JSONArray vipInfosObj = jsonObject.optJSONArray("vipinfos");
        if (null != vipInfosObj) {
            for (int i = 0; i < vipInfosObj.length(); i++) {
                VipInfo vipInfo = new VipInfo();
                vipInfo.parseJson(vipInfosObj.optJSONObject(i));
                vipInfos.put(vipInfo.getUid(), vipInfo);
            }
        }
    }
}
