/*
 * Sends the two group-admin requests through ApiClient and reports each outcome through a callback
 * interface. getAdmins posts the dialog id, then joins the returned id list with the returned user
 * records so the admins come back in the order of that id list. addAdmins posts the dialog id with
 * the ids of the given users and, on success, hands back the same list it was given. Both methods
 * are static and keep no state; results arrive only in the listener ApiClient runs when the task
 * finishes, and a null callback means the result is dropped.
 */
package com.alvevel.reading.classroom.manager;

import androidx.collection.LongSparseArray;

import com.obvalia.network.HttpTask;

import app.net.ApiClient;
import app.picture.UserInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassAdminRequests {
    public interface GetAdminsCallback {
        void onAdminsLoaded(ArrayList<UserInfo2> admins);

        void onLoadFailed(String msg);
    }

    public interface AddAdminsCallback {
        void onAddSucceeded(ArrayList<UserInfo2> admins);

        void onAddFailed(String msg);
    }

    /**
     * The request body is only {"dialogid": dialogId}.
     */
    public static void getAdmins(long dialogId, final GetAdminsCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialogid", dialogId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ApiClient.request("/im/group/admin/get", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    JSONObject ext = task.response.data.optJSONObject("ext");
                    // Both "ent" and "ext" must be objects; if either is missing, control falls
                    // through to onLoadFailed even though the response reported success.
                    if (ent != null && ext != null) {
                        JSONArray uids = ent.optJSONArray("uids");
                        JSONArray userInfos = ext.optJSONArray("userinfos");
                        // User records are indexed by id so that each uid below costs one lookup
                        // instead of a scan of the records.
                        LongSparseArray<UserInfo2> userMap = new LongSparseArray<>();
                        for (int i = 0; userInfos != null && i < userInfos.length(); i++) {
                            UserInfo2 userInfo = new UserInfo2();
                            userInfo.parse(userInfos.optJSONObject(i));
                            userMap.put(userInfo.id(), userInfo);
                        }
                        ArrayList<UserInfo2> result = new ArrayList<>();
                        // The output follows the order of uids, and a uid with no matching record
                        // is skipped: uids [7, 9] with a record only for 9 yields a one-element
                        // list.
                        for (int i = 0; uids != null && i < uids.length(); i++) {
                            if (userMap.get(uids.optLong(i)) != null) {
                                result.add(userMap.get(uids.optLong(i)));
                            }
                        }
                        if (callback != null) {
                            callback.onAdminsLoaded(result);
                        }
                        // Returning here keeps the success path from also reaching onLoadFailed
                        // below.
                        return;
                    }
                }
                // Reached when the response failed or when it succeeded without the "ent" and
                // "ext" objects.
                if (callback != null) {
                    callback.onLoadFailed(task.response.getErrorMessage());
                }
            }
        });
    }

    /**
     * admins must be non-null, since size() is called on it before any request is built; the body
     * carries the dialog id and a "uids" array in list order.
     */
    public static void addAdmins(long dialogId, final ArrayList<UserInfo2> admins, final AddAdminsCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dialogid", dialogId);
            JSONArray uids = new JSONArray();
            for (int i = 0; i < admins.size(); i++) {
                uids.put(admins.get(i).id());
            }
            jsonObject.put("uids", uids);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ApiClient.request("/im/group/admin/add", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (callback != null) {
                        // The caller's own list is passed back; nothing from the response body is
                        // read on success.
                        callback.onAddSucceeded(admins);
                    }
                } else {
                    if (callback != null) {
                        callback.onAddFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }
}
