/*
 * Purchasable product entry parsed from JSON. It exposes the title, price strings, button text,
 * links and whether the product is already bought. The caller owns the public selected flag, and
 * setBuy lets the bought state change after parsing.
 */
package app.course.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProductInfo2 {
    public boolean selected = false;
    private String url;
    private String additionalUrl;
    private boolean buy;
    private String title;
    private String price;
    private String buttonText;
    private String route;
    private String originalPriceStr;
    private String priceStr;
    private String unit = "\u5143";

    public ProductInfo2() {
    }

    public String getAdditionalUrl() {
        return this.additionalUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    /**
     * Turns a null or empty originalPriceStr into "", so a product that was never parsed still
     * yields an empty string rather than null.
     */
    public String getOriginalPrice() {
        return TextUtils.isEmpty(this.originalPriceStr) ? "" : this.originalPriceStr;
    }

    public String getPriceStr() {
        return this.priceStr;
    }

    public String getRoute() {
        return this.route;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isBuy() {
        return this.buy;
    }

    /**
     * Returns early on null. The display prices come from the camel-case keys priceStr and
     * originalPriceStr, unlike the lower-case keys used for the other fields, so the server's
     * spelling must match exactly. Missing strings become empty, and a missing isbuy becomes
     * false.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.url = jsonObject.optString("url");
        this.additionalUrl = jsonObject.optString("additionalurl");
        this.buy = jsonObject.optBoolean("isbuy");
        jsonObject.optInt("id");
        this.title = jsonObject.optString("title");
        this.price = jsonObject.optString("price");
        jsonObject.optInt("originalprice");
        this.buttonText = jsonObject.optString("buttontext");
        jsonObject.optLong("coursetime");
        this.route = jsonObject.optString("route");
        this.priceStr = jsonObject.optString("priceStr");
        this.originalPriceStr = jsonObject.optString("originalPriceStr");
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
