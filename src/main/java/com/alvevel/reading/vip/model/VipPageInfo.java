/*
 * Serializable model of one VIP page item, filled from JSON by parse: titles, descriptions, a
 * route, an etag flag and a nested ImageUrls read from "urlv3". Missing string keys become "", a
 * missing "urlv3" leaves the nested values unchanged, and a null object leaves everything as it
 * was.
 */
package com.alvevel.reading.vip.model;

import java.io.Serializable;

import org.json.JSONObject;

public class VipPageInfo implements Serializable {

    private String topPicUrl;
    private String topDesc;
    private final ImageUrls urlInfo = new ImageUrls();
    private String route;
    private int etag;

    private String desc;
    private String title;
    private String bigTitle;

    public String getDesc() {
        return desc;
    }

    public String getRoute() {
        return route;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    /**
     * Null until a parse finds "urlv3"; after that, "" when that object lacks "origin".
     */
    public String getOriginPic() {
        return urlInfo.getOrigin();
    }

    /**
     * True only for etag 1; a missing key gives 0, and a value of 2 also gives false.
     */
    public boolean isEtag() {
        return etag == 1;
    }

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        bigTitle = json.optString("bigtitle");
        JSONObject obj = json.optJSONObject("urlv3");
        urlInfo.parse(obj);
        topPicUrl = json.optString("toppicurl");
        route = json.optString("route");
        desc = json.optString("desc");
        title = json.optString("title");
        topDesc = json.optString("topdesc");
        etag = json.optInt("etag");
    }

    /**
     * This nested type must be Serializable too, because it is a field of a Serializable class and
     * Java serialization would otherwise fail with NotSerializableException.
     */
    private static class ImageUrls implements Serializable {
        private String tiny;
        private String origin;

        public String getOrigin() {
            return origin;
        }

        public void parse(JSONObject json) {
            if (json == null) {
                return;
            }
            tiny = json.optString("tiny");
            origin = json.optString("origin");
        }
    }
}
