/*
 * Loads the report reasons for one reportType, sent as sType, from the tipoff type path, and
 * parses each item into a ReportReason. After loading, it moves every id-0 reason to the end of
 * the list. It also keeps the index of the selected row for ReportTypeAdapter.
 */
package com.obvalia.message.base.report.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;

/**
 * 举报类型列表
 */
public class ReportTypeList
        extends ApiQuery<ReportReason> {

    private int selectedType = 0;
    private final int reportType;

    public ReportTypeList(@ReportType int reportType) {
        this.reportType = reportType;
    }

    @Override
    protected void fillQueryBody(JSONObject bodyJson) throws JSONException {
        super.fillQueryBody(bodyJson);
        bodyJson.put("sType", reportType);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject result) {
        super.handleQuerySuccResult(result);
        // id为0的类型移到列表末尾
        for (int i = 0, checked = 0, count = itemCount(); checked < count; checked++) {
            ReportReason item = itemAt(i);
            if (item.getId() == 0) {
                ReportReason reason = mItems.remove(i);
                mItems.add(reason);
            } else {
                i++;
            }
        }
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    protected ReportReason parseItem(JSONObject jsonObject) {
        ReportReason reason = new ReportReason();
        reason.fillFromJson(jsonObject);
        return reason;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/im/msg/tipoff/type";
    }
}
