/*
 * Holds one country's dial code plus its English and Chinese names, filled from a JSON object by
 * parseJson. Each field accepts two alternative keys, and the first key wins when it is present.
 */
package com.alvevel.business.widget.input;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 国家信息
 */
public class CountryInfo implements Serializable {

    /**
     * 区号。如： 86
     */
    private String code;
    /**
     * 英文名。如： China
     */
    private String country;
    /**
     * 中文名。如：中国
     */
    private String countryCn;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCn() {
        return countryCn;
    }

    private String jack;
    private String domain;

    /**
     * Returns this, so it can be chained. Missing keys become "" through optString; for example
     * {"area":"86","english":"China"} gives code "86", country "China" and countryCn "".
     */
    public CountryInfo parseJson(JSONObject json) {
        if (json.has("code")) {
            code = json.optString("code");
        } else {
            code = json.optString("area");
        }
        if (json.has("country")) {
            country = json.optString("country");
        } else {
            country = json.optString("english");
        }
        if (json.has("countrycn")) {
            countryCn = json.optString("countrycn");
        } else {
            countryCn = json.optString("chinese");
        }
        jack = json.optString("jack");
        domain = json.optString("domain");
        return this;
    }

}
