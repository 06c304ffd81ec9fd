/*
 * Fetches one owner's posts through ApiQuery and turns each item into a Podcast. fillQueryBody
 * adds the owner uid and fixed flag values to the base request body. parseExtension stores the
 * response's users and label infos, each keyed by id. parseItem attaches the matching user and
 * label to each parsed Podcast, so the maps must be filled before the items are parsed for any
 * match to be found.
 */
package cn.obvalia.talk.ui.moments.model;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPodcastList extends ApiQuery<Podcast> {

    private long mUid;
    /**
     * Keyed by user id and never cleared, so entries from earlier responses remain and a repeated
     * id overwrites the older entry.
     */
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private final LongSparseArray<LabelInfo> mLabelInfos = new LongSparseArray<>();

    private static final String kCacheFileName = "MyPodcastList";

    public UserPodcastList(long uid) {
        mUid = uid;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        // super runs first, so these keys are added to the base body and override any same-named
        // keys that super wrote.
        super.fillQueryBody(jsonObject);
        jsonObject.put("owner", mUid);
        jsonObject.put("filter", 1);
        jsonObject.put("busstype", 1);
        jsonObject.put("version", 1);
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        JSONArray array = ext.optJSONArray("users");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                UserInfo2 userInfo = new UserInfo2().parse(array.optJSONObject(i));
                users.put(userInfo.id(), userInfo);
            }
        }
        JSONArray labels = ext.optJSONArray("labelinfos");
        if (null != labels && labels.length() > 0) {
            for (int i = 0; i < labels.length(); i++) {
                JSONObject object = labels.optJSONObject(i);
                LabelInfo info = new LabelInfo();
                info.parse(object);
                mLabelInfos.put(info.getId(), info);
            }
        }
    }

    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast podcast = new Podcast().parse(jsonObject);
        // Replaces any memberinfo parsed from the item, and sets null when no user has this uid.
        podcast.setMemberInfo(users.get(podcast.uid()));
        // Looks up the label by the post's activity id, widened from int; a miss passes null,
        // which setLabelInfo ignores.
        podcast.setLabelInfo(mLabelInfos.get(podcast.getActivityId()));
        return podcast;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/picvideo/live/get";
    }
}
