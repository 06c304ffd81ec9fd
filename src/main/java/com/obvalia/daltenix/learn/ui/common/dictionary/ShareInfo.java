/*
 * Holds the share link, title, description and picture read from a JSON object, plus a page count
 * and a duration that the caller sets.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShareInfo {
    private String shareUrl;
    private String sharePic;
    private String shareDesc;
    private String shareTitle;
    private int pageNum;
    private long duration;

    public String getSharePic() {
        return sharePic;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public  long getDuration() {
        return duration;
    }

    public int getPageNum() {
        return pageNum;
    }



    /**
     * All four share strings must be non-empty; duration and page count are not checked.
     */
    public boolean isShareValid() {
        return !TextUtils.isEmpty(sharePic)
                && !TextUtils.isEmpty(shareDesc)
                && !TextUtils.isEmpty(shareUrl)
                && !TextUtils.isEmpty(shareTitle);
    }

    /**
     * A null object leaves the fields as they were. optString gives an empty string for a missing
     * key, which isShareValid then rejects.
     */
    public void parseShareInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        shareUrl = jsonObject.optString("shareurl");
        shareTitle = jsonObject.optString("publishsharetitle");
        shareDesc = jsonObject.optString("sharedesc");
        sharePic = jsonObject.optString("sharepic");

    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

}
