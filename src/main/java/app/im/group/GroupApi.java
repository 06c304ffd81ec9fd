/*
 * Builds JSON request bodies for group and class management calls and sends each one to a fixed
 * server path through ApiClient. Two styles are used. Calls given a Context pass the caller's
 * HttpTask listener through untouched. The others wrap the reply in a small callback interface:
 * they call onSuccess, or onFailure with the server's error message, and do nothing when the
 * callback is null. Most requests name the group by its dialog id under "dialogid", and calls
 * aimed at one member send that user id as a one-element "opuids" array.
 */
package app.im.group;

import android.content.Context;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import app.chat.group.GroupInfo;
import app.message.group.GroupApplyItem;
import app.message.group.GroupApplyMessageManager;
import app.net.ApiClient;
import app.picture.PictureInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupApi {
    public static void askJoinClass(Context ctx, String password, long classId,
                                    HttpTask.TaskFinishListener listener) {
        JSONObject request = new JSONObject();

        try {
            request.put("dialogid", classId);
            // The password is run through CharUtils.encode rather than sent as typed, and
            // createClass encodes its password the same way, so joining and creating use the same
            // form.
            request.put("passwd", CharUtils.encode(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(ctx, "/ugc/class/askadd", request, listener);
    }

    public static void renameGroup(Context ctx, String newName, long classId,
                                   HttpTask.TaskFinishListener listener) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("dialogid", classId);
            // The new name is sent exactly as given, without the trimming that createClass
            // applies.
            requestData.put("name", newName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(ctx, "/im/group/chgname", requestData, listener);
    }

    public static void updateGroupSign(Context ctx,
                                       String desc,
                                       long gid,
                                       HttpTask.TaskFinishListener listener) {
        JSONObject request = new JSONObject();

        try {
            request.put("dialogid", gid);
            // The description goes under the "sign" key, the same field createClass fills when the
            // class is made.
            request.put("sign", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(ctx, "/im/group/chgsign", request, listener);
    }

    /**
     * pic must be non-null because both of its URLs are read. A null name or sign becomes an empty
     * string, and non-null ones are trimmed, so "  Math  " is sent as "Math". ctype and gtype are
     * passed through unchanged.
     */
    public static void createClass(
            Context ctx,
            String password,
            String name,
            String sign,
            int ctype,
            PictureInfo pic,
            int gtype,
            HttpTask.TaskFinishListener listener) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("name", name == null ? "" : name.trim());
            requestData.put("sign", sign != null ? sign.trim() : "");
            requestData.put("ctype", ctype);
            requestData.put("avatar", pic.getTinyUrl());
            requestData.put("origavatar", pic.getOriginUrl());
            // Every class created here starts with fast set to true, and setFast later flips that
            // flag.
            requestData.put("fast", true);
            requestData.put("gtype", gtype);
            requestData.put("passwd", CharUtils.encode(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(ctx, "/ugc/class/create", requestData, listener);
    }

    /**
     * Reports the outcome of removeMember, and onFailure carries the server's error message.
     */
    public interface DeleteMemberCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * ban is sent as "isforever". There is no Context or listener, so the result reaches the
     * caller only through callback, and with a null callback the outcome is dropped.
     */
    public static void removeMember(long classId, long memberUid, boolean ban, DeleteMemberCallback callback) {
        JSONObject request = new JSONObject();

        JSONArray members = new JSONArray();
        members.put(memberUid);

        try {
            request.put("dialogid", classId);
            request.put("opuids", members);
            request.put("isforever", ban);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/del", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Success is judged by the response's success flag alone, and the response data is
                // not read.
                if (task.response.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by dismissGroup and exitGroup, which report their outcome in the same way.
     */
    public interface LeaveCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * 解散班级
     */
    public static void dismissGroup(GroupInfo group, LeaveCallback cb) {
        JSONObject request = new JSONObject();

        try {
            request.put("dialogid", group.getDialogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/dismiss", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                        // Once the server confirms, and after the caller has been told, pending
                        // join-request items for this group are removed from the local
                        // apply-message manager.
                        GroupApplyMessageManager.getInstance().removeByGroup(group.getDialogId());
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Answers a join request held in item: both the group and the applicant come from it. op is
     * sent unchanged as the operation code.
     */
    public static void askOperateMember(Context ctx, GroupApplyItem item, int op,
                                        HttpTask.TaskFinishListener listener) {
        JSONObject request = new JSONObject();

        JSONArray memberIds = new JSONArray();
        memberIds.put(item.getUser().id());

        try {
            request.put("dialogid", item.getGroup().getDialogId());
            request.put("op", op);
            request.put("opuids", memberIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(ctx, "/im/group/askop", request, listener);
    }

    /**
     * Leaves the group. Unlike dismissGroup, it does not touch the local join-request messages on
     * success.
     */
    public static void exitGroup(GroupInfo group, LeaveCallback cb) {
        JSONObject request = new JSONObject();

        try {
            request.put("dialogid", group.getDialogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/exit", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ActiveShadowCallback {
        void onSuccess();
        void onFailure(String error);
    }

    public static void setActiveShadow(GroupInfo group, ActiveShadowCallback cb) {
        JSONObject params = new JSONObject();

        try {
            params.put("dialogid", group.getDialogId());
            // Sends the opposite of the current setting, 1 when the group reports it off and 0
            // otherwise, so each call asks for a toggle. The GroupInfo keeps its old value after
            // this call.
            params.put("activeshadow", group.isActiveShadowOff() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/activeshadow/set", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ShutUpCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Silences one member for the given number of days. days goes to the server unchanged, with no
     * range check here.
     */
    public static void shutUpMember(GroupInfo group, long memberUid, int days, ShutUpCallback cb) {
        JSONObject params = new JSONObject();

        try {
            params.put("dialogid", group.getDialogId());
            JSONArray targetMembers = new JSONArray();
            targetMembers.put(memberUid);
            params.put("opuids", targetMembers);
            params.put("days", days);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/imapi/im/group/member/shutup", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Unlike the toggle calls, the wanted state is passed in as shutUp and sent directly rather
     * than derived from the GroupInfo.
     */
    public static void shutUpGroup(GroupInfo group, boolean shutUp, ShutUpCallback cb) {
        JSONObject ctx = new JSONObject();

        try {
            ctx.put("dialogid", group.getDialogId());
            ctx.put("shutup", shutUp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/imapi/im/group/shutup", ctx, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by setFast and setQuiet.
     */
    public interface FlagCallback {
        void onSuccess();
        void onFailure(String error);
    }

    public static void setFast(GroupInfo group, FlagCallback cb) {
        JSONObject body = new JSONObject();

        try {
            body.put("dialogid", group.getDialogId());
            // Asks for the opposite of the current fast flag, so a group whose isFast() is true
            // sends false. The GroupInfo itself is left unchanged.
            body.put("fast", !group.isFast());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/setfast", body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void setQuiet(GroupInfo group, FlagCallback cb) {
        JSONObject body = new JSONObject();

        try {
            body.put("dialogid", group.getDialogId());
            // The same toggle as setFast, applied to the quiet flag.
            body.put("quiet", !group.isQuiet());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/setquiet", body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } else {
                    if (cb != null) {
                        cb.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface UpgradeCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Sends only the dialog id and reports the result through the callback, like the other wrapped
     * calls.
     */
    public static void upgradeClass(GroupInfo group, UpgradeCallback callback) {
        JSONObject request = new JSONObject();

        try {
            request.put("dialogid", group.getDialogId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/im/group/class/upgrade", request, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

}
