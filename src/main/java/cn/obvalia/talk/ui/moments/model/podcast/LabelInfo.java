/*
 * Label settings are kept as a JSON string in configtext. parse copies the route, text and image
 * values out of that string into the fields the getters return.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelInfo {

    private String configtext;

    private int activity;

    private String image;

    private String imageRoute;

    private String mLabelText;

    private String mLabelRoute;

    public int getActivity() {
        return activity;
    }

    public String getConfigtext() {
        return configtext;
    }

    public String getImage() {
        return image;
    }

    public String getImageRoute() {
        return imageRoute;
    }

    public String getLabelRoute() {
        return mLabelRoute;
    }

    public String getLabelText() {
        return mLabelText;
    }

    /**
     * Reads route, text and image fields from the configtext JSON; returns null when configtext is empty.
     */
    public LabelInfo parse() {
        if (TextUtils.isEmpty(configtext)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(configtext);
            // Missing keys give empty strings, not null, so these getters return null only if
            // parse never ran or returned early.
            mLabelRoute = object.optString("labelroute");
            mLabelText = object.optString("labeltext");
            image = object.optString("image");
            imageRoute = object.optString("imageroute");
        } catch (JSONException e) {
        }
        return this;
    }
}
