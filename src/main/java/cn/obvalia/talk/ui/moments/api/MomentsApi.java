/*
 * Static wrappers around the moments-related server endpoints. Each method puts its arguments into
 * a fresh JSONObject and sends it to a fixed path through ApiClient. Most then read the "ent" and
 * "ext" objects from the response data, turn them into model objects with JsonUtil or
 * MultiTypeJsonParser, and report through a small callback interface nested next to the method. A
 * few methods only fire a request and ignore the reply, and a few hand the raw HttpTask listener
 * to the caller. No state is kept between calls, so the methods can be called in any order and
 * independently of one another.
 */
package cn.obvalia.talk.ui.moments.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import account.AccountManager;
import app.guide.JsonArrayKtKt;
import app.net.ApiClient;
import cn.obvalia.talk.ui.moments.honor.pgc.view.TaskDialogHelper;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker;
import cn.obvalia.talk.ui.moments.model.ChannelInfoBean;
import cn.obvalia.talk.ui.moments.model.LabelsInfoBean;
import cn.obvalia.talk.ui.moments.model.RecTagInfo;
import cn.obvalia.talk.ui.moments.model.TaskInfo;
import cn.obvalia.talk.ui.moments.model.TopicInfo;
import cn.obvalia.talk.ui.moments.model.feed.FeedData;
import cn.obvalia.talk.ui.moments.model.parser.ListItemFilter;
import cn.obvalia.talk.ui.moments.model.parser.MultiTypeJsonParser;
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcEnhanceShareInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareContentInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentFloorListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastDetailInfo;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastListInfo;
import cn.obvalia.talk.ui.moments.model.podcast.SecondCommentInfo;
import cn.obvalia.talk.ui.moments.model.podcast.SendShellRespInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.moments.model.square.CardMediaInfo;
import cn.obvalia.talk.ui.moments.model.square.SquareAdInfo;
import cn.obvalia.talk.ui.moments.model.square.SquareCard;
import cn.obvalia.talk.ui.moments.model.square.SquareCardInfoBase;
import cn.obvalia.talk.ui.moments.model.square.SquareFeedList;
import cn.obvalia.talk.ui.moments.model.square.TopicRecInfo;
import cn.obvalia.talk.ui.moments.model.square.VideoAdInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailCardInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailEmptyInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailHeaderInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailInfoBase;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailListInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMediaInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.DetailMsgInfo;
import cn.obvalia.talk.ui.moments.model.studentunion.StuUnionInfoAllBean;
import cn.obvalia.talk.ui.moments.model.topic.TopicDetailInfo;

import com.alvevel.business.app.ActivityTracker;
import com.alvevel.business.util.JsonUtil;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子接口
 */
public class MomentsApi {

    /**
     * Loads one podcast entry for lid, passing the tag through ApiClient.requestWithTag. The
     * result is built in two layers: the whole "ext" object is parsed as PodcastDetailInfo, then
     * "ent.info" is parsed as LiveInfo and set into it. If ext is absent but ent is present, an
     * empty PodcastDetailInfo holds just the live info. If both are absent, onDetailLoaded
     * receives null even though the request succeeded.
     */
    public static void fetchPodcastDetail(Object tag, long lid, PodcastDetailCallback listener) {
        JSONObject params = new JSONObject();

        // The current account's uid is sent with the lid, so the detail is fetched for the
        // signed-in user.
        final long uid = AccountManager.getInstance().getUid();

        try {
            params.put("busstype", 1);
            params.put("uid", uid);
            params.put("lid", lid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        ApiClient.requestWithTag(tag, "/ugc/picvideo/live/floor/detail", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    PodcastDetailInfo detailInfo = null;
                    try {
                        // ext is parsed first so the ent fields can be layered onto the object it
                        // produces rather than onto a separate one.
                        JSONObject extJo = task.response.data.optJSONObject("ext");
                        if (extJo != null) {
                            detailInfo = JsonUtil.parse(extJo.toString(), PodcastDetailInfo.class);
                        }

                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        if (entJo != null) {
                            // A holder is created here only when ext gave nothing, so the live
                            // info from ent always has an object to attach to.
                            if (detailInfo == null) {
                                detailInfo = new PodcastDetailInfo();
                            }
                            LiveInfo liveInfo;
                            // getJSONObject throws when ent has no "info" key, which lands in the
                            // catch below and reports onError instead of onDetailLoaded.
                            JSONObject infoJo = entJo.getJSONObject("info");
                            if (infoJo != null) {
                                liveInfo = JsonUtil.parse(infoJo.toString(), LiveInfo.class);
                                detailInfo.setInfo(liveInfo);
                            }
                        }

                        if (listener != null) {
                            listener.onDetailLoaded(detailInfo);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (listener != null) {
                            listener.onError(ex.getMessage());
                        }
                    }
                } else {
                    // A failed request reports the response's own error message rather than an
                    // exception text.
                    if (listener != null) {
                        listener.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * For fetchPodcastDetail, each completed request reaches exactly one of these two methods,
     * provided the listener is not null.
     */
    public interface PodcastDetailCallback {
        void onDetailLoaded(PodcastDetailInfo info);
        void onError(String message);
    }

    /**
     * Fetches study info for a video and patches three counters from "ext" into the parsed item.
     * Example: with ext {collectStatus:true, collectCnt:12, shareCnt:3}, the item ends with
     * collect true, collectCnt 12 and shareCnt 3. There is no error path: a failed request, a
     * missing ent or a null parse result gives the caller no callback at all.
     */
    public static void fetchVideoUse(long videoId, final VideoStudyCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("videoId", videoId);
            // useId and collectStatus are sent with the same constant values on every call; only
            // videoId varies.
            params.put("useId", 1);
            params.put("collectStatus", true);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/video/use/get",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    // A successful response without ent ends here silently, so callers waiting on
                    // onStudyInfo must not depend on being called.
                    if (entJo == null) {
                        return;
                    }
                    JSONObject extJo = task.response.data.optJSONObject("ext");
                    long shareCnt = 0;
                    long collectCnt = 0;
                    boolean collectStatus = false;
                    // The defaults false, 0 and 0 are what get written into the item when ext is
                    // absent, so the counters parsed from ent are overwritten whenever the item
                    // exists.
                    if (extJo != null) {
                        collectStatus = extJo.optBoolean("collectStatus");
                        collectCnt = extJo.optLong("collectCnt");
                        shareCnt = extJo.optLong("shareCnt");
                    }
                    String entJson = entJo.toString();
                    if (!TextUtils.isEmpty(entJson)) {
                        PgcStudyInfo obj = JsonUtil.parse(entJson, PgcStudyInfo.class);
                        // The counters are applied only when both the parsed object and its item
                        // exist; a parsed object without an item is still delivered, unpatched.
                        if(obj != null&& obj.getItem() != null) {
                            obj.getItem().setCollect(collectStatus);
                            obj.getItem().setCollectCnt(collectCnt);
                            obj.getItem().setShareCnt(shareCnt);
                        }
                        if (callback != null && obj != null) {
                            callback.onStudyInfo(obj);
                        }
                    }
                }
            }
        });
    }

    /**
     * Has only a success method, since fetchVideoUse never reports failure.
     */
    public interface VideoStudyCallback {
        void onStudyInfo(PgcStudyInfo info);
    }

    /**
     * Reports a share of a video and ignores the reply. Each endpoint in this class has its own
     * key spelling ("vid" here, "videoId" or "videoid" elsewhere), so keys must not be unified
     * across methods.
     */
    public static void reportVideoShare(long videoId) {
        JSONObject params = new JSONObject();

        try {
            params.put("vid", videoId);
        } catch (JSONException ex) {

        }

        // The empty listener means success and failure look the same to the caller.
        ApiClient.request("/ugc/picvideo/video/share/set",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
            }
        });
    }

