/*
 * Pages the members of one student union from /ugc/class/stu-union/members/list through the
 * ApiQuery base, turning each item into a StudentUnionMemberInfo. The union id in each request
 * comes from stuUnionId, which stays 0 until setStuUnionId is called. An optional NetworkCallback
 * hears of success or failure after the base handling.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentUnionMemberInfoList extends ApiQuery<StudentUnionMemberInfo> {

    private NetworkCallback networkCallback;
    private long stuUnionId;

    @Override
    protected StudentUnionMemberInfo parseItem(JSONObject item) {
        StudentUnionMemberInfo studentUnionMemberInfo = new StudentUnionMemberInfo();
        try {
            studentUnionMemberInfo.parse(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return studentUnionMemberInfo;
    }

    @Override
    protected void fillQueryBody(JSONObject postBody) throws JSONException {
        // Both keys go in after the base fields, so they override any base values with the same
        // name; for union 42 the body carries stu_union_id 42 and limit 10.
        super.fillQueryBody(postBody);
        postBody.put("stu_union_id", stuUnionId);
        postBody.put("limit", 10);
    }

    @Override
    protected void handleQueryErrorResult(String result) {
        super.handleQueryErrorResult(result);
        if (networkCallback != null) {
            networkCallback.onFail();
        }
    }

    @Override
    protected void handleQuerySuccResult(JSONObject result) {
        super.handleQuerySuccResult(result);
        if (networkCallback != null) {
            networkCallback.onSuccess();
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/class/stu-union/members/list";
    }

    public long getStuUnionId() {
        return stuUnionId;
    }

    public void setNetworkCallback(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    public void setStuUnionId(long stuUnionId) {
        this.stuUnionId = stuUnionId;
    }

    public interface NetworkCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Removes entry i from the items held by the base query and does not notify networkCallback.
     */
    public void remove(int i) {
        mItems.remove(i);
    }
}
