package com.alvevel.business.share.item;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A share card for a web page or content: the summary (titles, description, avatar, route,
 * action) plus the card image, the page url, the title and image used when sharing outside the
 * app, the share id (it may carry the share image itself as Base64 data) and the card size.
 */
public class ShareInfo extends ShareSummary {

    private static final long serialVersionUID = 1L;

    /**
     * How large the card is drawn in chat.
     */
    public enum ShowType {
        kLargeCard(0),
        kSmallCard(1);

        private final int value;

        ShowType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * kLargeCard for a value that matches no type.
         */
        public static ShowType fromValue(int value) {
            for (ShowType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return kLargeCard;
        }
    }

    private String imageUrl;
    private String url;
    private String shareTitle;
    private String shareId;
    private ShowType showType = ShowType.kLargeCard;

    public ShareInfo() {
    }

    public ShareInfo(String title, String displayTitle, String imageUrl, String url, String shareTitle,
                     String route, String description, String shareImage) {
        this(title, displayTitle, imageUrl, url, shareTitle, route, description, shareImage, null);
    }

    public ShareInfo(String title, String displayTitle, String imageUrl, String url, String shareTitle,
                     String route, String description, String shareImage, String shareId) {
        super(title, displayTitle, description, null, shareImage, route);
        this.imageUrl = imageUrl;
        this.url = url;
        this.shareTitle = shareTitle;
        this.shareId = shareId;
    }

    /**
     * The card's image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The title used when sharing outside the app.
     */
    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * The image used when sharing outside the app.
     */
    public String getShareImage() {
        return getAvatar();
    }

    public String getShareId() {
        return shareId;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("image_url", imageUrl);
            json.put("url", url);
            json.put("share_title", shareTitle);
            json.put("share_id", shareId);
            json.put("show_type", showType != null ? showType.getValue() : ShowType.kLargeCard.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        imageUrl = optString(json, "image_url");
        url = optString(json, "url");
        shareTitle = optString(json, "share_title");
        shareId = optString(json, "share_id");
        showType = ShowType.fromValue(json.optInt("show_type", ShowType.kLargeCard.getValue()));
    }
}
