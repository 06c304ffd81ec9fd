/*
 * Carries an ad into the dialog layer as a DialogBaseModel. copyFrom pulls values from an AdInfo
 * through its getters and uses the same wtype "5"/"6" gating that AdInfo.parse uses. The setters
 * let callers override the plan id, pic and route, or attach a Serializable extra. copyFrom
 * overwrites plan id, pic and route, so those setters must be called after it to take effect.
 */
package app.daltenix.ad;

import com.alvevel.business.widget.dialog.DialogBaseModel;

import java.io.Serializable;

public class AdItem2 extends DialogBaseModel {
    private long adPlanId;
    private String pic;
    private String desc;
    private String title;
    private String route;
    private String buttonText;

    private String cover;
    private String gType;
    private String wType;
    private String videoUrl;
    private String text;
    private String textColor;
    private String buttonTextColor;
    /**
     * Never touched by copyFrom, so a value set through setExtra survives a later copy.
     */
    private Serializable extra;

    private String voiceUrl;

    private String vipVideoUrl;
    private String vipVoiceUrl;

    private String vipVideoUrl2;
    private String vipVoiceUrl2;
    private String vipBannerPic;
    private String vipBannerPic2;

    private String windowPic;
    private String windowVoice;
    private String windowRoute;

    public long getAdPlanId() {
        return adPlanId;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getGType() {
        return gType;
    }

    public String getPic() {
        return pic;
    }

    public Serializable getExtra() {
        return extra;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getWType() {
        return wType;
    }

    /**
     * A null argument leaves every field as it was. Otherwise each copied field is overwritten,
     * even with a null or empty value from the source.
     */
    public void copyFrom(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        this.pic = adInfo.getPic();
        this.desc = adInfo.getDesc();
        this.title = adInfo.getTitle();
        this.route = adInfo.getRoute();
        this.buttonText = adInfo.getButtonText();
        this.cover = adInfo.getCover();
        this.gType = adInfo.getGType();
        adInfo.isPrompt();
        this.wType = adInfo.getWType();
        this.videoUrl = adInfo.getVideoUrl();
        this.voiceUrl = adInfo.getVoiceUrl();

        this.text = adInfo.getText();
        this.textColor = adInfo.getTextColor();
        this.buttonTextColor = adInfo.getButtonTextColor();

        adPlanId = adInfo.getAdPlanId();


        // The vip fields are copied only for wtype "5", so for other types they keep whatever this
        // object held before.
        if ("5".equals(wType)) {
            try {
                vipVideoUrl = adInfo.getVipVideoUrl();
                vipVoiceUrl = adInfo.getVipVoiceUrl();
                vipVideoUrl2 = adInfo.getVipVideoUrl2();
                vipVoiceUrl2 = adInfo.getVipVoiceUrl2();
                vipBannerPic = adInfo.getVipBannerPic();
                vipBannerPic2 = adInfo.getVipBannerPic2();
                adInfo.getEndTime();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The window fields are copied only for wtype "6"; for other types they keep their earlier
        // values.
        if ("6".equals(wType)) {
            try {
                windowPic = adInfo.getWindowPic();
                windowVoice = adInfo.getWindowVoice();
                windowRoute = adInfo.getWindowRoute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches caller data that copyFrom does not overwrite.
     */
    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public void setAdPlanId(long adPlanId) {
        this.adPlanId = adPlanId;
    }

    /**
     * Calling this before copyFrom has no lasting effect, because copyFrom replaces pic with the
     * AdInfo's value.
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
