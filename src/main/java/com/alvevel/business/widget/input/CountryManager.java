/*
 * A lazily created singleton owns the country list. The constructor first tries ResourceManager's
 * cached "country" file, falls back to the bundled country.json asset, and then subscribes so that
 * a later "country" resource replaces the list. Every load clears and refills the same ArrayList
 * and then notifies each CountriesChangedListener. The listeners sit in a CopyOnWriteArraySet, so
 * a duplicate registration is ignored and a listener can be added or removed during notification
 * without error.
 */
package com.alvevel.business.widget.input;

import android.text.TextUtils;

import com.alvevel.business.util.config.ResourceManager;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryManager implements ResourceManager.ResourceListener {
    private final ArrayList<CountryInfo> countries = new ArrayList<>();
    private final CopyOnWriteArraySet<CountriesChangedListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * INSTANCE is created on the first getInstance call, and class initialization runs only once.
     */
    private static class InstanceHolder {
        private static final CountryManager INSTANCE = new CountryManager();
    }

    public static CountryManager getInstance() {
        return CountryManager.InstanceHolder.INSTANCE;
    }

    @Override
    public void onResourceReady(String key) {
        // Keys other than "country" are ignored.
        if ("country".equals(key)) {
            loadFromCache();
        }
    }

    /**
     * Returns true only when a cache path exists and the file parses as a JSON array. A path that
     * is present but unreadable deletes the file, and the method returns false.
     */
    private boolean loadFromCache() {
        String localPath = ResourceManager.getInstance().getLocalPath("country");
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            JSONArray arr = FileUtil.readJsonArray(file, "UTF-8");
            if (arr != null) {
                setCountries(arr);
                return true;
            }
            // unreadable cache file is removed
            file.delete();
        }
        return false;
    }

    private void setCountries(JSONArray arr) {
        // Clearing and refilling in place keeps the list reference that getCountries handed out
        // valid.
        countries.clear();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json = arr.optJSONObject(i);
            CountryInfo item = new CountryInfo();
            item.parseJson(json);
            countries.add(item);
        }
        // Listeners are notified only after the list is fully rebuilt.
        for (CountriesChangedListener listener : listeners) {
            listener.onCountriesChanged();
        }
    }

    public ArrayList<CountryInfo> getCountries() {
        return countries;
    }

    public void addListener(CountriesChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CountriesChangedListener listener) {
        listeners.remove(listener);
    }

    private CountryManager() {
        // The cache takes priority over the asset. If both fail, the list stays empty.
        if (!loadFromCache()) {
            JSONArray arr = FileUtil.readAssetJsonArray(AppContext.getContext().getApplicationContext().getAssets(), "country.json", "UTF-8");
            if (arr != null) {
                setCountries(arr);
            }
        }

        // The manager registers only after the first load, so the initial fill does not depend on
        // a resource callback.
        ResourceManager.getInstance().addListener(this);
    }

    public interface CountriesChangedListener {
        void onCountriesChanged();
    }


}
