/*
 * Holds one feed post and moves it between server JSON and the app. parse fills the fields from a
 * response object, and toJson writes them back under the keys parse reads, with livetype standing
 * in for itemtype. Between those two calls, the increment and decrement methods and the setters
 * let the UI change counts, like state and follow state locally without a new fetch. toJson writes
 * no sharecn, videocomplex or regionInfo, so parsing its output leaves those at 0 or empty.
 * getRendaVelLink turns the post and its member info into a ShareSummary whose action carries the
 * post id.
 */
package cn.obvalia.talk.ui.moments.model;

import android.text.TextUtils;

import com.alvevel.business.share.item.ShareSummary;
import com.alvevel.business.util.JsonUtil;

import app.share.model.ShareData;
import app.picture.PictureInfo;
import app.picture.UserInfo2;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Podcast implements Serializable, LevelTaskInfo {

    /**
     * Maps the numeric ltype value to a content kind; value() is the number that parse reads and
     * toJson writes.
     */
    public enum Type {
        kUnknown(0),
        kAudio(1),
        kVideo(2),
        kArticle(3),
        kDalteNix(4);

        private final int mValue;

        Type(int value) {
            this.mValue = value;
        }

        public int value() {
            return mValue;
        }

        /**
         * Scans the constants one by one. A value with no match falls back to getDefault, so
         * fromValue(7) gives kAudio, while fromValue(0) gives kUnknown. parse reaches the 0 case
         * whenever ltype is absent.
         */
        public static Type fromValue(int value) {
            for (Type type : Type.values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return getDefault();
        }

        public static Type getDefault() {
            return kAudio;
        }
    }

    // 为10 表示已删除
    private int mDisp;

    private long mUid;
    private long mLiveId;
    private String mTitle;
    private String mContent;
    private String localPicPath;

    private String mAudio;
    private int mVideoDuration;
    private int mAudioDuration;

    /**
     * Kept in the seconds that parse reads from ct, and toJson writes it back unscaled; only
     * createTime() converts it, so a stored 90 comes out as 90000.
     */
    private long mCreateTime;

    private int mReplyCount;
    private int mPlayCount;
    private int mLikeCount;
    private int mShareCount;
    //是否已关注
    private boolean mIsFollowed;
    private boolean bIsLike;

    private Type mType;
    private String mRoute;
    private String mVideoUrl;
    private String mVideoCoverUrl;

    private ArrayList<PictureInfo> mPhotos;
    private UserInfo2 mMemberInfo;

    private RecUserInfo mRecUsers;

    /**
     * Review state read by isReviewing (0), isReject (1) and isEgis (2); any other value makes all
     * three false.
     */
    private int mStatus;
    private int mActivityId;
    private int mLiveType;
    private int videoComplex;
    private int videotype;
    /**
     * Starts as an empty LabelInfo, and none of these methods assigns null to it. parse replaces
     * it only when labelinfo is present, and setLabelInfo ignores null, so getLabelInfo and toJson
     * can use it without a check.
     */
    private LabelInfo mLabelInfo = new LabelInfo();

    public Podcast() {
        mLiveId = 0;
    }

    private TopicInfo mTopicInfo;

    /**
     * parse does not read it and toJson does not write it; it changes only through setTaskInfo and
     * stays null until then.
     */
    @Nullable
    private TaskInfo taskInfo; //任务信息
    /**
     * parse sets it to the regionInfo string, or to empty when the key is absent; toJson does not
     * write it.
     */
    public String regionInfo;
    @Override
    @Nullable
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Replaces mPhotos only for a non-empty array, so null or an empty array keeps the previous
     * list. A JSONException part-way through keeps the pictures already added and drops the rest.
     */
    private void parsePictures(JSONArray pictures) {
        if (pictures != null && pictures.length() > 0) {
            mPhotos = new ArrayList<>();
            try {
                for (int i = 0; i < pictures.length(); i++) {
                    JSONObject obj = pictures.getJSONObject(i);
                    mPhotos.add(new PictureInfo().parse(obj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void increasePlayCount() {
        mPlayCount++;
    }

    public void addShareCount() {
        mShareCount++;
    }

    public void increaseComment() {
        mReplyCount++;
    }

    /**
     * Has no lower bound, so calling it at 0 gives -1; likeCountDecrease behaves the same way.
     */
    public void decreaseComment() {
        mReplyCount--;
    }

    public long podcastId() {
        return mLiveId;
    }

    public long uid() {
        return mUid;
    }

    public String title() {
        return mTitle;
    }

    public String content() {
        return mContent;
    }

    public String audio() {
        return mAudio;
    }

    public int audioDuration() {
        return mAudioDuration;
    }

    // 服务端时间为秒,转为毫秒
    public long createTime() {
        return mCreateTime * 1000;
    }

    public int replyCount() {
        return mReplyCount;
    }

    public int playCount() {
        return mPlayCount;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void likeCountIncrease() {
        mLikeCount++;
    }

    public void likeCountDecrease() {
        mLikeCount--;
    }

    public boolean isLike() {
        return bIsLike;
    }

    public Type getType() {
        return mType;
    }

    public String getRoute() {
        return mRoute;
    }

    public ArrayList<PictureInfo> photos() {
        return mPhotos;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    public int getShareCount() {
        return mShareCount;
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    public void setFollowed(boolean followed) {
        mIsFollowed = followed;
    }

    /**
     * 10 is the only disp value treated as deleted. parse resets disp to 0 when the key is
     * missing, and 0 reads as not deleted.
     */
    public boolean hasDelete() {
        return mDisp == 10;
    }

    public boolean isReject() {
        return mStatus == 1;
    }

    public boolean isReviewing() {
        return mStatus == 0;
    }

    public boolean isEgis() {
        return mStatus == 2;
    }
    public int getVideoDuration() {
        return mVideoDuration;
    }
    public UserInfo2 memberInfo() {
        return mMemberInfo;
    }

    public RecUserInfo getRecUsers() {
        return mRecUsers;
    }

    public int getActivityId() {
        return mActivityId;
    }

    /**
     * Widens the int field to long; the value comes from itemtype or livetype in parse, or from
     * setLiveType.
     */
    public long getLiveType() {
        return mLiveType;
    }

    public void setIsLike(boolean isLike) {
        bIsLike = isLike;
    }

    /**
     * Keys read with the current field as fallback keep their value when absent, so a partial
     * object updates this instance in place. The other keys reset to false, 0 or "" when missing:
     * isfollow, ltype, route, video, cover, sharecn, status, disp, activity, itemtype (or
     * livetype, the key toJson writes), videocomplex and regionInfo. Returns null only for a null
     * object, otherwise this.
     */
    public Podcast parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        mUid = jsonObject.optLong("uid", mUid);
        mLiveId = jsonObject.optLong("lid", mLiveId);
        mTitle = jsonObject.optString("title", mTitle);
        mContent = jsonObject.optString("text", mContent);
        mAudio = jsonObject.optString("audio", mAudio);
        mAudioDuration = jsonObject.optInt("audiolen", mAudioDuration);
        mVideoDuration = jsonObject.optInt("videolen", mVideoDuration);
        mCreateTime = jsonObject.optLong("ct", mCreateTime);
        mReplyCount = jsonObject.optInt("replycn", mReplyCount);
        mPlayCount = jsonObject.optInt("play", mPlayCount);
        mLikeCount = jsonObject.optInt("likecn", mLikeCount);
        mIsFollowed = jsonObject.optBoolean("isfollow");
        bIsLike = jsonObject.optBoolean("islike", bIsLike);

        mType = Type.fromValue(jsonObject.optInt("ltype"));
        mRoute = jsonObject.optString("route");
        // Checked with has so that a missing key keeps the old photos. A key whose value is not an
        // array yields null, which parsePictures ignores.
        if (jsonObject.has("pictures")) {
            JSONArray pictures = jsonObject.optJSONArray("pictures");
            parsePictures(pictures);
        }
        mVideoUrl = jsonObject.optString("video");
        mVideoCoverUrl = jsonObject.optString("cover");
        mShareCount = jsonObject.optInt("sharecn");
        mStatus = jsonObject.optInt("status");

        mDisp = jsonObject.optInt("disp");
        mActivityId = jsonObject.optInt("activity");
        mLiveType = jsonObject.optInt("itemtype", jsonObject.optInt("livetype"));
        videoComplex = jsonObject.optInt("videocomplex");
        regionInfo = jsonObject.optString("regionInfo");

        // recommends is converted to its string form and passed through JsonUtil into RecUserInfo;
        // without the key, the earlier mRecUsers stays.
        if (null != jsonObject.optJSONObject("recommends")) {
            mRecUsers = JsonUtil.fromJson(jsonObject.optJSONObject("recommends").toString(), RecUserInfo.class);
        }

        // Replaced only when memberinfo is an object, so a partial update keeps the known author.
        JSONObject memberInfoObj = jsonObject.optJSONObject("memberinfo");
        if (null != memberInfoObj) {
            mMemberInfo = new UserInfo2().parse(memberInfoObj);
        }

        JSONObject labelInfoObj = jsonObject.optJSONObject("labelinfo");
        if (null != labelInfoObj) {
            // A fresh LabelInfo is parsed instead of the current one, so an instance passed in
            // through setLabelInfo is left unchanged.
            mLabelInfo = new LabelInfo();
            mLabelInfo.parse(labelInfoObj);
        }

        return this;
    }

    /**
     * Returns null if any put throws JSONException, so callers get either the full object or
     * nothing.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", mUid);
            jsonObject.put("lid", mLiveId);
            jsonObject.put("title", mTitle);
            jsonObject.put("text", mContent);
            jsonObject.put("audio", mAudio);
            jsonObject.put("audiolen", mAudioDuration);
            jsonObject.put("videolen", mVideoDuration);
            jsonObject.put("ct", mCreateTime);
            jsonObject.put("replycn", mReplyCount);
            jsonObject.put("play", mPlayCount);
            jsonObject.put("likecn", mLikeCount);
            jsonObject.put("isfollow", mIsFollowed);
            jsonObject.put("islike", bIsLike);
            // mType stays null until parse first runs, and in that case ltype is left out; parse
            // would read it back as kUnknown.
            if (null != mType) {
                jsonObject.put("ltype", mType.value());
            }
            jsonObject.put("route", mRoute);
            jsonObject.put("video", mVideoUrl);
            jsonObject.put("cover", mVideoCoverUrl);
            jsonObject.put("status", mStatus);
            jsonObject.put("disp", mDisp);
            jsonObject.put("activity", mActivityId);
            // Written as livetype. parse reads itemtype first and falls back to livetype, so the
            // value survives a round trip.
            jsonObject.put("livetype", mLiveType);

            // An empty or null photo list writes no pictures key, which parse then treats as
            // keep-current.
            if (mPhotos != null && mPhotos.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (PictureInfo info : mPhotos) {
                    jsonArray.put(info.toJson());
                }
                jsonObject.put("pictures", jsonArray);
            }

            if (null != mRecUsers) {
                jsonObject.put("recommends", JsonUtil.toJson(mRecUsers));
            }

            if (null != mMemberInfo) {
                jsonObject.put("memberinfo", mMemberInfo.toJson());
            }

            if (null != mLabelInfo) {
                jsonObject.put("labelinfo", mLabelInfo.toJson());
            }

            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    //分享信息
    public ShareSummary getRendaVelLink() {
        String title = title();
        if (TextUtils.isEmpty(title)) {
            title = content();
        }
        ShareSummary shareSummary = new ShareSummary(memberInfo().name() + "的广场",
                memberInfo().name() + "'s Grow Up",
                title,
                title,
                memberInfo().avatarStr(),
                "");
        // The action pairs the podcast share type with podcastId(), which is the lid read by
        // parse.
        shareSummary.setAction(new ShareData(ShareData.ShareType.kSharePodcast.getValue(), "按钮名称", podcastId()));
        return shareSummary;
    }

    public int getVideoComplex() {
        return videoComplex;
    }

    public int getVideotype() {
        return videotype;
    }

    public LabelInfo getLabelInfo() {
        return mLabelInfo;
    }

    /**
     * Null is ignored so that mLabelInfo keeps a non-null value. UserPodcastList passes null when
     * no label matches, and the current label then stays.
     */
    public void setLabelInfo(LabelInfo labelInfo) {
        if (null == labelInfo) {
            return;
        }
        mLabelInfo = labelInfo;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMemberInfo(UserInfo2 memberInfo) {
        mMemberInfo = memberInfo;
    }

    public void setReplyCount(int replyCount) {
        mReplyCount = replyCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public void setLiveType(int live_type) {
        this.mLiveType = live_type;
    }

    public TopicInfo getTopicInfo() {
        return mTopicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.mTopicInfo = topicInfo;
    }
}
