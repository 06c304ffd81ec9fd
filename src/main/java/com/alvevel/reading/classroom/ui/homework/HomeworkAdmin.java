/*
 * Asks the server for a dialog's admin list and tells the callback two things: whether the list
 * has any entries, and whether the logged-in user is in it with role 1. The answer arrives
 * asynchronously through the task listener. A failed response calls onError, while a successful
 * one that lacks an "ent" object calls neither callback method.
 */
package com.alvevel.reading.classroom.ui.homework;

import com.obvalia.network.HttpTask;

import app.core.AppGlobals;
import app.display.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkAdmin {
    public interface AdminCallback {
        void onResult(boolean hasAdmin, boolean isAdmin);

        void onError();
    }

    public static void loadAdmins(long dialogId, final AdminCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("dialogid", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestHelper.request("/ugc/daltenix/class/admin/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent == null) {
                        return;
                    }
                    JSONArray admins = ent.optJSONArray("admins");
                    boolean isAdmin = false;
                    if (admins != null) {
                        for (int i = 0; i < admins.length(); i++) {
                            JSONObject admin = admins.optJSONObject(i);
                            // optLong and optInt return 0 for missing keys, so an entry without
                            // "role" never counts as an admin. The loop stops at the first entry
                            // that matches both the user id and role 1.
                            if (admin.optLong("uid") == AppGlobals.getLoginManager().getUserId() &&
                                    admin.optInt("role") == 1) {
                                isAdmin = true;
                                break;
                            }
                        }
                    }

                    if (callback != null) {
                        // hasAdmin looks only at the list size, not at roles. For example, a
                        // single entry for another user with role 1 gives onResult(true, false),
                        // and an empty array gives onResult(false, false).
                        callback.onResult(admins != null && admins.length() > 0, isAdmin);
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }
}
