/*
 * Holds one page's recording parsed from JSON: record id, url, page id and duration.
 */
package com.obvalia.daltenix.base.model;

import org.json.JSONObject;

public class PageRecord {
    private long recordId;
    private String url;
    private long pageId;
    private long duration;

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        // The duration is kept as parsed and multiplied by 1000 on every read, so 5 from JSON
        // returns 5000.
        return duration * 1000;
    }

    public long getPageId() {
        return pageId;
    }
    public long getRecordId(){
        return recordId;
    }

    public void parseJson(JSONObject jsonObject) {
        recordId=jsonObject.optLong("recordid");
        url = jsonObject.optString("url");
        pageId = jsonObject.optLong("pageid");
        duration = jsonObject.optLong("duration");
    }
}
