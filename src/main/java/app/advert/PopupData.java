/*
 * Plain data object that Gson fills from the popup JSON, with each public field matched to its key
 * by @SerializedName. Keys absent from the JSON leave strings null and prompt false.
 */
package app.advert;

import com.google.gson.annotations.SerializedName;

public class PopupData {

    @SerializedName("gtype")
    public String gType;

    @SerializedName("prompt")
    public boolean prompt;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("cover")
    public String cover;

    @SerializedName("route")
    public String route;

    @SerializedName("pic")
    public String pic;

    /**
     * The button text and URL fields have no getters and are read directly as public fields.
     */
    @SerializedName("buttontext")
    public String buttonText;

    @SerializedName("leftbuttontext")
    public String leftButtonText;

    @SerializedName("rightbuttontext")
    public String rightButtonText;

    @SerializedName("leftbuttonurl")
    public String leftButtonUrl;

    @SerializedName("rightbuttonurl")
    public String rightButtonUrl;

    /**
     * Returns the cover field, not pic; the pic field is read through getPic2.
     */
    public String getPic() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getGType() {
        return gType;
    }

    public String getPic2() {
        return pic;
    }

    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPrompt() {
        return prompt;
    }
}
