/*
 * Holds a red packet notice with its icon, text, name and packet id, read by parseJson; a null
 * object leaves every field unchanged.
 */
package app.shell.wish.data;

import org.json.JSONObject;

public class ShellHongbaoTip {

    private String icon;
    private String tips;
    private String name;
    private long hbid;

    public long getHbid() {
        return hbid;
    }

    public String getTips() {
        return tips;
    }

    public void parseJson(JSONObject jsonObj){
        if (jsonObj == null) {
            return;
        }

        icon = jsonObj.optString("icon");
        tips = jsonObj.optString("tips");
        name = jsonObj.optString("name");
        hbid = jsonObj.optLong("hbid");
    }
}
