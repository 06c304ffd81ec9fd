/*
 * Loads the comments of one live item and keeps the latest response received while isQueryMore()
 * is false in a per-live cache file. The constructor replays that file, so data can show before
 * any reply. Users from each response's users array are stored by id and attached to parsed
 * comments as author and replied-to info.
 */
package cn.obvalia.talk.ui.moments.model;

import androidx.collection.LongSparseArray;

import com.obvalia.utils.FileUtil;

import app.core.AppGlobals;

import app.net.ApiQuery;
import app.picture.UserInfo2;
import comment.model.Comment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList extends ApiQuery<Comment> {

    /**
     * Filled by parseExtension; an entry with a repeated id replaces the earlier one.
     */
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private static final String K_CACHE_FILE_NAME = "ProductCommentList";
    private final long mLiveId;

    /**
     * mLiveId must be set before loadCache, because the cache path is built from it.
     */
    public CommentList(long liveId) {
        super();
        mLiveId = liveId;
        loadCache();
    }

    private String getCachePath() {
        // Plain concatenation, so live id 42 gives <cacheDir>ProductCommentList42.dat.
        return AppGlobals.getSettingsCache().getCacheDir() + K_CACHE_FILE_NAME + mLiveId + ".dat";
    }

    private void loadCache() {
        JSONObject jsonObject = FileUtil.readJsonFile(new File(getCachePath()), "GBK");
        if (jsonObject == null) {
            return;
        }
        // Calls the base handler directly, skipping this class's override, so replaying the cache
        // never writes it back.
        super.handleQuerySuccResult(jsonObject);
    }

    private void saveCache(JSONObject jsonObject) {
        if (jsonObject == null) {
            new File(getCachePath()).delete();
            return;
        }
        // Written in GBK to match the charset loadCache reads with.
        FileUtil.writeJsonFile(jsonObject, new File(getCachePath()), "GBK");
    }

    public void addItem(Comment comment) {
        mItems.add(0, comment);
        notifyListUpdate();
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("lid", mLiveId);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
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
    }

    /**
     * Matches via Comment.equals, not by id.
     */
    public void removeItem(Comment comment) {
        mItems.remove(comment);
        notifyListUpdate();
    }

    @Override
    protected Comment parseItem(JSONObject jsonObject) {
        Comment comment = (new Comment()).parse(jsonObject);
        // A user absent from the map yields null here.
        comment.setRepliedInfo(users.get(comment.getReplied()));
        comment.setAuthorInfo(users.get(comment.getUid()));
        return comment;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live/reply/get";
    }
}
