/*
 * Holds one ad as Gson fills it from a JSON element, with each field named after its JSON key. It
 * also carries the ad's list of AdMaterial assets and the tracker URL lists. Beyond plain
 * accessors, it has three lookups over material_list. getFirstMaterialNotNull returns the first
 * material with a non-empty url, or null. getFirstMaterialUrl returns element 0's url as is.
 * getMaterialUrl returns the url of the first material whose style_type matches. The last two
 * return "" when nothing is found.
 */
package cn.cydevex.ad.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdItem implements Serializable {
    /**
     * Values that ad_type can hold; the field itself is whatever integer the JSON carried and is
     * not checked against these.
     */
    public static final int AD_TYPE_BANNER = 1; //广告位
    public static final int AD_TYPE_DIALOG = 2; //弹窗
    public static final int AD_TYPE_SPLASH = 3; //闪屏
    public static final int AD_TYPE_ICON = 4; //小图标
    public static final int AD_TYPE_TEXT = 5; //文字
    public static final int AD_TYPE_VODEO = 6; //视频
    public static final int AD_TYPE_VIDEO_REWARD = 7; //视频激励广告

    /**
     * 广告动作
     */
    public static final int AD_ACTION_OPNE_PAGE = 1; //打开页面
    /**
     * Values that ad_action can hold, read through getAd_action.
     */
    public static final int AD_ACTION_DOWNLOAD_APP = 2; //下载应用

    private long ad_id;
    private long creative_id;
    private String request_id; //投放id
    private String response_id; //返回id
    private int ad_type;
    private int ad_action;

    private String title;
    private String desc;
    /**
     * Kept apart from material_list: getMaterial_url returns only this field and never falls back
     * to a list entry.
     */
    private String material_url; //物料过期的url
    private List<AdMaterial> material_list;
    private String click_url;
    private long expire;

    /**
     * Each tracker list is null when its key is absent from the JSON, and the getters hand out the
     * stored list itself rather than a copy.
     */
    private List<String> impression_trackers; //曝光监测url
    private List<String> click_trackers; //点击监测url
    private List<String> convert_trackers; //	转化监测

    private String extend;

    public int getAd_action() {
        return ad_action;
    }

    public long getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public List<String> getClick_trackers() {
        return click_trackers;
    }

    public String getClick_url() {
        return click_url;
    }

    public List<String> getConvert_trackers() {
        return convert_trackers;
    }

    public long getCreative_id() {
        return creative_id;
    }

    public String getDesc() {
        return desc;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * 获取第一个url不空的物料
     * @return url不空的物料
     */
    public AdMaterial getFirstMaterialNotNull() {
        // count stays 0 when material_list is null, so the loop is skipped and null is returned.
        int count = 0;
        if (material_list != null) {
            count = material_list.size();
        }

        AdMaterial material;
        for (int i = 0; i < count; i++) {
            material = material_list.get(i);
            // TextUtils.isEmpty is true for both null and "", so both are skipped; for urls ["",
            // "a"] the second material is returned.
            if (!TextUtils.isEmpty(material.getUrl())) {
                return material;
            }
        }

        // Returns null when no material has a url, whereas the two url lookups below return "" in
        // the same case.
        return null;
    }

    /**
     * 获取第一个物料的url
     *
     * @return 第一个物料的url
     */
    public String getFirstMaterialUrl () {
        // Only element 0 is inspected, and its url is returned even if null or empty; "" comes
        // back only for a null or empty list.
        if (material_list != null && material_list.size() > 0) {
            return material_list.get(0).getUrl();
        }

        return "";
    }

    public List<String> getImpression_trackers() {
        return impression_trackers;
    }

    /**
     * Linear scan in list order where the first material whose style_type equals styleType wins,
     * with no fallback to other styles. For example, styleType 3 over styles [1, 3] returns the
     * second url, and styleType 2 over the same list returns "".
     */
    public String getMaterialUrl(int styleType) {
        int count = 0;
        if (material_list != null) {
            count = material_list.size();
        }

        AdMaterial material;
        for (int i = 0; i < count; i++) {
            material = material_list.get(i);
            if (material.getStyle_type() == styleType) {
                // The matched url is returned unchecked, so it may still be null or empty.
                return material.getUrl();
            }
        }

        return "";
    }

    public List<AdMaterial> getMaterial_list() {
        return material_list;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getResponse_id() {
        return response_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAd_action(int ad_action) {
        this.ad_action = ad_action;
    }

    public void setAd_id(long ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_trackers(List<String> click_trackers) {
        this.click_trackers = click_trackers;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setConvert_trackers(List<String> convert_trackers) {
        this.convert_trackers = convert_trackers;
    }

    public void setCreative_id(long creative_id) {
        this.creative_id = creative_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImpression_trackers(List<String> impression_trackers) {
        this.impression_trackers = impression_trackers;
    }

    public void setMaterial_list(List<AdMaterial> material_list) {
        this.material_list = material_list;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResponse_id(String response_id) {
        this.response_id = response_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
