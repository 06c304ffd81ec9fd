/*
 * Holds a region's province, mapped from the JSON key province when read with Gson.
 */
package comment.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionInfo implements Serializable {
    @SerializedName("province")
    public String province;

    /**
     * 地区
     */
    public String getProvince() {
        // Null or empty falls back to the unknown-region text.
        if (!TextUtils.isEmpty(province)) {
            return province;
        }

        return "未知";
    }
}
