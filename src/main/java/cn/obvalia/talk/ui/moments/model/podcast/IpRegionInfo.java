/*
 * A serializable holder of a province string. It supplies the display region and substitutes 未知
 * when the province is null or empty.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpRegionInfo implements Serializable {
    // 省份信息
    @SerializedName("province")
    public String province;

    /**
     * 展示用 IP 区域
     */
    public String getRegion() {
        if (!TextUtils.isEmpty(province))
            return province;
        else
            return "未知";
    }
}
