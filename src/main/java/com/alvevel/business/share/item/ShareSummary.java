package com.alvevel.business.share.item;

import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.share.model.ShareData;

import com.obvalia.utils.AppContext;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an in-app share card shows: a title and a description, each also in a display variant
 * (shown outside a Chinese locale), an avatar, and where a tap leads: a route, or else an action.
 * It travels in chat messages as the JSON of toJson.
 */
public class ShareSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String displayTitle;
    private String description;
    private String displayDescription;
    private String avatar;
    private String route;
    private ShareData action;

    public ShareSummary() {
    }

    public ShareSummary(String title, String displayTitle, String description, String displayDescription,
                        String avatar, String route) {
        this.title = title;
        this.displayTitle = displayTitle;
        this.description = description;
        this.displayDescription = displayDescription;
        this.avatar = avatar;
        this.route = route;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getRoute() {
        return route;
    }

    public ShareData getAction() {
        return action;
    }

    public void setAction(ShareData action) {
        this.action = action;
    }

    protected String getAvatar() {
        return avatar;
    }

    /**
     * The avatar as a picture the card's picture view can load.
     */
    public PictureSource getAvatarLoader() {
        return CacheManager.getInstance().getPicture(AppContext.getContext(), RemotePicture.ImageType.kAvatar, avatar);
    }

    /**
     * The fields of the summary only, without the action. Null fields are left out.
     */
    public JSONObject toBaseJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("display_title", displayTitle);
            json.put("description", description);
            json.put("display_description", displayDescription);
            json.put("avatar", avatar);
            json.put("route", route);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * toBaseJson plus the action, when there is one.
     */
    public JSONObject toJson() {
        JSONObject json = toBaseJson();
        if (action != null) {
            try {
                json.put("action", action.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Reads what toJson wrote. Absent keys leave their fields null.
     */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        title = optString(json, "title");
        displayTitle = optString(json, "display_title");
        description = optString(json, "description");
        displayDescription = optString(json, "display_description");
        avatar = optString(json, "avatar");
        route = optString(json, "route");
        JSONObject actionJson = json.optJSONObject("action");
        action = actionJson != null ? new ShareData().parseJson(actionJson) : null;
    }

    /**
     * The string at key, or null when it is absent or null (optString would give "" or "null").
     */
    protected static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
