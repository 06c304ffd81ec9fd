/*
 * Queries the topic list endpoint 20 items per request and maps each JSON item onto
 * TopicInfo.ItemsBean.
 */
package cn.obvalia.talk.ui.moments.model;

import com.alvevel.business.util.JsonUtil;

import app.net.ApiQuery;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Topic列表
 */
public class AllTopicList extends ApiQuery<TopicInfo.ItemsBean> {

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("limit", 20);
    }

    @Override
    protected TopicInfo.ItemsBean parseItem(JSONObject jsonObject) {
         // Converts by re-serializing the item to a string and letting JsonUtil bind it to the
         // bean class.
         return JsonUtil.fromJson(jsonObject.toString(),TopicInfo.ItemsBean.class);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live/honor/topic/list";
    }
}
