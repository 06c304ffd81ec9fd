/*
 * Queries the experience-record endpoint for one podcast. fillQueryBody adds the podcast id and an
 * optional limit, parseItem turns each returned item into a PodcastSend with its experience, and
 * parseExtension refreshes the shared member cache from the users that come with the response.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import app.chat.message.MemberInfoManager;

import app.net.ApiQuery;
import app.picture.UserInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastSendList extends ApiQuery<PodcastSend> {

    private final long mPodcastId;
    /**
     * The default is 0, and only a positive value is sent. For example, setmLimit(10) adds limit
     * 10, while 0 or a negative value adds nothing.
     */
    private int mLimit;

    public PodcastSendList(long podcastId) {
        mPodcastId = podcastId;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        // The superclass fills the body first; the later puts overwrite any same-named key it
        // wrote.
        super.fillQueryBody(body);
        body.put("lid", mPodcastId);
        if (mLimit > 0) {
            body.put("limit", mLimit);
        }
    }

    @Override
    protected void parseExtension(JSONObject response) {
        // Skipped when users is missing, not an array or empty. Otherwise each entry is parsed
        // into a UserInfo2 and written to the member cache one by one.
        JSONArray arrayUsers = response.optJSONArray("users");
        if (arrayUsers != null && arrayUsers.length() > 0) {
            for (int i = 0; i < arrayUsers.length(); ++i) {
                UserInfo2 userInfo = new UserInfo2().parse(arrayUsers.optJSONObject(i));
                MemberInfoManager.getInstance().updateMemberCache(userInfo);
            }
        }
    }

    public void setmLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    @Override
    protected PodcastSend parseItem(JSONObject o) {
        return new PodcastSend().parse(o);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/growthsystem/experience/getrecord";
    }
}
