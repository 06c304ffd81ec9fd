/*
 * Wraps the pgc video requests for the view models. Most methods forward to a MomentsApi request
 * with an anonymous adapter that passes the result to the caller's callback. When the caller's
 * callback is null, the request is still sent and its result is dropped. collect is different: it
 * builds its own JSON parameters, sends them through ApiClient, and decides success from the
 * response itself. The only shared state is the constant tag count.
 */
package cn.obvalia.talk.ui.moments.api;

import app.net.ApiClient;

import cn.obvalia.talk.ui.moments.model.RecTagInfo;
import cn.obvalia.talk.ui.moments.model.TopicInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcConfigInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcRightsInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyInfo;
import cn.obvalia.talk.ui.moments.model.podcast.CommentInfo;

import com.obvalia.network.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pgc video requests the view models make, each with a one-method callback. The requests are
 * MomentsApi's; this puts the view models' callback shapes on them.
 */
public class PgcApi {
    /** How many recommended tags the post screens show. */
    private static final int REC_TAG_COUNT = 3;

    /**
     * Only static members, so there is no instance to make.
     */
    private PgcApi() {
    }

    public interface RecTagCallback {
        void onResult(RecTagInfo tagInfo);
    }

    public interface ConfigCallback {
        void onResult(PgcConfigInfo info);
    }

    public interface RightsCallback {
        void onResult(PgcRightsInfo info);
    }

    public interface CollectCallback {
        /** True when the video now has the collect state that was asked for. */
        void onResult(boolean succeed);
    }

    public interface StudyCallback {
        void onResult(PgcStudyInfo info);
    }

    public interface TopicCallback {
        void onResult(TopicInfo info);
    }

    /**
     * Unlike the one-method callbacks above, it separates a reply from an error, matching the two
     * methods of MomentsApi.ReplyCallback that comment adapts.
     */
    public interface CommentCallback {
        void onSuccess(CommentInfo comment);

        void onFailure(String errorMsg);
    }

    public static void fetchRecTags(final RecTagCallback callback) {
        // The caller cannot choose the count: it is always REC_TAG_COUNT, that is 3 tags.
        MomentsApi.fetchRecommendLabels(REC_TAG_COUNT, new MomentsApi.RecommendTagCallback() {
            @Override
            public void onRecommendTags(RecTagInfo infos) {
                // Null callback: the request has already gone out and only the result is
                // discarded; the same holds for the adapters below.
                if (callback != null) {
                    callback.onResult(infos);
                }
            }
        });
    }

    public static void getConfigInfo(final ConfigCallback callback) {
        MomentsApi.fetchPgcConfig(new MomentsApi.PgcConfigCallback() {
            @Override
            public void onConfig(PgcConfigInfo info) {
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        });
    }

    public static void getRights(final RightsCallback callback) {
        MomentsApi.fetchVideoRights(new MomentsApi.VideoRightsCallback() {
            @Override
            public void onRights(PgcRightsInfo info) {
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        });
    }

    public static void getStudy(long videoId, final StudyCallback callback) {
        MomentsApi.fetchVideoUse(videoId, new MomentsApi.VideoStudyCallback() {
            @Override
            public void onStudyInfo(PgcStudyInfo info) {
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        });
    }

    public static void fetchTopics(int offset, int limit, final TopicCallback callback) {
        // The first argument is always null here; offset and limit pass through unchanged.
        MomentsApi.fetchHonorTopicList(null, offset, limit, new MomentsApi.HonorTopicCallback() {
            @Override
            public void onTopicsLoaded(TopicInfo infos) {
                if (callback != null) {
                    callback.onResult(infos);
                }
            }
        });
    }

    /**
     * Sets the collect state of a video (the request MomentsApi.setVideoCollect sends). Unlike
     * that one, a failed request is reported too, as onResult(false).
     */
    public static void collect(final boolean collect, long videoId, final CollectCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("videoId", videoId);
            // useId is always sent as 1, and status carries the collect state asked for.
            params.put("useId", 1);
            params.put("status", collect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through ApiClient directly rather than MomentsApi.setVideoCollect, so a failed
        // response can still reach the callback.
        ApiClient.request("/ugc/picvideo/video/collect/set", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                boolean succeed = false;
                if (task.response.success) {
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    // optBoolean reads a missing "status" as false. So asking collect=true gives
                    // true only when ent.status is true. Asking collect=false gives true when ent
                    // is present and its status is false or absent. A missing ent gives false
                    // either way.
                    succeed = ent != null && ent.optBoolean("status") == collect;
                }
                // Runs for success and failure alike, so the caller always hears back once the
                // task finishes.
                if (callback != null) {
                    callback.onResult(succeed);
                }
            }
        });
    }

    /**
     * Replies to a post (MomentsApi.replyComment): an audio reply when media is set, else a text
     * reply; repliedUid and repliedCid name the comment answered, 0 for none.
     */
    public static void comment(long postId, long repliedUid, String media, int duration, String text,
                               long repliedCid, JSONArray images, final CommentCallback callback) {
        // Every argument goes through unchanged; MomentsApi.replyComment decides between the audio
        // and the text reply.
        MomentsApi.replyComment(postId, repliedUid, media, duration, text, repliedCid, images,
                new MomentsApi.ReplyCallback() {
                    @Override
                    public void onReplied(CommentInfo info) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The error message is handed on as MomentsApi gives it.
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
    }
}
