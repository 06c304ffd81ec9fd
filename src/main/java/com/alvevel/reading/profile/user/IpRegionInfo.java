/*
 * Gson-mapped holder for the IP region, reading the province from the nested "regionInfo" object.
 */
package com.alvevel.reading.profile.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpRegionInfo implements Serializable {
    @SerializedName("regionInfo")
    public RegionInfo regionInfo;


    /**
     * Returns the province when it is present and non-empty, otherwise a fixed fallback text.
     */
    public String getProvince() {
        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.province)) {
            return regionInfo.province;
        } else {
            return "未知";
        }
    }

    public static class RegionInfo implements Serializable {
        @SerializedName("province")
        public String province;
    }
}
