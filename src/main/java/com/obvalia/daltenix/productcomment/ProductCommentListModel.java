/*
 * Keeps a paged list of comments on one product, requested from the comment list endpoint with the
 * comment type and product id in the body. The constructor replays the last cached first page
 * through the base success handler, and each fresh first-page response overwrites that cache file;
 * later pages are never written. parseExtension fills the user map that parseItem reads to attach
 * author and replied-to user info, and it also sets the comment count and VIP statuses. addItem,
 * removeItem and the count methods change the list and counter locally, without a new request.
 */
package com.obvalia.daltenix.productcomment;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.picture.UserInfo2;
import app.player.model.PlayerStatus;
import app.route.model.ModelFactory;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.utils.FileUtil;
import comment.model.Comment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentListModel extends ApiQuery<Comment> {

    private final int commentType;
    private final long productId;
    private long commentCount;

    public ProductCommentListModel(long productId, int commentType){
        this.productId = productId;
        this.commentType = commentType;

        // Field initializers have run by now, so the user and VIP maps already exist when cached
        // data is parsed.
        loadCache();
    }

    private String getCachePath() {
        // The cache is keyed by product id only; for product 42 the name ends in
        // "ProductCommentList42.dat", whatever the comment type.
        return AppHolder.getInstance().getConfig().getCacheDir() + "ProductCommentList" + productId + ".dat";
    }

    private void loadCache() {
        // Read with GBK, the same charset saveCache writes with; a null result means there is
        // nothing to replay.
        JSONObject json = FileUtil.readJson(new File(getCachePath()), "GBK");
        if (json == null) {
            return;
        }

        // Calls the base handler, not this class's override, so loading the cache does not write
        // the file back.
        super.handleQuerySuccResult(json);
    }

    private void saveCache(final JSONObject result) {
        if (result == null) {
            // A null result deletes the cache file instead of writing it.
            new File(getCachePath()).delete();
            return;
        }
        FileUtil.writeJson(result, new File(getCachePath()), "GBK");
    }

    public void addItem(Comment comment) {
        // Index 0 puts the new comment at the top; the count changes only through incrementCount.
        mItems.add(0, comment);
        notifyListUpdate();
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("commenttype", commentType);
        body.put("bussid", productId);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject dataContent) {
        super.handleQuerySuccResult(dataContent);
        // Only first-page responses are cached, so the file always holds one page.
        if (!isQueryMore()) {
            saveCache(dataContent);
        }
    }

    @Override
    public boolean hasMore() {
         // In study app mode no further pages are requested.
         if (AppModeManager.getInstance().isStudyApp()) {
            return false;
        }

        return super.hasMore();
    }

    public void decrementCount(){
        commentCount--;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void incrementCount() {
        commentCount++;
    }

    public boolean hasVipInfo(long uid) {
        // False when nothing is stored under this key or the stored status is not playing.
        PlayerStatus vipInfo = vipInfos.get(uid);
        return vipInfo != null && vipInfo.isPlaying();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/generalcomment/comment/list";
    }

    private final LongSparseArray<PlayerStatus> vipInfos = new LongSparseArray<>();

    @Override
    protected void parseExtension(JSONObject ext) {
        JSONArray users = ext.optJSONArray("users");
        if (users != null

                && users.length() > 0) {
            for (int i = 0; i < users.length(); ++i) {
                UserInfo2 userInfo = new UserInfo2().parse(users.optJSONObject(i));
                // A repeated user id overwrites the earlier entry.
                this.users.put(userInfo.id(), userInfo);
            }
        }

        // Replaced on each response, which discards any local increments; a missing count gives 0.
        commentCount = ext.optInt("count");

        JSONArray vipInfos = ext.optJSONArray("vipinfos");
        if (null != vipInfos) {
            for (int i = 0; i < vipInfos.length(); i++) {
                ModelFactory<PlayerStatus> factory = new ModelFactory<>("/profile/vip_info");
                PlayerStatus playerStatus = factory.parse(vipInfos.optJSONObject(i));
                if (playerStatus != null) {
                    // Keyed by getDuration() of each parsed status; null parse results are
                    // skipped.
                    this.vipInfos.put(playerStatus.getDuration(), playerStatus);
                }
            }
        }
    }

    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();

    @Override
    protected Comment parseItem(JSONObject jsonObject) {
        Comment comment = null;

        if (AppModeManager.getInstance().isStudyApp()) {
            // In study app mode every item parses to null.
            return comment;
        }

        comment = new Comment().parse(jsonObject);
        // Either lookup gives null when that user was not in the users array.
        comment.setRepliedInfo(users.get(comment.getReplied()));
        comment.setAuthorInfo(users.get(comment.getUid()));

        return comment;
    }

    public void removeItem(Comment comment) {
        // Removes by equality; call decrementCount separately to keep the counter in step.
        mItems.remove(comment);
        notifyListUpdate();
    }
}
