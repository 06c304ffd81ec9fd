/*
 * Pages resource records from the dubbing resource list, asking for 20 items at level 1 per
 * request and parsing each into a DupInfo.
 */
package cn.obvalia.talk.ui.moments.model;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class DupInfoList extends ApiQuery<DupInfo> {

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("limit", 20);
        jsonObject.put("level", 1);
    }

    @Override
    protected DupInfo parseItem(JSONObject jsonObject) {
        DupInfo info = new DupInfo();
        // parse fills in place and returns void, hence the separate construct step.
        info.parse(jsonObject);
        return info;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live//dubbing/resource/list";
    }
}
