/*
 * Fetches ad lists for a fixed set of placement keys from one API endpoint. The raw "ent" JSON of
 * the last successful response is kept in a static string and parsed per key into
 * AdvertiseBaseModel lists for listeners. loadAds and requestAds always go to the network, while
 * loadSingleAd, loadAdsFiltered and readCachedAds only read the cached string. When the new-ad
 * variant was chosen at construction, each network fetch resets the refresh clock and starts a
 * main-thread Handler loop if it is not yet running. The loop refetches when the time since the
 * last fetch exceeds an interval set by the time of day. After the first successful fetch, later
 * ones make the registered view models visible.
 */
package ad.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import app.analytics.ReportUtils;
import app.analytics.event.EventType;
import app.config.GrayFeatures;
import app.key.DottedKey;
import app.net.ApiClient;

import account.AccountManager;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.abtest.ABTestManager;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {

    /**
     * elapsedTime is time since local midnight, so refreshes are frequent just after midnight. At
     * 00:10 elapsed is 600000 ms, under minIntervalMs, giving 6 minutes; at 03:00 it gives 40
     * minutes. The task reposts itself only while useNewAd is true.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Log.i(logTag, "收到消息");

            long currentTime = System.currentTimeMillis();
            long todayStart = startOfDay(currentTime);
            long elapsedTime = currentTime - todayStart;

            // 按当天已过去的时间决定刷新间隔
            long refreshInterval = getRefreshInterval(elapsedTime);
            // lastRefreshTime is also reset by every network fetch through resetRefreshTime, so
            // this measures from the latest fetch by any caller, not just this loop.
            if (currentTime - lastRefreshTime > refreshInterval) {
                lastRefreshTime = System.currentTimeMillis(); // 更新上次刷新时间
                // No view model or listener is passed, so the result only refills the cache and,
                // after the first load, sets already registered view models visible.
                loadAds(false, null, null);
            }

            if (isNewAdEnabled()) {
                // Removing queued copies first keeps at most one pending run of this task.
                handler.removeCallbacks(refreshTask);
                // 2 分钟后再次执行自身
                handler.postDelayed(this, 120 * 1000L);
            }
        }
    };

    private static volatile AdManager instance;
    /**
     * Start time of the latest fetch, set by resetRefreshTime and by the loop; the loop compares
     * against it.
     */
    private static long lastRefreshTime;
    /**
     * Decided once in the constructor and not reset anywhere in this class; it gates scheduling,
     * rescheduling and cancelRefresh.
     */
    private static boolean useNewAd = false;
    /**
     * Set the first time scheduleRefresh posts the loop and not cleared anywhere in this class, so
     * later calls do not post it again.
     */
    private static boolean scheduled = false;
    /**
     * Bound to the main looper, so refreshTask and the fetches it starts begin on the UI thread.
     */
    private static Handler handler;
    /**
     * Bounds in ms since local midnight (30 minutes and 2 hours) that split the day into the 6-,
     * 15- and 40-minute refresh bands.
     */
    private long minIntervalMs = 1800 * 1000L;
    private long maxIntervalMs = 7200 * 1000L;
    /**
     * Raw "ent" object of the latest successful response; readCachedAds and the methods built on
     * it read only this.
     */
    private static String cachedJson;
    /**
     * While true, a successful fetch leaves view model visibility untouched; the first successful
     * fetch clears it, as does loadAds with load true.
     */
    private boolean firstLoad = true;
    /**
     * Only the first non-null model given to loadAds is kept; after clearViewModel the next one is
     * adopted.
     */
    private AdStateViewModel viewModel;
    private AdBannerViewModel bannerViewModel;
    private String logTag = "tag5";

    /**
     * "ads" maps placement keys to their entries; "items" is the list key for five placements,
     * "infos" for the rest.
     */
    private String adKey = "ads";
    private String itemsKey = "items";

    private AdManager() {

        // useNewAd becomes true only when the use_advertise_config gray flag is on and the cached
        // advertise_android_config value is exactly "newad".
        if (GrayFeatures.getGrayOrDefault("use_advertise_config", false)) {
            String bannerConfig = ABTestManager.getInstance().getCachedVariant("advertise_android_config",
                    String.valueOf(AppHolder.getInstance().getAbTestConfig().getDefaultVariant()));
            Log.i(logTag, "abvalue " + bannerConfig);
            if (!TextUtils.isEmpty(bannerConfig) && "newad".equals(bannerConfig)) {
                useNewAd = true;
            }
        }
        handler = new Handler(Looper.getMainLooper());

    }

    public boolean isNewAdEnabled() {
        return useNewAd;
    }

    /**
     * The first loop run comes 20 seconds after the first fetch; after that refreshTask reposts
     * itself every 2 minutes.
     */
    private void scheduleRefresh() {
        if (isNewAdEnabled()) {
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(refreshTask, 20 * 1000);
            }
        }

    }

    /**
     * 根据时间获取刷新间隔
     *
     * @param elapsedTime 当天已经过的时间（毫秒）
     * @return 对应的刷新间隔（毫秒）
     */
    private long getRefreshInterval(long elapsedTime) {
        // elapsedTime is current time minus local midnight, so it normally lies in [0, 24 h);
        // exactly midnight gives 0 and takes this 40-minute branch.
        if (elapsedTime <= 0) {
            return 40 * 60 * 1000; // 非正值时刷新间隔 40 分钟
        }
        if (elapsedTime < minIntervalMs) {
            return 6 * 60 * 1000; // 前 30 分钟刷新间隔 6 分钟
        } else if (elapsedTime < maxIntervalMs) {
            return 15 * 60 * 1000; // 30 分钟到 2 小时刷新间隔 15 分钟
        } else {
            return 40 * 60 * 1000; // 超过 2 小时刷新间隔 40 分钟
        }
    }

    /**
     * 获取当天零点（默认时区）的时间戳
     *
     * @param timeMillis 当前时间戳
     * @return 当天零点的时间戳
     */
    public long startOfDay(long timeMillis) {
        // 将时间戳转换为默认时区的本地时间
        TimeZone beijingTimeZone = TimeZone.getDefault();
        // The offset includes daylight saving. Example: at +8 hours, 02:00 UTC is 10:00 local,
        // and removing the 10-hour remainder and then the offset gives 16:00 UTC the previous day.
        long beijingOffset = beijingTimeZone.getOffset(timeMillis);
        // Taking this shifted value modulo one day gives the local time of day.
        long beijingTime = timeMillis + beijingOffset;

        // 计算当天的零点
        long startOfDayInMillis = beijingTime - (beijingTime % (24 * 60 * 60 * 1000)); // 00:00:00
        return startOfDayInMillis - beijingOffset; // 返回时间戳（UTC）
    }

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to other
     * threads.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    /**
     * Removes pending runs of refreshTask only; scheduled stays set, and scheduleRefresh posts
     * only while scheduled is false.
     */
    public void cancelRefresh() {
        if (isNewAdEnabled() && refreshTask != null && handler != null) {
            Log.i(logTag, "removeAdvertiseCall222222");
            try {
                handler.removeCallbacks(refreshTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the next successful fetch skip the visibility update, as at startup.
     */
    public void markFirstLoad() {
        firstLoad = true;
    }

    public void clearViewModel() {
        this.viewModel = null;
    }

    /**
     * Called at the start of every network fetch. Restarts the interval count from now and starts
     * the loop if it has not been started.
     */
    public void resetRefreshTime() {
        Log.i(logTag, "开始重新计算时间");
        lastRefreshTime = System.currentTimeMillis();
        scheduleRefresh();
    }

    public void setBannerViewModel(AdBannerViewModel adBannerViewModel) {
        if (adBannerViewModel == null) {
            return;
        }
        // The latest non-null banner model replaces any earlier one.
        bannerViewModel = adBannerViewModel;
    }

    /**
     * eventData is comma-separated. Fields 0, 1 and 2 become module, category and sub-category,
     * and extra fields are ignored. With fewer than two fields nothing is sent. Example:
     * "home,banner" sets module home and category banner; "a,," splits to one field and sends
     * nothing.
     */
    public void reportAdPlan(EventType type, String eventData, long adPlanID) {
        try {
            if (TextUtils.isEmpty(eventData)) {
                return;
            }
            String[] strings = eventData.split(",");
            if (strings == null || strings.length < 2) {
                return;
            }

            DottedKey dottedKey = new DottedKey();
            for (int i = 0; i < strings.length; i++) {
                String dottedKeyString = strings[i];
                if (dottedKeyString == null) {
                    dottedKeyString = "";
                }
                switch (i) {
                    case 0: {
                        dottedKey.setModule(dottedKeyString);
                    }
                    break;
                    case 1: {
                        dottedKey.setCategory(dottedKeyString);
                    }
                    break;
                    case 2: {
                        dottedKey.setSubCategory(dottedKeyString);
                    }
                    break;
                }

            }
            // The plan id is sent as a string. Failures from JSON or the account lookup are
            // printed and swallowed.
            JSONObject data = new JSONObject();
            data.put("ad_plan_id", adPlanID + "");
            data.put("user_id", AccountManager.getInstance().getUid());
            ReportUtils.reportBuried(false, type, data.toString(), dottedKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always issues a network request for every key from buildAdPlaces. Passing load true clears
     * firstLoad, so this very fetch already sets view models visible.
     */
    public void loadAds(boolean load, AdStateViewModel adViewModel, AdLoadListener listener) {
        if (adViewModel != null && viewModel == null) {
            viewModel = adViewModel;
        }
        if (load) {
            firstLoad = false;
        }
        requestAds(buildAdPlaces(), listener);
    }

    /**
     * Fixed placement keys sent as adPlaces; fetchAds parses the response only for these keys.
     */
    private JSONArray buildAdPlaces() {
        JSONArray adPlaces = new JSONArray();
        adPlaces.put("msg_ad");
        adPlaces.put("homepage_icon_ad");
        adPlaces.put("daltenix_detail_ad");
        adPlaces.put("vip_bottom_ad");
        adPlaces.put("mypage_icon_ad");
        adPlaces.put("publisher_bottom_ad");
        adPlaces.put("restrict_read_icon_ad");
        adPlaces.put("live_feed_ad");


        adPlaces.put("banner_class");
        return adPlaces;
    }

    /**
     * Reads only the cache, and an empty key does nothing. readCachedAds reports a missing or
     * unparseable cache only through its false return, which is ignored here, so callback gets no
     * call then. The list is null when the key has no parsed entry.
     */
    public void loadSingleAd(final String key, AdListCallback callback) {
        if (!TextUtils.isEmpty(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            readCachedAds(keys, new AdLoadListener() {
                @Override
                public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> map) {
                    if (callback != null) {
                        List<AdvertiseBaseModel> list = null;
                        if (map != null) {
                            list = map.get(key);
                        }
                        callback.onAdsLoaded(list);
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                }
            });

        }

    }

    /**
     * Returns without any callback for a null or empty key list. The result map holds only
     * non-empty requested keys that have a parsed list.
     */
    public void loadAdsFiltered(List<String> keys, AdLoadListener listener) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        readCachedAds(keys, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> map) {
                Map<String, List<AdvertiseBaseModel>> filterMap = new HashMap<>();
                for (int i = 0; i < keys.size(); i++) {
                    String key = keys.get(i);
                    if (!TextUtils.isEmpty(key)) {
                        List<AdvertiseBaseModel> list = map.get(key);
                        if (list != null) {
                            filterMap.put(key, list);
                        }
                    }
                }
                if (listener != null) {
                    listener.onAdsLoaded(filterMap);
                }
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });

    }

    /**
     * Parses cachedJson afresh on each call, so results follow the latest successful fetch.
     * Returns true after calling onAdsLoaded; the map is empty if there is no "ads" object.
     * Returns false with no callback when the cache is empty or anything here throws, the listener
     * included.
     */
    public boolean readCachedAds(List<String> list, AdLoadListener listener) {
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jsObject = new JSONObject(cachedJson);
                JSONObject adsDict = jsObject.optJSONObject(adKey);
                ArrayMap<String, List<AdvertiseBaseModel>> dict = new ArrayMap<>();
                if (adsDict != null) {
                    for (int i = 0; i < list.size(); i++) {
                        String key = list.get(i);
                        if (!TextUtils.isEmpty(key)) {
                            JSONObject json = adsDict.optJSONObject(key);
                            parseAds(json, dict, key);
                        }
                    }
                }

                Log.i(logTag, "获取缓存数据成功");
                if (listener != null) {
                    listener.onAdsLoaded(dict);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * isRefresh true restarts the refresh clock before sending. On success with an "ent" object,
     * the raw JSON replaces the cache even if no placement parses. Any other outcome calls
     * onLoadFailed and leaves the previous cache.
     */
    public void fetchAds(boolean isRefresh, JSONArray adPlaces, final AdLoadListener listener) {
        // 发送网路请求
        if (isRefresh) {
            Log.i(logTag, "发送广告request  ");
            resetRefreshTime();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("adPlaces", adPlaces);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ApiClient.request("/ugc/daltenix/common/ad/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult response = task.response;
                if (response.success) {

                    JSONObject json = response.data.optJSONObject("ent");
                    if (json != null) {
                        cachedJson = json.toString();
                        if (TextUtils.isEmpty(cachedJson)) {
                            return;
                        }
                        JSONObject adsDict = json.optJSONObject(adKey);
                        ArrayMap<String, List<AdvertiseBaseModel>> map = new ArrayMap<>();
                        if (adsDict != null && adPlaces != null) {
                            for (int i = 0; i < adPlaces.length(); i++) {
                                String key = adPlaces.optString(i);
                                if (!TextUtils.isEmpty(key)) {
                                    JSONObject adsJson = adsDict.optJSONObject(key);
                                    parseAds(adsJson, map, key);
                                }
                            }
                        }
                        // The first successful fetch after startup or markFirstLoad only fills the
                        // cache; later ones, such as the loop's refetches, push true to both view
                        // models.
                        if (!firstLoad) {
                            if (viewModel != null) {
                                viewModel.setVisible(true);
                            }
                            if (bannerViewModel != null) {
                                bannerViewModel.setVisible(true);
                            }
                        }
                        firstLoad = false;
                        if (listener != null) {
                            listener.onAdsLoaded(map);
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Every request counts as a refresh, so it also resets lastRefreshTime and may start the loop.
     */
    public void requestAds(JSONArray adPlaces, final AdLoadListener listener) {

        fetchAds(true, adPlaces, listener);


    }

    /**
     * Adds an entry only when ishave is 1 (a missing ishave reads as 0) and a list exists. The
     * five special keys read "items" and tell AdvertiseBaseModel.parse which layout applies;
     * others read "infos". Example: "vip_bottom_ad" with {"ishave":1,"infos":[a,b]} yields two
     * models.
     */
    private void parseAds(JSONObject json, ArrayMap<String, List<AdvertiseBaseModel>> map, String key) {
        if (json != null && !TextUtils.isEmpty(key)) {

            int ishave = json.optInt("ishave");
            if (ishave == 1) {
                boolean isHomepageIcon = false;
                boolean isLiveFeed = false;
                boolean isBannerClass = false;
                boolean isRestrictRead = false;
                boolean isI18nVipAd = false;
                String timesKey = "infos";
                if ("homepage_icon_ad".equals(key)) {
                    isHomepageIcon = true;
                    timesKey = itemsKey;
                }
                if ("live_feed_ad".equals(key)) {
                    isLiveFeed = true;
                    timesKey = itemsKey;
                }
                if ("banner_class".equals(key)) {
                    isBannerClass = true;
                    timesKey = itemsKey;
                }
                if ("restrict_read_icon_ad".equals(key)) {
                    isRestrictRead = true;
                    timesKey = itemsKey;
                }
                if ("i18n_vippage_ad".equals(key)) {
                    isI18nVipAd = true;
                    timesKey = itemsKey;
                }
                JSONArray items = json.optJSONArray(timesKey);
                if (items == null) {
                    return;
                }

                List<AdvertiseBaseModel> list = new ArrayList<>();
                for (int j = 0; j < items.length(); j++) {
                    // A non-object element gives null here and is still parsed and added.
                    JSONObject item = items.optJSONObject(j);
                    AdvertiseBaseModel model = new AdvertiseBaseModel();
                    model.parse(item, isHomepageIcon, isLiveFeed, isBannerClass, isRestrictRead, isI18nVipAd);
                    list.add(model);
                }
                map.put(key, list);
            }
        }
    }


}
