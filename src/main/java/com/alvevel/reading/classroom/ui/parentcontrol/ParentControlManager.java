/*
 * Keeps a process-wide parental-control on/off flag in step with a server. loadStatus reads the
 * setting through ParentControlApi, and verifyPassword checks an encoded password. setPassword and
 * closeParentControl call two HTTP endpoints whose reply carries an ent.ok boolean. Every path
 * here that changes the flag goes through setEnabled, which writes both the static field and
 * StuUnionFlag.instance. All calls are asynchronous, so the flag and any ParentControlCallback
 * change only when the reply arrives.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import cn.obvalia.talk.ui.moments.callbacks.CheckCallback;
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils;
import cn.obvalia.talk.ui.moments.callbacks.PCSettingLoadCallback;
import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi;
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.StuUnionFlag;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import app.net.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentControlManager {
    /**
     * Static and shared by all callers; this class writes it only through setEnabled, but it is
     * public, and a direct assignment would skip the StuUnionFlag update.
     */
    public static boolean enabled;

    /**
     * Reports the outcome of a password or server action; each request made in this class ends in
     * at most one of these two calls.
     */
    public interface ParentControlCallback {
        void onSuccess();

        void onFailure();
    }

    public static void loadStatus() {
        ParentControlApi.fetchSettings(new PCSettingLoadCallback() {
            @Override
            public void onSettingLoaded(@NotNull PCSettingBean bean) {
                // The flag is taken from the hasFlagBit1 test on openStatus, so other bits of that
                // value do not affect it.
                ParentControlManager.setEnabled(MomentsUtils.hasFlagBit1(bean.getOpenStatus()));
            }

            @Override
            public void onError(int i, @Nullable String s) {

            }
        }, "parent_control");
    }

    public static void verifyPassword(String password, ParentControlCallback callback) {
        // The password is passed through CharUtils.encode before it is sent; the check result b
        // picks onSuccess or onFailure, and a request error also counts as failure. A null
        // callback is allowed, and the result is then dropped.
        ParentControlApi.checkPassword(CharUtils.encode(password), new CheckCallback() {
            @Override
            public void onCheckPassed(boolean b) {
                if (callback != null) {
                    if (b) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(int i, @Nullable String s) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, "parent_control");
    }

    /**
     * Same as loadStatus; the flag changes only after a successful fetch.
     */
    public static void refreshStatus() {
        loadStatus();
    }

    public static void closeParentControl(ParentControlCallback callback) {
        // Sends no body. Success needs all three of: a successful response, an ent object in data,
        // and ent.ok true; only then is the flag cleared, before onSuccess runs, so the callback
        // already sees enabled as false.
        ApiClient.request("/ugc/daltenix/parentcontrol/close",
                null, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.response.success) {
                            JSONObject ent = task.response.data.optJSONObject("ent");
                            if (ent != null) {
                                boolean result = ent.optBoolean("ok", false);
                                // The flag is cleared inside the callback null check, so with a
                                // null callback a successful close leaves enabled unchanged.
                                if (callback != null) {
                                    if (result) {
                                        ParentControlManager.setEnabled(false);
                                        callback.onSuccess();
                                    } else {
                                        callback.onFailure();
                                    }
                                }
                            } else {
                                callback.onFailure();
                            }
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Same as setEnabled.
     */
    public static void applyEnabled(boolean enabled){
        setEnabled(enabled);
    }

    /**
     * Single write point for both copies of the state; setting only one of them would let the
     * field and StuUnionFlag disagree.
     */
    public static void setEnabled(boolean enabled) {
        ParentControlManager.enabled = enabled;
        StuUnionFlag.instance.setFlag(enabled);
    }

    /**
     * With isCrypt true the plain password is encoded here, the same way verifyPassword encodes
     * it; with false the string is sent unchanged.
     */
    public static void setPassword(String password, ParentControlCallback callback, boolean isCrypt) {
        if (isCrypt) {
            password = CharUtils.encode(password);
        }

        JSONObject param = new JSONObject();
        // If put fails, the error is only printed and the request is still sent without a passwd
        // field.
        try {
            param.put("passwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same success test as closeParentControl; on ent.ok true the flag is turned on
        // before onSuccess, and as there, this happens only when a callback was given.
        ApiClient.request("/ugc/daltenix/parentcontrol/set",
                param, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.response.success) {
                            JSONObject ent = task.response.data.optJSONObject("ent");
                            if (ent != null) {
                                boolean result = ent.optBoolean("ok", false);
                                if (callback != null) {
                                    if (result) {
                                        ParentControlManager.setEnabled(true);
                                        callback.onSuccess();
                                    } else {
                                        callback.onFailure();
                                    }
                                }
                            } else {
                                callback.onFailure();
                            }
                        } else {
                            callback.onFailure();
                        }
                    }
                });
    }
}
