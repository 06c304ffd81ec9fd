/*
 * Pages the student-union list from /ugc/class/stu-union/list through the ApiQuery base, turning
 * each response item into a StudentUnionListCard. An optional NetworkCallback hears of each result
 * after the base class has handled it. changeData edits the loaded cards in place to mark a union
 * as applied.
 */
package cn.obvalia.talk.ui.moments.model.studentunion;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentUnionListInfo extends ApiQuery<StudentUnionListCard> {

    private NetworkCallback networkCallback;

    @Override
    protected StudentUnionListCard parseItem(JSONObject item) {
        StudentUnionListCard studentUnionListCard = new StudentUnionListCard();
        try {
            studentUnionListCard.parse(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return studentUnionListCard;
    }

    @Override
    protected void fillQueryBody(JSONObject postBody) throws JSONException {
        // limit is put after the base fields, so it replaces any limit the base wrote; the body
        // asks for 10 items.
        super.fillQueryBody(postBody);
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
        return "/ugc/class/stu-union/list";
    }

    public void setNetworkCallback(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    public interface NetworkCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Sets status 1 on every MoreStudentUnionInfo card whose union id equals stuUnionId; other
     * card types and non-matching ids are left alone. Example: with stuUnionId 42, each suggestion
     * card holding union 42 switches to status 1, even if there are several.
     */
    public void changeData(long stuUnionId) {
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        for (StudentUnionListCard card : mItems) {
            if (card.getInfoBase() != null && card.getInfoBase() instanceof MoreStudentUnionInfo) {
                MoreStudentUnionInfo moreStudentUnionInfo = (MoreStudentUnionInfo) card.getInfoBase();
                if (moreStudentUnionInfo.getStudentUnionInfo() != null)
                if (moreStudentUnionInfo.getStudentUnionInfo().getStuUnionId() == stuUnionId) {
                    moreStudentUnionInfo.setApplyStatus(1);
                }
            }
        }
    }
}
