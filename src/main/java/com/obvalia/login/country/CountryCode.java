/*
 * Holds one country or area entry read from JSON: a dial code, English and Chinese names, a domain
 * and a picture route. parseJson fills the fields, and resolveRoute turns the stored route into a
 * picture through the app's picture manager.
 */
package com.obvalia.login.country;

import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppContext;

import app.picture.PictureSource;
import app.picture.RemotePicture;

import java.io.Serializable;

import org.json.JSONObject;

public class CountryCode implements Serializable {

    private String country;
    private String domain;
    private String countryCn;
    private String code;
    private String route;

    /**
     * Returns null when route is null or empty, so callers must check before using the picture.
     */
    public PictureSource resolveRoute() {
        if (!TextUtils.isEmpty(route)) {
            return AppHolder.getInstance().getPictureManager().getPicture(
                    AppContext.getContext(),
                    RemotePicture.ImageType.kOrdinaryUri,
                    route);
        }
        return null;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * For code, country and countryCn, the first key wins whenever it is present, even if its
     * value is empty. The fallback key is read only when the first is absent. optString yields ""
     * when a key is missing. Returns this so parsing can be chained onto construction.
     */
    public CountryCode parseJson(JSONObject json) {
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

        route = json.optString("jack");
        domain = json.optString("domain");
        return this;
    }
}
