/*
 * Holds one guide-card ad read from a JSON object and hands its values out through getters. parse
 * copies the flat keys onto fields. It then reads one nested block chosen by the wtype value: "5"
 * reads the "vipprefecture" object and "6" reads the "picwindow" object. Until parse runs, every
 * field keeps its Java default. Passing null to parse leaves the fields as they were.
 */
package app.daltenix.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    /**
     * Read from "ad_plan_id"; optLong yields 0 when the key is absent.
     */
    private long adPlanId;
    private String cover;
    private String pic;
    private String desc;
    private String title;
    private String buttonText;
    private String route;
    private String gType;
    private boolean prompt;
    /**
     * The wtype value decides which nested block parse reads and which group of vip or window
     * fields can be non-null.
     */
    private String wType;
    private String videoUrl;
    private String voiceUrl;
    private String text;
    private String textColor;
    private String buttonTextColor;

    private String vipVideoUrl;
    private String vipVoiceUrl;

    private String vipVideoUrl2;
    private String vipVoiceUrl2;
    private String vipBannerPic;
    private String vipBannerPic2;

    private String windowPic;
    private String windowVoice;
    private String windowRoute;

    /**
     * Only set from the "vipprefecture" block, so it stays 0 for other wtype values.
     */
    private int endTime;

    /**
     * Each optString call yields an empty string for a missing key, so the flat string fields are
     * non-null after a non-null object is parsed. Only the nested-block fields can remain null.
     */
    public void parse(JSONObject object) {
        if (null == object) {
            return;
        }

        this.pic = object.optString("pic");
        this.desc = object.optString("desc");
        this.title = object.optString("title");
        this.route = object.optString("route");
        this.buttonText = object.optString("buttontext");
        this.cover = object.optString("cover");
        this.gType = object.optString("gtype");
        this.prompt = object.optBoolean("prompt");
        this.wType = object.optString("wtype");
        this.videoUrl = object.optString("videourl");
        this.voiceUrl = object.optString("voiceurl");

        this.text = object.optString("text");
        this.textColor = object.optString("textcolor");
        this.buttonTextColor = object.optString("buttontextcolor");

        // Read after the flat strings. The nested blocks below depend only on wType, which is
        // already set at this point.
        adPlanId = object.optLong("ad_plan_id");

        // getJSONObject throws when "vipprefecture" is missing or is not an object. The catch then
        // leaves the vip fields and endTime unchanged, while the flat fields above keep their new
        // values.
        if ("5".equals(wType)) {
            try {
                JSONObject jsonObject = object.getJSONObject("vipprefecture");

                vipVideoUrl = jsonObject.optString("videourl", "");
                vipVoiceUrl = jsonObject.optString("voiceurl", "");

                vipVideoUrl2 = jsonObject.optString("videourl2", "");
                vipVoiceUrl2 = jsonObject.optString("voiceurl2", "");
                vipBannerPic = jsonObject.optString("bpic", "");
                vipBannerPic2 = jsonObject.optString("bpic2", "");
                // optInt yields 0 when "endtime" is absent, the same value a non-vip ad reports.
                endTime = jsonObject.optInt("endtime");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        // For example, wtype "6" with "picwindow" {"pic":"a"} gives windowPic "a" and empty
        // windowVoice and windowRoute. The vip fields stay null.
        if ("6".equals(wType)) {
            try {
                JSONObject jsonObject = object.getJSONObject("picwindow");
                if (jsonObject != null) {
                    windowPic = jsonObject.optString("pic", "");
                    windowVoice = jsonObject.optString("voice", "");
                    windowRoute = jsonObject.optString("route", "");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same "5" test that gates the vipprefecture parsing, so a true result means parse
     * tried to read the vip fields.
     */
    public boolean isPrefectureType() {
        return "5".equals(wType);
    }

    public long getAdPlanId() {
        return adPlanId;
    }

    public String getCover() {
        return cover;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public boolean isPrompt() {
        return prompt;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Non-zero only when the ad was parsed with wtype "5" and an endtime value.
     */
    public int getEndTime() {
        return endTime;
    }

    public String getGType() {
        return gType;
    }

    /**
     * The window getters return null unless wtype was "6" and "picwindow" was an object.
     */
    public String getWindowPic() {
        return windowPic;
    }

    public String getWindowRoute() {
        return windowRoute;
    }

    public String getWindowVoice() {
        return windowVoice;
    }

    public String getPic() {
        return pic;
    }

    /**
     * The same as getPic.
     */
    public String getPicUrl() {
        return pic;
    }

    public String getRoute() {
        return route;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVipVideoUrl() {
        return vipVideoUrl;
    }

    public String getVipVideoUrl2() {
        return vipVideoUrl2;
    }

    public String getVipVoiceUrl() {
        return vipVoiceUrl;
    }

    public String getVipVoiceUrl2() {
        return vipVoiceUrl2;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getWType() {
        return wType;
    }

    public String getVipBannerPic() {
        return vipBannerPic;
    }

    public String getVipBannerPic2() {
        return vipBannerPic2;
    }
}
