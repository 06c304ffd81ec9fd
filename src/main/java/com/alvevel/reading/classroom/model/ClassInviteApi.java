/*
 * Two static calls keyed by a phone number. One looks up the user for that phone and reports the
 * user info, whether they have a class and their experience through an InviteCallback. The other
 * asks the server to send a teacher invite message and ignores the reply.
 */
package com.alvevel.reading.classroom.model;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

import app.picture.UserInfo2;

import com.obvalia.network.HttpTask;

public class ClassInviteApi {

    public static void requestUserInfo(String phone, final InviteCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("location", 1);
        } catch (JSONException e) {
            // If the body cannot be built, the call ends without touching the callback.
            return;
        }

        ApiClient.request("/base/account/phone/userinfo/get", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Success needs both the response flag and an ent object; anything else goes to
                // onUserInfoFailed with the response's error message.
                if (task.response.success && task.response.data.optJSONObject("ent") != null) {
                    UserInfo2 userInfo2 = new UserInfo2();
                    userInfo2.parse(task.response.data.optJSONObject("ent").optJSONObject("userinfo"));
                    JSONObject extJson = task.response.data.optJSONObject("ext");
                    boolean hasClass = extJson.optBoolean("hasclass");
                    int experience = extJson.optInt("experience");

                    // The callback is optional; when it is null the result is dropped.
                    if (null != callback) {
                        callback.onUserInfoLoaded(userInfo2, hasClass, experience);
                    }

                } else {
                    if (null != callback) {
                        callback.onUserInfoFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void sendTeacherInvite(String phone) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
        } catch (JSONException e) {
            return;
        }

        // No finish listener is given, so neither outcome is reported.
        ApiClient.request("/base/account/class/invite/teacher/msg/send", data, null);
    }

    public interface InviteCallback {
        void onUserInfoLoaded(@NotNull UserInfo2 info, boolean hasClass, int experience);
        void onUserInfoFailed(String error);
    }
}
