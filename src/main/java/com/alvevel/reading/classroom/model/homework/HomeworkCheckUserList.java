/*
 * Pages through the students of one homework assignment for checking, using ApiQuery. The request
 * carries workid and bussid, and each item becomes a HomeworkStudentInfo. The extension block
 * supplies the assignment's HomeworkInfo, the student profiles keyed by id, and the total and
 * already-given award counts. refresh resets the work info and the profile map so a reload starts
 * empty.
 */
package com.alvevel.reading.classroom.model.homework;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkCheckUserList extends ApiQuery<HomeworkStudentInfo> {

    private final long bussId;
    private final long workId;
    /**
     * Filled in parseExtension using each parsed user's id() as the key; cleared on refresh.
     */
    private final LongSparseArray<UserInfo2> usersById = new LongSparseArray<>();
    private int totalAward;
    private int alreadyAward;

    /**
     * Starts as an empty HomeworkInfo rather than null, and refresh swaps in a new one, so
     * getWorkInfo does not return null.
     */
    private HomeworkInfo workInfo = new HomeworkInfo();

    public HomeworkCheckUserList(long bussId, long workId) {
        this.bussId = bussId;
        this.workId = workId;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        // The inner catch swallows put failures, so these two puts never raise the declared
        // JSONException out of this method.
        try {
            body.put("workid", workId);
            body.put("bussid", bussId);
        } catch (JSONException ignored) {

        }
    }

    public int getAlreadyAward() {
        return alreadyAward;
    }

    public long getBussId() {
        return bussId;
    }

    public HomeworkInfo getWorkInfo() {
        return workInfo;
    }

    /**
     * An unknown uid gets a fresh empty UserInfo2 that is not stored, so callers always get an
     * object.
     */
    public UserInfo2 getUserById(long uid) {
        UserInfo2 u = usersById.get(uid);
        if (u == null) {
            u = new UserInfo2();
        }

        return u;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public long getWorkId() {
        return workId;
    }

    @Override
    protected HomeworkStudentInfo parseItem(JSONObject jsonObject) {
        HomeworkStudentInfo item = new HomeworkStudentInfo();
        item.parse(jsonObject);
        return item;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);
        // workinfo is passed on directly and users is iterated directly, so every extension is
        // expected to carry both keys.
        JSONObject jWorkInfo = ext.optJSONObject("workinfo");

        workInfo.fillFromJson(jWorkInfo);

        JSONArray jUsers= ext.optJSONArray("users");
        UserInfo2 u;
        JSONObject jUser;
        for (int i = 0; i < jUsers.length(); i++) {
            jUser = jUsers.optJSONObject(i);
            u = new UserInfo2();
            u.parse(jUser);
            usersById.put(u.id(), u);
        }
        // Missing award keys read as 0; each parsed extension overwrites the values from the one
        // before.
        totalAward = ext.optInt("totalaward");
        alreadyAward = ext.optInt("alreadyaward");
    }

    @Override
    public void refresh() {
        super.refresh();

        workInfo = new HomeworkInfo();
        usersById.clear();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/homework/class/check/user/list";
    }
}
