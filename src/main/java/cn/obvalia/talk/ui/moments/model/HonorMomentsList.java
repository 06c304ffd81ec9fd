/*
 * Pages podcasts from the honor recommendation endpoint, sending version, activity and filter on
 * every request. Users, vipinfos and labelinfos from each response fill id-keyed maps; parseItem
 * attaches member and label info to each podcast and drops deleted ones, and the VIP and label
 * getters fall back to empty objects instead of null. setActivity refreshes with the new activity.
 */
package cn.obvalia.talk.ui.moments.model;

import androidx.collection.LongSparseArray;

import com.alvevel.reading.profile.user.VipInfo;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HonorMomentsList extends ApiQuery<Podcast> {

    /**
     * Nothing in this class clears these three maps, so entries from earlier responses stay and a
     * repeated id overwrites the older entry.
     */
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private final LongSparseArray<VipInfo> mVipInfos = new LongSparseArray<>();
    private final LongSparseArray<LabelInfo> mLabelInfos = new LongSparseArray<>();
    private int mActivity;
    /**
     * Sent as filter; only the two-argument constructor sets it, otherwise it stays 0.
     */
    private int mFilter;

    public HonorMomentsList(int activity) {
        super();
        mActivity = activity;
    }

    public boolean add(int index, Podcast podcast) {
        // Inserts only when the list is empty, its head is null, or the head's live type is not
        // 99; with a type-99 head the podcast is dropped, yet true is still returned.
        if (mItems.size() <= 0 || mItems.get(0) == null || mItems.get(0).getLiveType() != 99L) {
            mItems.add(index, podcast);
        }
        return true;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("version", 1);
        jsonObject.put("activity", mActivity);
        jsonObject.put("filter", mFilter);
    }

    public LabelInfo getLabelInfo(int id) {
        // The int id widens to a long key; a miss returns a fresh LabelInfo rather than null.
        LabelInfo labelInfo = mLabelInfos.get(id);
        return labelInfo == null ? new LabelInfo() : labelInfo;
    }

    public VipInfo getVipInfo(long uid) {
        VipInfo vipInfo = mVipInfos.get(uid);
        return vipInfo == null ? new VipInfo() : vipInfo;
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("users");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                UserInfo2 user = new UserInfo2().parse(array.optJSONObject(i));
                users.put(user.id(), user);
            }
        }

        JSONArray vipArray = jsonObject.optJSONArray("vipinfos");
        if (vipArray != null && vipArray.length() > 0) {
            for (int i = 0; i < vipArray.length(); i++) {
                JSONObject object = vipArray.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                VipInfo vipInfo = new VipInfo();
                vipInfo.parseJson(object);
                mVipInfos.put(vipInfo.getUid(), vipInfo);
            }
        }
        JSONArray labelInfos = jsonObject.optJSONArray("labelinfos");
        if (labelInfos != null && labelInfos.length() > 0) {
            for (int i = 0; i < labelInfos.length(); i++) {
                JSONObject object = labelInfos.optJSONObject(i);
                LabelInfo item = new LabelInfo();
                item.parse(object);
                mLabelInfos.put(item.getId(), item);
            }
        }
    }

    public void setActivity(int activity) {
        this.mActivity = activity;
        // Refreshes right away so the next request carries the new activity.
        refresh();
    }

    public boolean update(Podcast item) {
        // Replaces only the first podcast with the same id and reports whether one was found.
        for (int i = 0; i < itemCount(); i++) {
            Podcast prod = itemAt(i);
            if (item.podcastId() == prod.podcastId()) {
                mItems.set(i, item);
                return true;
            }
        }
        return false;
    }

    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast podcast = new Podcast().parse(jsonObject);
        podcast.setMemberInfo(users.get(podcast.uid()));
        podcast.setLabelInfo(mLabelInfos.get(podcast.getActivityId()));
        // Member and label info are set before this check, but a deleted podcast yields null
        // instead of an item.
        if (podcast.hasDelete()) {
            return null;
        }
        return podcast;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/picvideo/live/recomm/honor/list";
    }

    public HonorMomentsList( int activity, int orderType) {
        this.mActivity = activity;
        this.mFilter = orderType;
    }
}
