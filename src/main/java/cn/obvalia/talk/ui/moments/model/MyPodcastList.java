/*
 * Loads the podcasts owned by one user and keeps the latest response received while isQueryMore()
 * is false in a per-user cache file that the constructor replays. Users and label info from each
 * response are stored by id and attached to every parsed podcast. add, remove and update edit the
 * loaded items directly, and reload switches to the current login.
 */
package cn.obvalia.talk.ui.moments.model;

import androidx.collection.LongSparseArray;

import com.obvalia.utils.FileUtil;

import app.core.AppGlobals;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPodcastList extends ApiQuery<Podcast> {

    private long mUid;
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private final LongSparseArray<LabelInfo> mLabelInfos = new LongSparseArray<>();

    private static final String K_CACHE_FILE_NAME = "MyPodcastList";

    public MyPodcastList() {
        this(AppGlobals.getLoginManager().getUid());
    }

    public MyPodcastList(long uid) {
        super();
        // mUid must be set before loadCache, since the cache path includes it.
        mUid = uid;
        loadCache();
    }

    private String getCachePath() {
        // Read on each call, so after reload changes mUid the cache follows the new user; e.g. uid
        // 42 gives <cacheDir>MyPodcastList42.dat.
        return AppGlobals.getSettingsCache().getCacheDir() + K_CACHE_FILE_NAME + mUid + ".dat";
    }

    private void loadCache() {
        JSONObject jsonObject = FileUtil.readJsonFile(new File(getCachePath()), "GBK");
        if (jsonObject == null) {
            return;
        }
        // Goes straight to the base handler so replaying the cache is not saved back through this
        // class's override.
        super.handleQuerySuccResult(jsonObject);
    }

    private void saveCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            new File(getCachePath()).delete();
            return;
        }
        // GBK matches the charset loadCache reads with.
        FileUtil.writeJsonFile(jsonObject, new File(getCachePath()), "GBK");
    }

    public void addItem(Podcast podcast) {
        mItems.add(0, podcast);
        notifyListUpdate();
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("owner", mUid);
        jsonObject.put("filter", 1);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
        // Writes the cache only when isQueryMore() is false; other responses leave the file as it
        // was.
        if (!isQueryMore()) {
            saveCache(jsonObject);
        }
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

    public void reload() {
        clear();
        // The uid is re-read after clearing, and for a guest no request is made.
        mUid = AppGlobals.getLoginManager().getUid();
        if (!AppGlobals.getLoginManager().isGuest()) {
            refresh();
        }
    }

    public void removeItem(Podcast podcast) {
        for (Podcast prod : mItems) {
            if (prod.podcastId() == podcast.podcastId()) {
                mItems.remove(prod);
                // Stops at the first match; continuing a for-each after removing from a standard
                // java.util list would throw ConcurrentModificationException.
                break;
            }
        }
        // notifyListUpdate runs even when no podcast matched.
        notifyListUpdate();
    }

    public void updateItem(Podcast item) {
        for (int i = 0; i < mItems.size(); i++) {
            Podcast prod = mItems.get(i);
            if (item.podcastId() == prod.podcastId()) {
                // Remove then add at the same index keeps the position and size, so the index loop
                // stays valid and every match is replaced.
                mItems.remove(i);
                mItems.add(i, item);
            }
        }
        notifyListUpdate();
    }

    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast podcast = (new Podcast()).parse(jsonObject);
        podcast.setMemberInfo(users.get(podcast.uid()));
        podcast.setLabelInfo(mLabelInfos.get(podcast.getActivityId()));
        return podcast;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/picvideo/live/get";
    }
}
