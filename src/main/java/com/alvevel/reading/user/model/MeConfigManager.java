package com.alvevel.reading.user.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alvevel.business.util.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server-configured entries of the me page, read from the online config (key
 * "me_page_items", an array of {id, enable, title, icon, badge, url, payload}). Observers are
 * told each time a new online config arrives.
 */
public class MeConfigManager implements AppConfig.ConfigListener {
    private static final String CONFIG_KEY = "me_page_items";
    /** The "join the WeChat group" entry; its payload says how to join. */
    private static final int WX_GROUP_ITEM = 401;

    public static class Item {
        public int id;
        public boolean enabled;
        public String title;
        public String iconUrl;
        public String badgeText;
        public String targetUrl;
        /** WxGroupPayload for item 401, null for the others. */
        public Object payload;
    }

    /**
     * type 1 shares shareUrl with shareTitle; type 2 sends a WeChat subscribe request for scene and
     * templateId.
     */
    public static class WxGroupPayload {
        public int type;
        public String shareTitle;
        public String shareUrl;
        public int scene;
        public String templateId;
    }

    public interface Observer {
        void onConfigRefresh();
    }

    private static volatile MeConfigManager instance;

    // Weakly held: pages add themselves on every resume and are not kept alive by this.
    private final Set<Observer> observers = Collections.newSetFromMap(new WeakHashMap<Observer, Boolean>());
    private SparseArray<Item> items = new SparseArray<>();

    public static MeConfigManager instance() {
        if (instance == null) {
            synchronized (MeConfigManager.class) {
                if (instance == null) {
                    instance = new MeConfigManager();
                }
            }
        }
        return instance;
    }

    private MeConfigManager() {
        load();
        AppConfig.getInstance().addListener(this);
    }

    public synchronized void addObserver(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * The configured entry with this id, or null when the config has none.
     */
    public Item getItem(int id) {
        return items.get(id);
    }

    @Override
    public void onConfigUpdated() {
        load();
        ArrayList<Observer> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (Observer observer : copy) {
            observer.onConfigRefresh();
        }
    }

    /**
     * A missing or malformed config leaves no entries.
     */
    private void load() {
        SparseArray<Item> loaded = new SparseArray<>();
        String value = AppConfig.getInstance().getString(CONFIG_KEY);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        Item item = parseItem(object);
                        loaded.put(item.id, item);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        items = loaded;
    }

    private static Item parseItem(JSONObject object) {
        Item item = new Item();
        item.id = object.optInt("id");
        item.enabled = object.optBoolean("enable");
        item.title = object.optString("title");
        item.iconUrl = object.optString("icon");
        item.badgeText = object.optString("badge");
        item.targetUrl = object.optString("url");
        JSONObject payload = object.optJSONObject("payload");
        if (item.id == WX_GROUP_ITEM && payload != null) {
            WxGroupPayload wxGroup = new WxGroupPayload();
            wxGroup.type = payload.optInt("type");
            wxGroup.shareTitle = payload.optString("title");
            wxGroup.shareUrl = payload.optString("url");
            wxGroup.scene = payload.optInt("scene");
            wxGroup.templateId = payload.optString("templateid");
            item.payload = wxGroup;
        }
        return item;
    }
}
