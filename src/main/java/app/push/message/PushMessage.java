/*
 * Reads the alert body, sound and route out of a push message's "aps" object; a null object leaves
 * all three null.
 */
package app.push.message;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PushMessage {

    private String sound;

    public String alertBody;
    public String route;

    public PushMessage(JSONObject aps) {
        if (aps == null) {
            return;
        }
        JSONObject alert = aps.optJSONObject("alert");
        if (alert != null) {
            alertBody = alert.optString("body");
        }
        sound = aps.optString("sound");
        route = aps.optString("route");
        if (!TextUtils.isEmpty(route)) {
            try {
                // Decodes percent-escapes as UTF-8, so "a%2Fb" becomes "a/b"; on failure the raw
                // route is kept.
                route = URLDecoder.decode(route, "utf-8");
            } catch (Exception ignored) {
            }
        }
    }

    public String getSound() {
        return sound;
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }
}
