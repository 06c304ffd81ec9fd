/*
 * Holds the list of country codes used by the login screens, as a lazily created singleton. At
 * construction it first parses the downloaded "country" resource that ResourceManager gives a
 * local path for, and only if that is missing or unreadable falls back to the bundled country.json
 * asset. It then subscribes to ResourceManager so that a later download of the same resource
 * rebuilds the list in place. Each rebuild clears and refills the shared list and then notifies
 * registered change listeners.
 */
package com.obvalia.login.country2;

import android.text.TextUtils;

import com.alvevel.business.util.config.ResourceManager;
import com.obvalia.login.country.CountryCode;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryManager implements ResourceManager.ResourceListener {

    public interface CountryChangeListener {
        void onCountriesChanged();
    }

    private final ArrayList<CountryCode> countries = new ArrayList<>();
    private final CopyOnWriteArraySet<CountryChangeListener> listeners = new CopyOnWriteArraySet<>();

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; Java class initialization makes that creation
         * happen once, even across threads.
         */
        private static final CountryManager INSTANCE = new CountryManager();
    }

    public static CountryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CountryManager() {
        if (!loadLocalCountries()) {
            JSONArray array = FileUtil.readJsonArrayFromAssets(AppContext.getInstance().getApplicationContext().getAssets(), "country.json", "UTF-8");
            if (array != null) {
                applyCountries(array);
            }
        }
        ResourceManager.getInstance().addListener(this);
    }

    private boolean loadLocalCountries() {
        String path = ResourceManager.getInstance().getLocalPath("country");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        JSONArray array = FileUtil.readJsonArray(file, "UTF-8");
        if (array != null) {
            applyCountries(array);
            return true;
        }
        // A file that fails to parse is deleted and false is returned; the current list is left
        // untouched.
        file.delete();
        return false;
    }

    private void applyCountries(JSONArray array) {
        countries.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CountryCode countryCode = new CountryCode();
            countryCode.parseJson(object);
            countries.add(countryCode);
        }
        for (CountryChangeListener l : listeners) {
            l.onCountriesChanged();
        }
    }

    @Override
    public void onResourceReady(String id) {
        if ("country".equals(id)) {
            loadLocalCountries();
        }
    }

    public ArrayList<CountryCode> getCountries() {
        // Returns the live list itself, so callers see later reloads, and any change they make
        // alters the manager's own list.
        return countries;
    }

    public ArrayList<CountryCode> getCountryCodes() {
        return getCountries();
    }
}
