/*
 * Pages through a class ranking for a given strategy: strategies 0 and 1 use the weekly list and
 * any other uses the monthly list. A number read from the non-item entity of each response is sent
 * back in the next request, and refresh resets it to 0. Groups in the extension are kept by dialog
 * id for lookup, and the visible count is capped at 999.
 */
package com.alvevel.reading.classroom.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiQuery;

import app.chat.group.BusinessScore;
import app.chat.group.GroupInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassRankList extends ApiQuery<BusinessScore> {
    /**
     * Set at construction and fixed for the query's lifetime, so the endpoint never changes.
     */
    private final int strategy;
    private int number;
    @SuppressLint("UseSparseArrays")
    private final Map<Long, GroupInfo> groups = new HashMap<>();

    public ClassRankList(int strategy) {
        this.strategy = strategy;
        this.number = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject data) throws JSONException {
        super.fillQueryBody(data);

        // A failed put is ignored and the request goes on without that field.
        try {
            data.put("strategy", strategy);
            data.put("number", number);
        } catch (JSONException ignore) {

        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        if (strategy == 0 ||
                strategy == 1) {
            return "/ugc/homework/class/week/rank/list";
        }

        return "/ugc/homework/class/month/rank/list";

    }

    public GroupInfo getGroup(long key) {
        return groups.get(key);
    }

    @Override
    public int itemCount() {
        // Example: 1500 parsed items report 999, and 20 report 20.
        if (super.itemCount() > 999) {
            return 999;
        }
        return super.itemCount();
    }

    @Override
    protected BusinessScore parseItem(JSONObject itemJson) {
        BusinessScore item = new BusinessScore();
        item.parseFromJson(itemJson);
        return item;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        JSONArray classes = ext.optJSONArray("groups");
        if (null != classes && classes.length() > 0) {
            int count = classes.length();
            for (int i = 0; i < count; ++i) {
                JSONObject classJson = classes.optJSONObject(i);
                if (null != classJson) {
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.parseFromJson(classJson);
                    groups.put(groupInfo.getDialogId(), groupInfo);
                }
            }
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject entity) {
        if (null == entity) {
            return;
        }

        // A missing key gives 0, the same value as a fresh query.
        number = entity.optInt("number");
    }

    @Override
    public void refresh() {
        // Reset before super.refresh so anything the base refresh starts already sees 0.
        this.number = 0;
        super.refresh();
    }
}
