/*
 * Limits and default text for creating wish notes, read from a JSON object by parseJson.
 */
package app.shell.wish.data;

import org.json.JSONObject;

public class WishConfig {

    /**
     * 最大贝壳纸条面值
     */
    private int maxShellCn;
    /**
     * 最大分成的份数
     */
    private int maxPartCn;
    /**
     * 默认缺省的wishTips
     */
    private String defaultTips;
    /**
     * 祝福语长度
     */
    private int maxWishTipsLen;

    public String getDefaultTips() {
        return defaultTips;
    }

    public int getMaxWishTipsLen() {
        return maxWishTipsLen;
    }

    public int getMaxPartCn() {
        return maxPartCn;
    }

    public int getMaxShellCn() {
        return maxShellCn;
    }

    /**
     * A null object skips parsing, which leaves maxWishTipsLen at 0 rather than 25.
     */
    public void parseJson(JSONObject jsonObj){
        if (jsonObj == null) {
            return;
        }

        defaultTips = jsonObj.optString("defaultwishtips");
        maxPartCn = jsonObj.optInt("maxpartcn");
        maxShellCn = jsonObj.optInt("maxshellcn");
        // Falls back to 25 when the key is missing or not a number; the other limits fall back to
        // 0.
        maxWishTipsLen = jsonObj.optInt("maxwishtipslen", 25);
    }
}
