/*
 * Plain data holder that Gson fills from the "splash_action" JSON object. Its field names,
 * underscores included, must match those JSON keys, because Gson maps by field name and the
 * accessors only read and write the fields. Keys missing from the JSON leave the defaults in
 * place, which is null for strings and lists, 0 for numbers and false for booleans.
 */
package cn.cydevex.splash;

import java.util.List;

public class SplashModel {
    private String image_url;
    private String image_url_ipad;
    private String image_url_ipad_horizontal;
    private String route;
    private String video_logo_url; //普通视频LOGO
    private String video_url;
    private String video_url_ipad;
    private String video_url_ipad_horizontal;
    private String video_logo_url_ipad; //ipad 版本视频LOGO
    /**
     * An absolute time in seconds; isExpired treats 0 as never expiring and any time after this
     * one as expired.
     */
    private long expired_ts;

    /**
     * Returned by SplashManager.getAdPlanId, which gives 0 when no model is loaded.
     */
    private long ad_plan_id;
    /**
     * Both tracker lists are copied into the AdItem when request_id is non-empty; a missing key
     * leaves them null.
     */
    private List<String> click_trackers;
    private List<String> impression_trackers;

    /**
     * requestSplash always writes true here.
     */
    private boolean to_third_party;
    private boolean logoVisible;
    /**
     * SplashManager.isSplashTypeOne compares this value with 1.
     */
    private int splash_type;
    /**
     * Returned by getVideoRoute; requestSplash fills it from the ad's click URL only for video
     * material.
     */
    private String video_route; //跳转视频url
    /**
     * requestSplash writes 0, so getSplashTime returns 0 for ad-built models.
     */
    private int splash_time; //开屏页显示时间
    /**
     * A non-empty value makes parseSplashData build the AdItem used by registerAd and
     * unregisterAd.
     */
    private String request_id;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public long getExpired_ts() {
        return expired_ts;
    }

    public void setExpired_ts(long expired_ts) {
        this.expired_ts = expired_ts;
    }

    public String getVideo_logo_url() {
        return video_logo_url;
    }

    public void setVideo_logo_url(String video_logo_url) {
        this.video_logo_url = video_logo_url;
    }

    public String getVideo_logo_url_ipad() {
        return video_logo_url_ipad;
    }

    public void setVideo_logo_url_ipad(String video_logo_url_ipad) {
        this.video_logo_url_ipad = video_logo_url_ipad;
    }

    public String getImage_url_ipad() {
        return image_url_ipad;
    }

    public void setImage_url_ipad(String image_url_ipad) {
        this.image_url_ipad = image_url_ipad;
    }

    public String getVideo_url_ipad() {
        return video_url_ipad;
    }

    public void setVideo_url_ipad(String video_url_ipad) {
        this.video_url_ipad = video_url_ipad;
    }

    public String getRoute() {
        return route;
    }

    public long getAd_plan_id() {
        return ad_plan_id;
    }

    public void setAd_plan_id(long ad_plan_id) {
        this.ad_plan_id = ad_plan_id;
    }

    public List<String> getClick_trackers() {
        return click_trackers;
    }

    public void setClick_trackers(List<String> click_trackers) {
        this.click_trackers = click_trackers;
    }

    public List<String> getImpression_trackers() {
        return impression_trackers;
    }

    public void setImpression_trackers(List<String> impression_trackers) {
        this.impression_trackers = impression_trackers;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public boolean getTo_third_party() {
        return to_third_party;
    }

    public void setTo_third_party(boolean to_third_party) {
        this.to_third_party = to_third_party;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public void setLogoVisible(boolean logoVisible) {
        this.logoVisible = logoVisible;
    }

    public int getSplash_type() {
        return splash_type;
    }

    public void setSplash_type(int splash_type) {
        this.splash_type = splash_type;
    }

    public String getVideo_route() {
        return video_route;
    }

    public void setVideo_route(String video_route) {
        this.video_route = video_route;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public void setSplash_time(int splash_time) {
        this.splash_time = splash_time;
    }

    public String getVideo_url_ipad_horizontal() {
        return video_url_ipad_horizontal;
    }

    public String getImage_url_ipad_horizontal() {
        return image_url_ipad_horizontal;
    }

    public void setImage_url_ipad_horizontal(String image_url_ipad_horizontal) {
        this.image_url_ipad_horizontal = image_url_ipad_horizontal;
    }

    public void setVideo_url_ipad_horizontal(String video_url_ipad_horizontal) {
        this.video_url_ipad_horizontal = video_url_ipad_horizontal;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
