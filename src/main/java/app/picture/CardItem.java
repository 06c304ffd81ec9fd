/*
 * A serializable card record whose Gson field names match the keys that parse reads and toJson
 * writes, so the same eleven fields travel through either Gson or org.json.
 */
package app.picture;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItem implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("ceiling")
    private long ceiling;
    @SerializedName("floor")
    private long floor;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("pic")
    private String pic;
    @SerializedName("status")
    private int status;
    @SerializedName("pictiny")
    private String pictinyUrl;
    @SerializedName("pictiny_width")
    private int pictinyWidth;
    @SerializedName("pictiny_height")
    private int pictinyHeight;
    @SerializedName("route")
    private String route;

    public String getPictinyUrl() {
        return pictinyUrl;
    }

    public int getPictinyHeight() {
        return pictinyHeight;
    }

    public int getPictinyWidth() {
        return pictinyWidth;
    }

    public String getRoute() {
        return route;
    }

    /**
     * The same as getRoute.
     */
    public String getRouteUrl() {
        return route;
    }

    /**
     * A null object returns this unchanged. Otherwise every field is overwritten, with absent keys
     * giving 0 for numbers and an empty string for text, so parsing {} clears a previously filled
     * card.
     */
    public CardItem parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return this;
        }

        id = jsonObj.optLong("id");
        ceiling = jsonObj.optLong("ceiling");
        floor = jsonObj.optLong("floor");
        title = jsonObj.optString("title");
        text = jsonObj.optString("text");
        pic = jsonObj.optString("pic");
        // Status and picture dimensions fall back to 0 when the key is missing or cannot be read
        // as an int.
        status = jsonObj.optInt("status", 0);
        pictinyUrl = jsonObj.optString("pictiny");
        pictinyWidth = jsonObj.optInt("pictiny_width", 0);
        pictinyHeight = jsonObj.optInt("pictiny_height", 0);
        route = jsonObj.optString("route");
        return this;
    }

    /**
     * Writes all eleven fields under the same keys parse reads. A null text field is left out
     * because JSONObject.put removes the key for a null value, and any JSONException yields null
     * instead of a partial object.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("ceiling", ceiling);
            jsonObject.put("floor", floor);
            jsonObject.put("title", title);
            jsonObject.put("text", text);
            jsonObject.put("pic", pic);
            jsonObject.put("status", status);
            jsonObject.put("pictiny", pictinyUrl);
            jsonObject.put("pictiny_width", pictinyWidth);
            jsonObject.put("pictiny_height", pictinyHeight);
            jsonObject.put("route", route);
            return jsonObject;
        } catch (JSONException e1) {
            return null;
        }
    }
}
