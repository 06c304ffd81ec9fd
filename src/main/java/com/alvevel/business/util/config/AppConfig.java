/*
 * Keeps the app's online config as a lazily created singleton. The constructor reads the cached
 * copy from the data directory in GBK, and parseConfig splits it into a version number, a config
 * object and a resource object; the typed getters read keys from config. requestConfig posts the
 * held version and the screen size. When a response succeeds and carries a nonzero version that
 * differs from the held one, onTaskFinish applies it in memory, writes it to disk and notifies
 * listeners. Only one request is out at a time, tracked by pendingRequest.
 */
package com.alvevel.business.util.config;

import android.text.TextUtils;

import app.net.ApiClient;
import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppInfo;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class AppConfig implements HttpTask.TaskFinishListener {
    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    private final HashSet<ConfigListener> listeners = new HashSet<>();
    /**
     * The decimal form of the app's version code, matched against the second half of each
     * safe_version_android entry.
     */
    private String appVersionCode;
    /**
     * Non-null while a config request is out; requestConfig does nothing until onTaskFinish clears
     * it.
     */
    private HttpTask pendingRequest;

    /**
     * Version of the config held now, sent with each request; it is 0 when nothing was loaded or
     * after clearCache.
     */
    private int version;
    private JSONObject config;
    private JSONObject resource;

    private JSONObject config() {
        return config;
    }

    private String configFilePath() {
        // The file name is appended with no separator added.
        return AppHolder.getInstance().getPathManager().getDataDir() + "OnlineConfig.dat";
    }

    private String govLogoUrl(int type, int index) {
        // For example, type 0 and index 2 read key "gov_logo_url_0_2"; a missing key gives an
        // empty string.
        final String key = "gov_logo_url_" + type + "_" + index;
        return config().optString(key);
    }

    public static AppConfig getInstance() {
        // The holder class is initialised on the first call, and the JVM runs that once, so the
        // cached file is read then.
        return AppConfigHolder.instance;
    }

    private AppConfig() {
        loadConfig();
    }

    private void loadConfig() {
        String path = configFilePath();
        // parseConfig accepts a null result and falls back to empty objects.
        parseConfig(FileUtil.readJson(new File(path), "GBK"));
        appVersionCode = String.valueOf(AppVersionUtil.getVersionCode(AppContext.getContext()));
    }

    private void parseConfig(JSONObject object) {
        // A null object leaves the fields unchanged; the fallbacks below keep config and resource
        // non-null, so the getters need no null checks.
        if (null != object) {
            version = object.optInt("version");
            config = object.optJSONObject("config");
            resource = object.optJSONObject("resource");
            Logger2.info("mConfig is " + config);
        }

        if (config == null) {
            config = new JSONObject();
        }
        if (resource == null) {
            resource = new JSONObject();
        }
    }

    private void saveConfig(JSONObject config) {
        String path = configFilePath();
        // Writes the whole response (version, config, resource), the same shape that loadConfig
        // reads back.
        FileUtil.writeJson(config, new File(path), "GBK");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            // Only the exact text "true" counts as true, so "TRUE" or "1" give false; a missing or
            // empty value gives defaultValue.
            return TextUtils.equals(value, "true");
        } else {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return config().optInt(key);
    }

    public int getIntOrDefault(String key, int defaultValue){
        return config().optInt(key, defaultValue);
    }

    public long getLong(String key) {
        return config().optLong(key);
    }

    public String getString(String key) {
        return config().optString(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return config().optString(key, defaultValue);
    }

    public String getGovLogoUrl(int index) {
        return govLogoUrl(0, index);
    }

    public boolean isSafeVersion() {
        try {
            // Expected form is comma-separated "channel-versionCode" pairs: "abc-120,def-121"
            // matches channel abc with version code 120.
            String safeVersion = getString("safe_version_android");
            if (TextUtils.isEmpty(safeVersion)) {
                return false;
            }

            String[] safeVersionParts = safeVersion.split(",");
            for (int i = 0; i < safeVersionParts.length; i++) {
                String[] subParts = safeVersionParts[i].split("-");
                // If a matching channel entry has no "-", reading subParts[1] throws, and the
                // catch makes the whole check return false.
                if (TextUtils.equals(subParts[0], AppInfo.getInstance().getChannel()) &&
                        TextUtils.equals(subParts[1], appVersionCode)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Run at start: the cached config is already loaded by the constructor, so this asks the
     * server for a newer one.
     */
    public void init() {
        requestConfig();
    }

    /**
     * Asks the server for a newer config, as init does; the home page calls it each time it is
     * entered.
     */
    public void refresh() {
        requestConfig();
    }

    /**
     * Whether the server lets the picture-book home show; true when the config does not say.
     */
    public boolean isPicBookEnabled() {
        return getBoolean("picbook_home_enabled", true);
    }

    public void addListener(ConfigListener l) {
        listeners.add(l);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // Cleared first, so a new request can go out even when this response is not applied.
        pendingRequest = null;
        HttpClient.HttpResult result = task.response;
        JSONObject resObj = result.data;
        if (result.success && null != resObj) {
            // A response without a version falls back to the held one, so it counts as unchanged.
            int newVersion = resObj.optInt("version", version);
            Logger2.debug("mVersion: " + version + ", version: " + newVersion);
            Logger2.debug("object: " + resObj.toString());
            // For example, with version 3 held, a response of 4 is applied, while a response of 3
            // or 0 is ignored.
            if (version != newVersion && 0 != newVersion) {
                // new config found
                parseConfig(resObj);
                saveConfig(resObj);
                // Iterates a copy, so a listener may call addListener during its callback.
                for (ConfigListener l : new ArrayList<>(listeners)) {
                    l.onConfigUpdated();
                }
            }
        }
    }

    /**
     * Forgets the saved copy of the online config and its version, so the next requestConfig
     * takes whatever the server sends as new. The config in memory stays readable until then.
     */
    public void clearCache() {
        // With the version at 0, the next response with any nonzero version is applied.
        version = 0;
        File file = new File(configFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    public JSONObject getResource() {
        // Returns the live object, which parseConfig keeps non-null.
        return resource;
    }

    public void requestConfig() {
        if (pendingRequest != null) {
            return;
        }
        final String apiUrl = "/appconfig/daltenix/get";
        JSONObject data = new JSONObject();
        // The headers are filled first; version and screen size are then added to the same object.
        ApiClient.fillHeaders(data);
        try {
            data.put("version", version);
            data.put("width", DisplayUtils.getScreenWidth(AppContext.getContext()));
            data.put("height", DisplayUtils.getScreenHeight(AppContext.getContext()));
        } catch (JSONException e) {
        }
        pendingRequest = ApiClient.request(apiUrl, data, this);
    }

    private static class AppConfigHolder {
        private static final AppConfig instance = new AppConfig();
    }

    public interface ConfigListener {
        void onConfigUpdated();
    }

}
