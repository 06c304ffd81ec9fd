/*
 * Parses and rebuilds a label record whose display fields are nested inside a JSON string under
 * configtext, with the label id taken from activity.
 */
package cn.obvalia.talk.ui.moments.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelInfo implements Serializable {
    private long mId;
    private String mLabelRoute;//标签指向路由
    private String image;//标签图

    private String mLabelText;//标签文字

    private String imageRoute;//标签图路由

    public long getId() {
        return mId;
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
     * A null input leaves the object untouched. A missing or malformed configtext makes the inner
     * JSONObject constructor throw, which skips only the four text fields; the id is still read.
     * Example: {"activity":5,"configtext":"{\"labeltext\":\"x\"}"} gives id 5, label text x and
     * empty strings for the rest.
     */
    public void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            JSONObject configObject = new JSONObject(jsonObject.optString("configtext"));
            mLabelRoute = configObject.optString("labelroute");
            mLabelText = configObject.optString("labeltext");
            image = configObject.optString("image");
            imageRoute = configObject.optString("imageroute");
        } catch (JSONException e) {
        }
        mId = jsonObject.optInt("activity");
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JSONObject config = new JSONObject();
        try {
            config.put("labelroute", mLabelRoute);
            config.put("labeltext", mLabelText);
            config.put("image", image);
            config.put("imageroute", imageRoute);
            // The config is stored as a string, not a nested object, so parse can read it back.
            object.put("configtext", config.toString());
            object.put("activity", mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