    /**
     * Fetches share content for a video, sending lowercase "videoid" and "useid" keys as this
     * endpoint expects.
     */
    public static void fetchShareSchema(long videoId, final ShareSchemaCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("videoid", videoId);
            params.put("useid", 1);
        } catch (JSONException ex) {

        }

        ApiClient.request("/ugc/picvideo/video/share-schema/get",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        // If ent is missing, calling toString on null throws inside the try, so
                        // the caller gets onError with that exception's message rather than
                        // onShareContent.
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        PgcShareContentInfo obj = JsonUtil.parse(entJo.toString(),
                                PgcShareContentInfo.class);
                        if (callback != null) {
                            callback.onShareContent(obj);
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ShareSchemaCallback {
        void onShareContent(PgcShareContentInfo info);
        void onError(String message);
    }

    /**
     * Fetches enhanced share info; the request body is an empty JSONObject because the endpoint
     * takes no arguments here.
     */
    public static void fetchEnhanceShare(final EnhanceShareCallback callback) {
        ApiClient.request("/ugc/picvideo/video/share/get",
                new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        // As with fetchShareSchema, a missing ent makes toString throw and the
                        // caller receives onError.
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        PgcEnhanceShareInfo obj = JsonUtil.parse(entJo.toString(), PgcEnhanceShareInfo.class);
                        if (callback != null) {
                            callback.onEnhanceShare(obj);
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface EnhanceShareCallback {
        void onEnhanceShare(PgcEnhanceShareInfo info);
        void onError(String message);
    }

    /**
     * Posts a reply to lid as either a voice or a text message, optionally with images. The
     * replied and repliedcid keys are always sent, as a pair. Example: repliedId 5 with repliedCid
     * 0 sends both as 0, the same as a reply to nothing.
     */
    public static void replyComment(long lid, long repliedId, String audio, int audiolen,
                                    String text, long repliedCid, JSONArray images,
                                    final ReplyCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("lid", lid);

            // Both ids must be non-zero for either to be sent; a single non-zero id is dropped so
            // the pair never disagrees.
            if (repliedId != 0 && repliedCid != 0) {
                params.put("replied", repliedId);
                params.put("repliedcid", repliedCid);
            } else {
                params.put("replied", 0);
                params.put("repliedcid", 0);
            }

            // A non-empty audio string wins: audio and audiolen are sent and the text is omitted
            // entirely, even if the caller supplied some.
            if(TextUtils.isEmpty(audio)) {
                // Null text becomes an empty string and other text is trimmed, so "  hi " is sent
                // as "hi".
                params.put("text", text == null ? "" : text.trim());
            } else {
                params.put("audio", audio);
                params.put("audiolen", audiolen);
            }
            // The image key is left out when images is null or empty rather than sent as an empty
            // array.
            if (images != null && images.length() > 0) {
                params.put("image", images);
            }
        } catch (JSONException ex) {

        }

        ApiClient.request("/ugc/picvideo/live/reply", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    CommentInfo commentInfo;
                    // A successful response without ent.info is still reported through onError,
                    // carrying whatever error message the response holds.
                    JSONObject info = entJo == null ? null : entJo.optJSONObject("info");
                    if (info == null) {
                        if (callback != null) {
                            callback.onError(task.response.getErrorMessage());
                        }
                        return;
                    }
                    commentInfo = JsonUtil.parse(info.toString(), CommentInfo.class);
                    JSONObject extJo = task.response.data.optJSONObject("ext");
                    if(extJo!=null){
                        // A task object in ext is parsed, given the comment success text, and
                        // attached to the comment; this method leaves showing it to the caller,
                        // unlike likeLive.
                        JSONObject taskJo = extJo.optJSONObject("task");
                        if (taskJo != null) {
                            TaskInfo taskInfo = JsonUtil.parse(taskJo.toString(), TaskInfo.class);
                            if(taskInfo != null) {
                                taskInfo.setTextSucc("评论成功");
                            }
                            commentInfo.setTaskInfo(taskInfo);
                        }

                        // The users array from ext is parsed as a list and attached to the
                        // comment.
                        if (extJo.optJSONArray("users") != null) {
                            List<UserInfo> userInfos = JsonUtil.parseList(extJo.optJSONArray("users").toString(), UserInfo.class);
                            commentInfo.setUsers(userInfos);
                        }
                    }
                    if (callback != null) {
                        callback.onReplied(commentInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * replyComment reaches onReplied only with a parsed comment and reaches onError on failure or
     * when ent.info is missing.
     */
    public interface ReplyCallback {
        void onReplied(CommentInfo info);
        void onError(String message);
    }

    /**
     * Sends a statistics action for a video with the constant useId. The response is inspected but
     * nothing is passed back, so callers get no confirmation either way.
     */
    public static void reportVideoStatistics(long action, long videoId) {
        JSONObject params = new JSONObject();

        try {
            params.put("videoId", videoId);
            params.put("useId", 1);
            params.put("action", action);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/video/statistics/set",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    String entJson = entJo.toString();
                    if (!TextUtils.isEmpty(entJson)) {
                    }
                }
            }
        });
    }

    /**
     * Adds a sign to a video and reports the "shells" value from ent. A missing shells key gives 0
     * through optLong; a missing ent makes optLong throw on null, which the catch turns into
     * onError.
     */
    public static void addVideoSign(long videoId, final VideoSignCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("videoid", videoId);
        } catch (JSONException ex) {

        }

        ApiClient.request("/ugc/picvideo/video/sign/add",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        long shells = entJo.optLong("shells");
                        if (callback != null) {
                            callback.onSigned(shells);
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * onSigned carries the server's shells count, not a value computed on the device.
     */
    public interface VideoSignCallback {
        void onSigned(long shells);
        void onError(String message);
    }

    /**
     * Sends an experience amount for bussid to the growth-system endpoint and parses ent as
     * SendShellRespInfo.
     */
    public static void sendExperience(long bussid, int experience,
                                    final ExperienceCallback callback) {
        JSONObject params = new JSONObject();

        long uid = AccountManager.getInstance().getUid();

        try {
            params.put("experience", experience);
            params.put("bussid", bussid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/base/growthsystem/experience/send",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    SendShellRespInfo obj = null;
                    try {
                        // When ent is absent, obj stays null and onExperienceSent still runs with
                        // null, so callers must handle a null result on success.
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        if (entJo != null) {
                            obj = JsonUtil.parse(entJo.toString(), SendShellRespInfo.class);
                        }
                        if (callback != null) {
                            callback.onExperienceSent(obj);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ExperienceCallback {
        void onExperienceSent(SendShellRespInfo sendShellRespInfo);
        void onError(String message);
    }

    /**
     * Sets or clears a like on lid, where ok is the desired state. On success ok is echoed back to
     * the callback, not read from the reply. If ext carries a task, a task dialog is shown on the
     * current activity before the callback runs.
     */
    public static void likeLive(long lid, final boolean ok,
                                final LikeLiveCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lid", lid);
            params.put("ok", ok);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/live/like",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // The task part is optional; a success without ext or ext.task skips the
                    // dialog but still calls onLikeChanged.
                    JSONObject extJo = task.response.data.optJSONObject("ext");
                    if (extJo != null) {
                        JSONObject taskJo = extJo.optJSONObject("task");
                        if (taskJo != null) {
                            TaskInfo taskInfo = JsonUtil.parse(taskJo.toString(), TaskInfo.class);
                            if (taskInfo != null) {
                                // The success text is set on the task before it is handed to the
                                // dialog helper, which receives 1 as its last argument.
                                taskInfo.setTextSucc("点赞成功");
                            }
                            // The dialog targets whatever activity ActivityTracker reports at
                            // completion time; with none, the dialog is skipped and the callback
                            // still fires.
                            Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
                            Logger2.log("yyyy:activity:" + activity);
                            if (activity != null) {
                                TaskDialogHelper.Companion.show(activity, taskInfo, 1);
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onLikeChanged(ok);
                    }
                } else {
                    if (callback != null) {
                        callback.onLikeFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * onLikeChanged receives the requested state, so the caller's UI follows its own request once
     * the server accepts it.
     */
    public interface LikeLiveCallback {
        void onLikeChanged(boolean ok);
        void onLikeFailed(String message);
    }

    /**
     * Sends only lid and leaves the whole response to the caller's listener; the context is passed
     * as the request tag.
     */
    public static void fetchLiveDetail(Context context, long lid,
                                       HttpTask.TaskFinishListener listener) {
        JSONObject params = new JSONObject();

        try {
            params.put("lid", lid);
        } catch (JSONException ex) {

        }

        ApiClient.requestWithTag(context, "/ugc/live/detail", params, listener);
    }

    /**
     * Deletes lid; like fetchLiveDetail, it returns the raw task to the caller's listener and uses
     * the context as tag.
     */
    public static void deleteLive(Context context, long lid, HttpTask.TaskFinishListener listener) {
        JSONObject params = new JSONObject();

        try {
            params.put("lid", lid);
        } catch (JSONException ex) {

        }

        ApiClient.requestWithTag(context, "/ugc/live/del", params, listener);
    }

    /**
     * Marks lid's feed entry as read; the reply is ignored.
     */
    public static void markLiveFeedRead(long lid) {
        JSONObject params = new JSONObject();

        try {
            params.put("lid", lid);
        } catch (JSONException ex) {

        }

        ApiClient.request("/ugc/picvideo/live/feed/read",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {

            }
        });
    }

    /**
     * Changes a member's status in a student union; action is forwarded unchanged, and success
     * carries no data beyond the callback itself.
     */
    public static void changeStuUnionMemberStatus(long stuUnionId, long member, int action,
                                                  final MemberStatusCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("stu_union_id", stuUnionId);
            params.put("member", member);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/class/stu-union/member/status/change/set", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if(callback != null) {
                        callback.onStatusChanged();
                    }
                }else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface MemberStatusCallback {
        void onStatusChanged();
        void onError(String message);
    }

    /**
     * Sends a like event for an object of the given type, adding the current uid. Unlike likeLive
     * this uses a different endpoint, shows no task dialog, and echoes the requested ok to
     * onLikeSent on success.
     */
    public static void sendLike(long objId, final int type, final boolean ok,
                                final LikeCallback callback) {
        JSONObject params = new JSONObject();

        final long uid = AccountManager.getInstance().getUid();

        try {
            params.put("uid", uid);
            params.put("objid", objId);
            params.put("objtype", type);
            params.put("ok", ok);
        } catch (JSONException ex) {

        }

        ApiClient.request("/ugc/live/like/event", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    if(callback != null) {
                        callback.onLikeSent(ok);
                    }
                } else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface LikeCallback {
        void onLikeSent(boolean ok);
        void onError(String message);
    }

    /**
     * Fetches video rights with a constant buss_type. There is no error path: failure, missing ent
     * or a null parse result gives no callback.
     */
    public static void fetchVideoRights(final VideoRightsCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("buss_type", 2);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/video/rights/get",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    String entJson = entJo.toString();
                    if (!TextUtils.isEmpty(entJson)) {
                        PgcRightsInfo obj = JsonUtil.parse(entJson, PgcRightsInfo.class);
                        if (callback != null && obj != null) {
                            callback.onRights(obj);
                        }
                    }
                }
            }
        });
    }

    public interface VideoRightsCallback {
        void onRights(PgcRightsInfo info);
    }

    /**
     * Asks the server to set the collect state of a video to newCol. The callback receives the
     * status the server returns in ent, not newCol: with ent {"status":true} it gets true, and an
     * ent without status gives false through optBoolean. A failed request or a missing ent gives
     * no callback.
     */
    public static void setVideoCollect(final boolean newCol, long videoId,
                                       final CollectCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("videoId", videoId);
            params.put("useId", 1);
            params.put("status", newCol);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/video/collect/set",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    boolean status = entJo.optBoolean("status");
                    if (callback != null) {
                        callback.onCollectChanged(status);
                    }
                }
            }
        });
    }

    public interface CollectCallback {
        void onCollectChanged(boolean status);
    }

    /**
     * Reports a play of lid; onFailure carries no message, so callers cannot show the server's
     * error text.
     */
    public static void playLive(long lid, final PlayLiveCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lid", lid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/live/play", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success){
                    if(callback != null) {
                        callback.onPlayReported();
                    }
                } else {
                    if(callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public interface PlayLiveCallback {
        void onPlayReported();
        void onFailure();
    }

    /**
     * Despite its name, this posts lid to the shareinfo set endpoint and treats success as a
     * recorded share. As in likeLive, a task in ext is given the share success text and shown on
     * the current activity, here with 6 as the helper's last argument, before onShareReported
     * runs.
     */
    public static void fetchLiveShareInfo(long lid, final ShareInfoCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("lid", lid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/live/shareinfo/set",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject extJo = task.response.data.optJSONObject("ext");
                    if (extJo != null) {
                        JSONObject taskJo = extJo.optJSONObject("task");
                        if (taskJo != null) {
                            TaskInfo taskInfo = JsonUtil.parse(taskJo.toString(), TaskInfo.class);
                            if (taskInfo != null) {
                                taskInfo.setTextSucc("分享成功");
                            }
                            // The dialog is skipped when no current activity is tracked; the
                            // callback still fires.
                            Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
                            Logger2.log("yyyy:activity:" + activity);

                            if (activity != null) {
                                TaskDialogHelper.Companion.show(activity, taskInfo, 6);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onShareReported();
                    }
                } else {
                    if (callback != null) {
                        callback.onShareFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface ShareInfoCallback {
        void onShareReported();
        void onShareFailed(String message);
    }

    /**
     * Applies to join a student union. The password is not sent as given: the value returned by
     * CharUtils.encrypt is what goes into "passwd". The callback is invoked without a null check,
     * so callers must pass one.
     */
    public static void applyStuUnion(long stuUnionId, String passWd,
                                  final ApplyStuUnionCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("stu_union_id", stuUnionId);
            params.put("passwd", CharUtils.encrypt(passWd));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/class/stu-union/apply/add", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    callback.onApplied();
                } else {
                    // Failure codes are routed by exact value: 100001 goes to onAlreadyApplied,
                    // -100001 to onVerifyRequired, and every other code to onError with the
                    // response's message.
                    if(task.response.errorCode == 100001) {
                        callback.onAlreadyApplied();
                    } else if(task.response.errorCode == -100001) {
                        callback.onVerifyRequired();
                    } else {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * applyStuUnion calls exactly one of these four methods per completed request.
     */
    public interface ApplyStuUnionCallback {
        void onApplied();
        void onAlreadyApplied();
        void onVerifyRequired();
        void onError(String message);
    }

    /**
     * Dissolves a student union. The id is put only when positive; with 0 or less the request goes
     * out with an empty body.
     */
    public static void dismissStuUnion(Object objTag, long stuUnionId,
                                       final StuUnionActionCallback callback) {
        JSONObject params = new JSONObject();
        if(stuUnionId > 0) {
            try {
                params.put("stu_union_id", stuUnionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.requestWithTag(objTag, "/ugc/class/stu-union/dismiss", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if(callback != null) {
                        callback.onFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Leaves a student union, with the same positive-id rule as dismissStuUnion and the same
     * callback type.
     */
    public static void exitStuUnion(Object objTag, long stuUnionId,
                                    final StuUnionActionCallback callback) {
        JSONObject params = new JSONObject();
        if(stuUnionId > 0) {
            try {
                params.put("stu_union_id", stuUnionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.requestWithTag(objTag, "/ugc/class/stu-union/member/exit", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if(callback != null) {
                        callback.onFailed(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by dismissStuUnion and exitStuUnion; onFailed carries the server's error message.
     */
    public interface StuUnionActionCallback {
        void onSuccess();
        void onFailed(String message);
    }

    /**
     * Builds a post from a PostRequest and sends it, while collecting a separate set of tracking
     * fields. The tracking click is logged right after the request is issued, before any result,
     * so it is recorded whether or not the post succeeds. Some request fields go only into the
     * body (score, labelIds) and some only into tracking (topic, keywords).
     */
    public static void postVideoRequest(Object objTag, PostRequest req,
                                       HttpTask.TaskFinishListener listener) {
        JSONObject params = new JSONObject();
        ArrayMap<String, String> trackParams = new ArrayMap<>();
        try {
            params.put("busstype", 1);
            // Null title or text becomes an empty string and other values are trimmed; the trimmed
            // text is read back so tracking records exactly what was sent.
            params.put("title", req.title == null ? "" : req.title.trim());
            params.put("text", req.text == null ? "" : req.text.trim());
            trackParams.put("text", params.getString("text"));

            // Audio and its length are sent only for a non-empty audio string.
            if (req.audio != null && req.audio.length() > 0) {
                params.put("audio", req.audio);
                params.put("audiolen", req.audioLen);
            }

            // Pictures and video each set the tracked "type". With both present, the video branch
            // runs second and replaces the value, so the post is tracked as video.
            if (req.pictures != null && req.pictures.length() > 0) {
                params.put("pictures", req.pictures);
                trackParams.put("type","图文");
            }

            if (req.video != null && req.video.length() > 0) {
                params.put("video", req.video);
                // cover is sent only together with a non-empty video, never on its own.
                params.put("cover", req.cover);
                trackParams.put("type","视频");
            }
            // activity and videocomplex are always sent; topic is recorded only in tracking, never
            // in the request body.
            params.put("activity", req.activity);
            trackParams.put("topic", req.topic);
            params.put("videocomplex", req.videoComplex);
            // pubsource is added only when the caller set a non-empty value.
            if(!TextUtils.isEmpty(req.pubSource)) {
                params.put("pubsource", req.pubSource);
            }

            // ltype is fixed at 2; video type, video id, score and the auth flag are always sent,
            // so an unset score goes out as -1 from the PostRequest default.
            params.put("ltype", 2);
            params.put("videotype", req.videoType);
            params.put("videoid", req.videoId);
            params.put("score", req.score);
            params.put("authtiktok", req.authTiktok);
            // Label ids go into the body only when non-empty, while keywords are joined by
            // JsonArrayKtKt.join and kept only for tracking.
            if (req.labelIds != null && req.labelIds.length() > 0) {
                params.put("labelids", req.labelIds);
            }
            if (req.keywords != null && req.keywords.length() > 0) {
                trackParams.put("keywords", JsonArrayKtKt.join(req.keywords));
            }

            // The three game fields travel together and only when both gameId and levelId are
            // non-zero. Example: gameId 7 with levelId 0 sends none of them, not even star.
            if (0 != req.gameId && 0 != req.levelId) {
                params.put("gameid", req.gameId);
                params.put("levelid", req.levelId);
                params.put("star", req.star);
            }
        } catch (JSONException ex) {

        }

        ApiClient.requestWithTag(objTag, "/ugc/picvideo/live/add", params, listener);

        PodcastTracker.Logger2.logClick("2_Square_post_send_v2_page", "2_Post_send_button_area", "2_Post_send_button_ele", trackParams);
    }

    /**
     * Fills the basic post fields and leaves the rest at PostRequest defaults: no labels, keywords
     * or topic, game ids 0 so no game fields are sent, and score -1. The context is used as the
     * request tag.
     */
    public static void postVideoSimple(Context context, String title, String text, String audio,
                                       int audioLen, JSONArray pictures, String video, String cover,
                                       int activity,
                                       HttpTask.TaskFinishListener listener) {
        PostRequest req = new PostRequest();
        req.title = title;
        req.text = text;
        req.audio = audio;
        req.audioLen = audioLen;
        req.pictures = pictures;
        req.video = video;
        req.cover = cover;
        req.activity = activity;
        req.videoComplex = 0;
        postVideoRequest(context, req, listener);
    }

    /**
     * Mutable argument holder for postVideoRequest. Every field starts as null, 0 or false except
     * score; strings and arrays that are null or empty are left out of the body where
     * postVideoRequest checks for that.
     */
    public static class PostRequest {
        public String title;
        public String text;
        public String audio;
        public String topic;
        public String pubSource;
        public String video;
        public String cover;
        public JSONArray pictures;
        public int audioLen;
        public int activity;
        public int videoComplex;
        public int videoType;
        public long videoId;
        public JSONArray labelIds;
        public JSONArray keywords;
        public long gameId;
        public long levelId;
        public int star;
        /**
         * Defaults to -1 so a request that never sets a score still sends a defined value.
         */
        public int score = -1;
        public boolean authTiktok;
    }

    /**
     * Same as postVideoSimple plus labels, keywords and topic. Only labels reach the server, as
     * labelids; keywords and topic go only into the tracking fields.
     */
    public static void postVideoWithLabels(Context context, String title, String text, String audio,
                                       int audioLen, JSONArray pictures, String video, String cover,
                                       int activity, JSONArray labels, JSONArray keywords, String topic,
                                       HttpTask.TaskFinishListener listener) {
        PostRequest req = new PostRequest();
        req.title = title;
        req.text = text;
        req.audio = audio;
        req.audioLen = audioLen;
        req.pictures = pictures;
        req.video = video;
        req.cover = cover;
        req.activity = activity;
        req.videoComplex = 0;
        req.labelIds = labels;
        req.keywords = keywords;
        req.topic = topic;
        postVideoRequest(context, req, listener);
    }

    /**
     * Fetches the PGC configuration with an empty body. There is no error path, so a failure, a
     * missing ent or a null parse result never reaches the callback.
     */
    public static void fetchPgcConfig(final PgcConfigCallback callback) {
        JSONObject params = new JSONObject();
        ApiClient.request("/ugc/picvideo/pgc/config/get",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    String entJson = entJo.toString();
                    if (!TextUtils.isEmpty(entJson)) {
                        PgcConfigInfo obj = JsonUtil.parse(entJson, PgcConfigInfo.class);
                        if (callback != null && obj != null) {
                            callback.onConfig(obj);
                        }
                    }
                }
            }
        });
    }

    public interface PgcConfigCallback {
        void onConfig(PgcConfigInfo info);
    }

    /**
     * Fetches the list of PGC groups from the "groups" value in ent, read as a string and handed
     * to JsonUtil.parseList.
     */
    public static void fetchPgcGroups(final PgcGroupCallback callback) {
        JSONObject params = new JSONObject();
        ApiClient.request("/ugc/picvideo/live/group/list",
                params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        // getString throws when "groups" is missing, and a missing ent makes the
                        // call throw on null; both end in onError with the exception message.
                        List<PgcTabInfo> list = JsonUtil
                                .parseList(entJo.getString("groups"), PgcTabInfo.class);
                        if (callback != null) {
                            callback.onGroups(list);
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface PgcGroupCallback {
        void onGroups(List<PgcTabInfo> list);
        void onError(String message);
    }

    /**
     * Loads a page of up to 10 entries for owner, starting at offset, with the caller's video
     * type. Before parsing, "labelinfos" and "users" from ext are copied into ent, so
     * PodcastListInfo can bind them as its own fields. Example: ent {items:[...]} with ext
     * {users:[u1]} is parsed as {items:[...], users:[u1]}.
     */
    public static void fetchLiveList(final long owner, final long offset,
                                     final int videoType, final PodcastListCallback callback) {
        final JSONObject params = new JSONObject();
        try {
            params.put("owner", owner);
            // filter, busstype and version are constants on every call; limit 10 fixes the page
            // size the caller should step offset by.
            params.put("filter", 1);
            params.put("busstype", 1);
            params.put("version", 1);
            params.put("limit", 10);
            params.put("offset", offset);
            params.put("videotype", videoType);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/ugc/picvideo/live/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        // ext is used without a null check, so a success without ext throws here
                        // and is reported through onError.
                        JSONObject extJo = task.response.data.optJSONObject("ext");
                        JSONArray labelInfos = extJo.optJSONArray("labelinfos");
                        if(labelInfos != null) {
                            entJo.put("labelinfos", labelInfos);
                        }
                        JSONArray users = extJo.optJSONArray("users");
                        if(users != null) {
                            entJo.put("users", users);
                        }
                        PodcastListInfo info = JsonUtil.parse(entJo.toString(), PodcastListInfo.class);
                        if (callback != null) {
                            callback.onListLoaded(info);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads a page of up to 10 recommended honor entries, with filter and activity supplied by the
     * caller and the tag passed through requestWithTag. The ext-into-ent merge and the error
     * handling match fetchLiveList.
     */
    public static void fetchRecommendHonorList(final Object objTag, long filter, long activity,
                                               final long offset, final PodcastListCallback callback) {
        final JSONObject params = new JSONObject();
        try {
            params.put("filter", filter);
            params.put("activity", activity);
            params.put("version", 1);
            params.put("limit", 10);
            params.put("offset", offset);
        } catch (JSONException ignored) {
        }

        ApiClient.requestWithTag(objTag, "/ugc/picvideo/live/recomm/honor/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        JSONObject extJo = task.response.data.optJSONObject("ext");
                        JSONArray labelInfos = extJo.optJSONArray("labelinfos");
                        if(labelInfos != null) {
                            entJo.put("labelinfos", labelInfos);
                        }
                        JSONArray users = extJo.optJSONArray("users");
                        if(users != null) {
                            entJo.put("users", users);
                        }
                        PodcastListInfo info = JsonUtil.parse(entJo.toString(), PodcastListInfo.class);
                        if (callback != null) {
                            callback.onListLoaded(info);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by fetchLiveList and fetchRecommendHonorList; both deliver the merged list through
     * onListLoaded.
     */
    public interface PodcastListCallback {
        void onListLoaded(PodcastListInfo infos);
        void onError(String message);
    }

    /**
     * Folds comment cid under lid using the same endpoint as foldComment; the two differ only in
     * the fold_type value, 3 here and 1 there, and in their callback types.
     */
    public static void foldCommentAlt(long lid, long cid, final FoldAltCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lid", lid);
            params.put("cid", cid);
            params.put("fold_type", 3);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/ugc/picvideo/live/comment/fold", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if (callback != null) {
                        callback.onFolded();
                    }
                } else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Folds comment cid under lid with fold_type 1; see foldCommentAlt for the other variant.
     */
    public static void foldComment(long lid, long cid, final FoldCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lid", lid);
            params.put("cid", cid);
            params.put("fold_type", 1);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/ugc/picvideo/live/comment/fold", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if (callback != null) {
                        callback.onFolded();
                    }
                } else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes reply cid under lid; success carries no data beyond onDeleted.
     */
    public static void deleteReply(long lid, long cid, final DeleteReplyCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lid", lid);
            params.put("cid", cid);
        } catch (JSONException ignored) {
        }

        ApiClient.request("/ugc/live/reply/del", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success) {
                    if (callback != null) {
                        callback.onDeleted();
                    }
                } else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads up to 4 second-level comments under cid from offset, sending the current uid. The
     * users array from ext is copied into ent with putOpt before parsing, so SecondCommentInfo
     * binds it as a field.
     */
    public static void fetchSecondCommentList(long cid, final int offset, final SecondCommentCallback callback) {
        JSONObject params = new JSONObject();
        final long uid = AccountManager.getInstance().getUid();
        try {
            params.put("limit", 4);
            params.put("uid", uid);
            params.put("cid", cid);
            params.put("offset", offset);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/live/comment/second/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // Stays null when ent is absent, and onSecondCommentsLoaded is still called
                    // with null in that case.
                    SecondCommentInfo comments = null;
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        JSONObject extJo = task.response.data.optJSONObject("ext");
                        if (entJo != null) {
                            if (extJo != null) {
                                JSONArray users = extJo.optJSONArray("users");
                                if (users != null) {
                                    entJo.putOpt("users", users);
                                }
                            }
                            comments = JsonUtil.parse(entJo.toString(), SecondCommentInfo.class);
                        }
                        if (callback != null) {
                            callback.onSecondCommentsLoaded(comments);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface SecondCommentCallback {
        void onSecondCommentsLoaded(SecondCommentInfo comments);
        void onError(String message);
    }

    /**
     * Loads up to 5 comment floors for lid from offset, filtered by commentType and sent with the
     * current uid. It mirrors fetchPodcastDetail: ext is parsed as CommentFloorListInfo, then ent
     * is parsed as CommentListInfo and set as its comments.
     */
    public static void fetchCommentFloorList(long lid, final long offset,
                                             final int commentType, final CommentFloorCallback callback) {
        JSONObject params = new JSONObject();
        final long uid = AccountManager.getInstance().getUid();
        try {
            params.put("limit", 5);
            params.put("uid", uid);
            params.put("lid", lid);
            params.put("offset", offset);
            params.put("commentType", commentType);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/live/comment/floor/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    CommentFloorListInfo commentsFloor = null;
                    try {
                        JSONObject extJo = task.response.data.optJSONObject("ext");
                        if (extJo != null) {
                            commentsFloor = JsonUtil.parse(extJo.toString(), CommentFloorListInfo.class);
                        }
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        if (entJo != null) {
                            // The holder is created only when ext gave nothing, so ent's comments
                            // are never lost; with neither object present the callback receives
                            // null.
                            if (commentsFloor == null) {
                                commentsFloor = new CommentFloorListInfo();
                            }
                            CommentListInfo comments = JsonUtil.parse(entJo.toString(), CommentListInfo.class);
                            commentsFloor.setComments(comments);
                        }
                        if (callback != null) {
                            callback.onFloorListLoaded(commentsFloor);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface CommentFloorCallback {
        void onFloorListLoaded(CommentFloorListInfo comments);
        void onError(String message);
    }

    /**
     * Loads one page of the feed, passing the tag through requestWithTag. A missing ent or a parse
     * failure reports onError with an empty string, not the exception text, so callers cannot show
     * a reason in that case.
     */
    public static void fetchFeedList(Object objTag, final long page, final FeedListCallback callback) {
        JSONObject params = new JSONObject();

        try {
            params.put("page", page);
        } catch (JSONException e) {

        }
        ApiClient.requestWithTag(objTag, "/ugc/picvideo/live/feed/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    try {
                        JSONObject entObj = task.response.data.optJSONObject("ent");
                        FeedData feedData = JsonUtil.parse(entObj.toString(), FeedData.class);
                        if (callback != null) {
                            callback.onFeedLoaded(feedData);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                } else {
                    if(callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface FeedListCallback {
        void onFeedLoaded(FeedData response);
        void onError(String message);
    }

    /**
     * FoldCallback and FoldAltCallback have the same methods but are separate types, so one cannot
     * be passed where the other is expected.
     */
    public interface FoldCallback {
        void onFolded();
        void onError(String message);
    }

    public interface FoldAltCallback {
        void onFolded();
        void onError(String message);
    }

    public interface DeleteReplyCallback {
        void onDeleted();
        void onError(String message);
    }

    /**
     * Loads a page of a square feed from a caller-supplied uri. An empty or null uri returns at
     * once: no request is sent and no callback is ever made.
     */
    public static void fetchSquareFeed(String uri, final int type, final long page,
                                       final SquareFeedCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        JSONObject params = new JSONObject();

        try {
            params.put("type", type);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request(uri, params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    SquareFeedList list = null;
                    try {
                        JSONObject entObj = task.response.data.optJSONObject("ent");
                        if (entObj != null) {
                            // A fresh parser is built for every response. It reads "display_type"
                            // on each card and binds the inner object to CardMediaInfo,
                            // TopicRecInfo, SquareAdInfo or VideoAdInfo for values 1 to 4, as
                            // registered, inside a SquareCard.
                            MultiTypeJsonParser<SquareFeedList, SquareCardInfoBase, SquareCard> parser =
                                    new MultiTypeJsonParser.Builder<SquareFeedList, SquareCardInfoBase, SquareCard>()
                                            .registerTypeElementName("display_type")
                                            .registerTargetClass(SquareCardInfoBase.class)
                                            .registerTargetUpperLevelClass(SquareCard.class)
                                            .registerTypeElementValueWithClassType(1, CardMediaInfo.class)
                                            .registerTypeElementValueWithClassType(2, TopicRecInfo.class)
                                            .registerTypeElementValueWithClassType(3, SquareAdInfo.class)
                                            .registerTypeElementValueWithClassType(4, VideoAdInfo.class)
                                            .build();
                            list = parser.fromJson(entObj.toString(), SquareFeedList.class);
                            if (list != null) {
                                // The parsed item list is passed through
                                // ListItemFilter.filterNullElement and replaced by its result
                                // before the callback sees it.
                                list.setItems(ListItemFilter.<SquareCard>filterNullElement(list.getItems()));
                            }
                        }

                        // list is null when ent is absent, and onSquareFeedLoaded is still called
                        // with null.
                        if (callback != null) {
                            callback.onSquareFeedLoaded(list);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface SquareFeedCallback {
        void onSquareFeedLoaded(SquareFeedList list);
        void onError(String message);
    }

    /**
     * Loads up to 10 detail entries of a student union dialog from offset. It works like
     * fetchSquareFeed but keys the parser on "type", registering 1, 2, 3 and 10001 to the header,
     * media, message and empty detail classes.
     */
    public static void fetchStuUnionDetailList(long stuUnionId, long dialogId, final long offset,
                                       final StuUnionDetailCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", 10);
            params.put("offset", offset);
            params.put("stu_union_id", stuUnionId);
            params.put("dialog_id", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/ugc/class/stu-union/detail/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    DetailListInfo list = null;
                    try {
                        JSONObject entObj = task.response.data.optJSONObject("ent");
                        if (entObj != null) {
                            MultiTypeJsonParser<DetailListInfo, DetailInfoBase, DetailCardInfo> parser =
                                    new MultiTypeJsonParser.Builder<DetailListInfo, DetailInfoBase, DetailCardInfo>()
                                            .registerTypeElementName("type")
                                            .registerTargetClass(DetailInfoBase.class)
                                            .registerTargetUpperLevelClass(DetailCardInfo.class)
                                            .registerTypeElementValueWithClassType(1, DetailHeaderInfo.class)
                                            .registerTypeElementValueWithClassType(2, DetailMediaInfo.class)
                                            .registerTypeElementValueWithClassType(3, DetailMsgInfo.class)
                                            .registerTypeElementValueWithClassType(10001, DetailEmptyInfo.class)
                                            .build();
                            list = parser.fromJson(entObj.toString(), DetailListInfo.class);
                            if (list != null) {
                                list.setItems(ListItemFilter.<DetailCardInfo>filterNullElement(list.getItems()));
                            }
                        }

                        // Called with null when ent is absent on a successful request.
                        if (callback != null) {
                            callback.onDetailListLoaded(list);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface StuUnionDetailCallback {
        void onDetailListLoaded(DetailListInfo list);
        void onError(String message);
    }

    /**
     * Loads student union info; each id is sent only when positive, so either can be left out by
     * passing 0. The items array and the caller's role are combined into one StuUnionInfoAllBean.
     */
    public static void fetchStuUnionInfo(Object tag, long stuUnionId, long dialogId,
                                       final StuUnionInfoCallback callback) {
        JSONObject params = new JSONObject();
        try {
            if(stuUnionId > 0) {
                params.put("stu_union_id", stuUnionId);
            }
            if(dialogId > 0) {
                params.put("dialog_id", dialogId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(tag, "/ugc/class/stu-union/info/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    StuUnionInfoAllBean all = null;
                    try {
                        JSONObject entJo = task.response.data.optJSONObject("ent");
                        JSONArray items = entJo.optJSONArray("items");
                        // role is read from ent.my_member_info; if that object is missing, the
                        // call throws and the caller gets onError instead of the items. A missing
                        // role key inside it gives 0.
                        int role = task.response.data.optJSONObject("ent").optJSONObject("my_member_info").optInt("role");
                        // When items is absent, onInfoLoaded still runs but with null.
                        if (items  != null) {
                            all = new StuUnionInfoAllBean(items,role);
                        }
                        if (callback != null) {
                            callback.onInfoLoaded(all);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface StuUnionInfoCallback {
        void onInfoLoaded(StuUnionInfoAllBean all);
        void onError(String message);
    }

    /**
     * Used by fetchLabelDetail, which reports its parsed label detail here.
     */
    public interface TopicDetailCallback {

        void onTopicDetailLoaded(TopicDetailInfo info);

        void onError(String message);
    }

    /**
     * Loads honor topics with caller-chosen offset and limit. There is no error path: failure,
     * missing ent or a null parse result gives no callback.
     */
    public static void fetchHonorTopicList(Object objTag, final int offset, final int limit,
                                       final HonorTopicCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("offset", offset);
            params.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.requestWithTag(objTag, "/ugc/live/honor/topic/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    String entJson = entJo.toString();
                    if (!TextUtils.isEmpty(entJson)) {
                        TopicInfo infos = JsonUtil.parse(entJson, TopicInfo.class);
                        if (callback != null && infos != null) {
                            callback.onTopicsLoaded(infos);
                        }
                    }
                }
            }
        });
    }

    public interface HonorTopicCallback {
        void onTopicsLoaded(TopicInfo infos);
    }

    /**
     * Creates a label and reports the parsed "label" value from ent. The request body is written
     * to the debug log first. Failures, a missing ent, a missing label key or an empty label value
     * all end without a callback; exceptions are only printed.
     */
    public static void addLabel(String label, final AddLabelCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("onPost", "参数为" + params.toString());
        ApiClient.request("/ugc/picvideo/label/add", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    try {
                        String labels = entJo.getString("label");
                        if (!TextUtils.isEmpty(labels)) {
                            LabelsInfoBean labelsInfoBean = JsonUtil.parse(labels, LabelsInfoBean.class);
                            if (callback != null) {
                                callback.onLabelAdded(labelsInfoBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface AddLabelCallback {
        void onLabelAdded(LabelsInfoBean label);
    }

    /**
     * Searches labels by text with a result limit and parses the "items" value of ent as a list.
     * As with addLabel, no failure reaches the callback, and an empty items value gives no
     * callback at all.
     */
    public static void searchLabels(String label, int limit, final SearchLabelCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("label", label);
            params.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("onPost", "参数为" + params.toString());
        ApiClient.request("/ugc/picvideo/label/recsearch", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    try {
                        String infos = entJo.getString("items");
                        if (!TextUtils.isEmpty(infos)) {
                            List<LabelsInfoBean> labelsInfoBean = JsonUtil.parseList(infos, LabelsInfoBean.class);
                            if (callback != null) {
                                callback.onLabelsFound(labelsInfoBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface SearchLabelCallback {
        void onLabelsFound(List<LabelsInfoBean> labels);
    }

    /**
     * Fetches up to limit recommended labels; offset and page are always 0, so only the first page
     * can be requested through this method. Parse failures are only printed and give no callback.
     */
    public static void fetchRecommendLabels(int limit, final RecommendTagCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("offset", 0);
            params.put("limit", limit);
            params.put("page", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/label/recommend", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    try {
                        RecTagInfo infos = JsonUtil.parse(entJo.toString(), RecTagInfo.class);
                        if (callback != null) {
                            callback.onRecommendTags(infos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface RecommendTagCallback {

        void onRecommendTags(RecTagInfo infos);
    }

    /**
     * Fetches the detail of label lbid and delivers it through TopicDetailCallback. A failed
     * request or parse error reaches onError, but a successful response without ent returns
     * silently with no callback.
     */
    public static void fetchLabelDetail(long lbid, final TopicDetailCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("lbid", lbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/picvideo/label/detail", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    try {
                        TopicDetailInfo topicDetailInfo = JsonUtil.parse(entJo.toString(), TopicDetailInfo.class);
                        if (callback != null) {
                            callback.onTopicDetailLoaded(topicDetailInfo);
                        }

                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(task.response.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Fetches the channel list from the "channel" value of ent. A failed request calls onFailure
     * without a null check, so callers must pass a callback; a missing ent returns silently, and a
     * parse failure is only printed.
     */
    public static void fetchChannelList(final ChannelListCallback callback) {
        JSONObject params = new JSONObject();
        ApiClient.request("/ugc/picvideo/channel/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject entJo = task.response.data.optJSONObject("ent");
                    if (entJo == null) {
                        return;
                    }
                    try {
                        List<ChannelInfoBean> list = JsonUtil.parseList(entJo.getString("channel"), ChannelInfoBean.class);
                        if (callback != null) {
                            callback.onChannelsLoaded(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * onFailure carries no message; onChannelsLoaded receives the parsed channel list.
     */
    public interface ChannelListCallback {
        void onChannelsLoaded(List<ChannelInfoBean> labels);

        void onFailure();
    }
}
