/*
 * Fetches the home page from the homepage endpoint and parses the response's "ent" object into a
 * HomeData of typed sections, which it hands to a Callback2. One shared instance from getInstance
 * keeps a cached HomeData in homeData and a loading flag. A non-refresh call can return that cache
 * once without any request, and reset clears both.
 */
package app.daltenix;

import android.util.Log;

import com.obvalia.network.HttpClient;

import app.net.ApiClient;
import app.daltenix.section.HomeData;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalteNixHomeManager {

    /**
     * Only refresh loads fill this; a non-refresh network load leaves it unchanged, so after reset
     * the cache stays empty until a refresh succeeds.
     */
    public HomeData homeData;
    /**
     * Every non-refresh call sets this and only reset clears it, so after one cached hand-out,
     * later non-refresh calls go to the network.
     */
    private boolean loading = false;
    public interface Callback2 {
        void onSuccess(HomeData data);
        void onFailure();
    }


    public void reset() {
        loading = false;
        homeData = null;
    }

    public void loadHomepage(boolean refresh, JSONArray homepageTypes, Callback2 listener) {
        JSONObject params = new JSONObject();
        // A failed put is only printed, and the request is still sent with the keys already added;
        // offset and limit are always 0 and 6.
        try {
            params.put("homepagetypes", homepageTypes);
            params.put("offset", 0);
            params.put("limit", 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a refresh, hand out the cached data once
        if (!refresh && !loading && listener != null && this.homeData != null) {
            loading = true;
            listener.onSuccess(homeData);
            Log.i("tag5","返回的是缓存数据");
            return;
        }
        if (!refresh) {
            loading = true;
        }
        ApiClient.request("/ugc/daltenix/homepage/get", params, task -> {
            HttpClient.HttpResult result = task.response;
            if (result.success) {
                JSONObject ent = result.data.optJSONObject("ent");
                if (ent != null) {
                    // The listener always gets this fresh instance. On refresh the cache gets a
                    // second HomeData parsed from the same ent, which is a separate object.
                    HomeData endHomeData = new HomeData();
                    endHomeData.parseSections(ent);
                    if (refresh) {
                        homeData = new HomeData();
                        homeData.parseSections(ent);
                    }
                    JSONObject ext = task.response.data.optJSONObject("ext");
                    if (ext != null) {
                        endHomeData.growthRoute = ext.optString("growthroute");
                        if (refresh && homeData != null) {
                            homeData.growthRoute = endHomeData.growthRoute;
                        }
                    }
                    if (listener != null) listener.onSuccess(endHomeData);
                    return;
                }
            }
            // Reached when the request fails or the response has no "ent" object.
            if (listener != null) listener.onFailure();
        });
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DalteNixHomeManager instance;

    public static DalteNixHomeManager getInstance() {
        if (instance == null) {
            synchronized (DalteNixHomeManager.class) {
                if (instance == null) {
                    instance = new DalteNixHomeManager();
                }
            }
        }
        return instance;
    }

}
