/*
 * Paged server list of likes for one podcast. It fills each query with the podcast id and an
 * optional limit, parses each item into a PodcastLike, and pushes any users array from the
 * response into MemberInfoManager's member cache so user details are held there alongside the like
 * entries.
 */
package cn.obvalia.talk.ui.moments.model;

import app.chat.message.MemberInfoManager;

import com.alvevel.business.list.ServerList;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喜欢该广播的学生列表
 */
public class PodcastLikeList extends ServerList<PodcastLike> {

    private final long mPodcastId;
    /**
     * 0 means no limit is sent, so the server's default page size applies.
     */
    private int mLimit;

    public PodcastLikeList(long podcastId) {
        mPodcastId = podcastId;
        mLimit = 0;
    }

    public void setmLimit(int limit) {
        mLimit = limit;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live/like/list";
    }

    @Override
    protected PodcastLike parseItem(JSONObject jsonObject) {
        return new PodcastLike().parse(jsonObject);
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        // An absent or empty users array is skipped; each entry is parsed and written to the
        // shared member cache.
        JSONArray users = jsonObject.optJSONArray("users");
        if (null != users && users.length() > 0) {
            for (int i = 0; i < users.length(); i++) {
                UserInfo2 userInfo = new UserInfo2().parse(users.optJSONObject(i));
                MemberInfoManager.getInstance().updateMemberCache(userInfo);
            }
        }
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        // The parent's fields are written first, then lid is added.
        super.fillQueryBody(body);
        body.put("lid", mPodcastId);

        // For example, a limit of 20 adds "limit": 20 to the body, while 0 or a negative value
        // leaves the key out.
        if (mLimit > 0) {
            body.put("limit", mLimit);
        }
    }
}
