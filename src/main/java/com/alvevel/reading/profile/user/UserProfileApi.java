/*
 * Wraps two profile requests to the server. fetchProfile sends a user id, turns the "ent" object
 * of the response into a ReadUserProfile, attaches any group list found under "ext", and reports
 * through ProfileCallback. setRemark sends a peer id with a display name and passes the raw task
 * straight to the caller's listener. Neither method waits for the server: results come back later,
 * through the listener given to ApiClient.
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import app.chat.group.GroupInfo;
import app.net.ApiClient;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileApi {

    /**
     * For each fetchProfile response at most one of these fires, and only when a non-null callback
     * was passed.
     */
    public interface ProfileCallback {
        void onProfileLoaded(ReadUserProfile profile);
        void onLoadFailed(String error);
    }

    public static void fetchProfile(long userId, final ProfileCallback callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("userid", userId);
            request.put("icon_type", 2);
        } catch (JSONException ignored) {}

        // The listener branches on task.response.success. On failure, the message from
        // task.response.getErrorMessage() goes to onLoadFailed and no profile is built.
        ApiClient.request("/ugc/daltenix/profile/get", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    ReadUserProfile profile = new ReadUserProfile().parse(ent);
                    JSONObject ext = task.response.data.optJSONObject("ext");
                    if (ext != null) {
                        ArrayList<GroupInfo> groups = new ArrayList<>();
                        JSONArray array = ext.optJSONArray("groups");
                        // setGroups is called only for a non-empty array, so a missing or empty
                        // "groups" leaves the groups as ReadUserProfile.parse left them. Entries
                        // that are not JSON objects are skipped: [{..}, 5, {..}] yields two
                        // groups.
                        if (array != null && array.length() > 0) {
                            for (int n = 0; n < array.length(); ++n) {
                                JSONObject json = array.optJSONObject(n);
                                if (json != null) {
                                    GroupInfo group = new GroupInfo();
                                    group.parseFromJson(json);
                                    groups.add(group);
                                }
                            }
                            profile.setGroups(groups);
                        }
                    }
                    if (callback != null) {
                        callback.onProfileLoaded(profile);
                    }
                } else {
                    if (callback != null) {
                        callback.onLoadFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void setRemark(Context context, long memberId, String name, HttpTask.TaskFinishListener listener) {
        JSONObject request = new JSONObject();
        try {
            request.put("peer", memberId);
            request.put("name", name);
            // The send sits inside the try, so if building the body throws, no request goes out
            // and the listener is never called.
            ApiClient.requestWithTag(context, "/account/set/remark", request, listener);
        } catch (JSONException ignored) {
        }
    }
}
