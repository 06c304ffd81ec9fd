/*
 * Pairs a red packet id with its wish text, read by parseJson; a null object leaves both fields
 * unchanged.
 */
package app.shell.wish.data;

import org.json.JSONObject;

public class HongbaoWishInfo{
    private long hbid;
    private String wishText;

    public long getHbid() {
        return hbid;
    }

    public String getWishText() {
        return wishText;
    }

    public void parseJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }

        hbid = jsonObj.optLong("hbid");
        wishText = jsonObj.optString("wishtext");
    }
}
