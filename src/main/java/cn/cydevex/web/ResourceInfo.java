/*
 * Describes one downloadable web resource by url, install directory and version, and converts to
 * and from the JSON object form under the keys "url", "installdir" and "version".
 */
package cn.cydevex.web;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInfo {
    private String url;
    private String installDir;
    private int version;

    public static ResourceInfo fromJson(JSONObject json) {
        ResourceInfo result = new ResourceInfo();
        // The opt getters never throw: a missing key yields an empty string or 0.
        result.url = json.optString("url");
        result.installDir = json.optString("installdir");
        result.version = json.optInt("version");
        return result;
    }

    public String getInstallDir() {
        return installDir;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("installdir", installDir);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
