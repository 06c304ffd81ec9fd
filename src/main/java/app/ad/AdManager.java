/*
 * Holds one process-wide set of device and user identifiers, read once when the singleton is
 * built, and uses them to request ads and to fire tracking URLs. The constructor reads screen
 * size, density dpi, MAC, Android id, model, device id, IMEI, brand and user agent key through
 * helper classes. The user id and OAID only arrive later, through their setters. requestAd and
 * requestAds post a form request and hand the parsed list or map to a callback on both success and
 * failure. trackImpression and trackClick wrap an AdItem in an AdResult and send each of its
 * tracker URLs after filling the URL placeholders from the stored identifiers.
 */
package app.ad;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.ArrayMap;

import cn.cydevex.ad.model.AdItem;
import cn.cydevex.ad.model.AdItemList;
import cn.cydevex.ad.model.AdRequest;
import cn.cydevex.ad.model.AdResult;

import app.util.DeviceUtils;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.SyncRequestTask;
import com.obvalia.network.Util;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.media.PermissionHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private volatile static AdManager instance = null;
    private String userId;
    private String oaid;
    private float density = 1.f;
    private float scaledDensity = 1.f;
    private TelephonyManager telephonyManager;
    private int deviceType;
    private int screenHeight;
    private int screenWidth;
    private String macAddress;
    private String operatorName;
    private String gid;
    private String userAgent;
    private String deviceModelName;
    private String deviceId;
    private String imei;
    private String brand;
    private String userAgentKey;

    private AdManager() {
        final Context context = AppContext.getContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        deviceType = app.util.DeviceUtils.getDensityDpi(context);
        screenHeight = DeviceUtils.getLongSide(context);
        screenWidth = DeviceUtils.getShortSide(context);
        macAddress = app.util.DeviceUtils.getWifiMac(context);
        // The subscriber id is read only with the phone-state permission. Otherwise the operator
        // field falls back to the app channel string, so getOperatorName and getCarrier then
        // return that channel instead of a carrier name.
        if (PermissionHelper.getInstance().hasPhoneStatePermission(context)) {
            operatorName = resolveOperatorName();
        } else {
            operatorName = app.util.DeviceUtils.getAppChannel(context);
        }
        gid = app.util.DeviceUtils.getAndroidId(context);
        // The JVM property for the default HTTP agent may be null; getUserAgent turns that into an
        // empty string.
        userAgent = System.getProperty("http.agent");
        deviceModelName = app.util.DeviceUtils.getModel();
        deviceId = app.util.DeviceUtils.getDeviceId(context);

        imei = app.util.DeviceUtils.getImei(context);

        brand = android.os.Build.BRAND;
        userAgentKey = DisplayUtils.getUserAgentKey(context);

    }

    /**
     * Builds the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each constructing one. The first call needs AppContext to already
     * hold a context.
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
     * Maps the subscriber id prefix to one of three carrier names. A read that throws, a null or
     * empty id, or an unmatched prefix all yield "unknown". For example, an id starting 46002
     * gives the same name as one starting 46000.
     */
    private String resolveOperatorName() {
        String imsi = "";
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            // do nothing
        }
        if (imsi != null && !"".equals(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                return "中国移动";
            } else if (imsi.startsWith("46001")) {
                return "中国联通";
            } else if (imsi.startsWith("46003")) {
                return "中国电信";
            }
        }

        return "unknown";
    }

    /**
     * Fills the placeholders in each tracker URL and fires it as its own SyncRequestTask; a null
     * list sends nothing. The timestamp is read once per URL, so ___TIMESTAMP___ and
     * ___CLICK_UP_TS___ in the same URL get the same value. For example, both become 1234 when the
     * clock reads 1234.
     */
    private void sendTrackers(List<String> trackers, AdResult adResult) {
        if (trackers == null) {
            return;
        }

        for (String url : trackers) {

            String timeStamp = String.valueOf(System.currentTimeMillis());
            url = url.replace("___TIMESTAMP___", timeStamp);
            url = url.replace("__IP__", Util.getIPAddress(AppContext.getContext()));
            url = url.replace("___CLICK_UP_TS___", timeStamp);
            // The four coordinate placeholders take the AdResult's index, limit, offset and total,
            // in that order.
            url = url.replace("___DOWN_X___", String.valueOf(adResult.getIndex()));
            url = url.replace("___DOWN_Y___", String.valueOf(adResult.getLimit()));
            url = url.replace("___UP_X___", String.valueOf(adResult.getOffset()));
            url = url.replace("___UP_Y___", String.valueOf(adResult.getTotal()));
            // These getters go through nonNull, so an unset IMEI, Android id, OAID, MAC or user
            // agent blanks its placeholder rather than passing null to replace.
            url = url.replace("__IMEI__", getImei());
            url = url.replace("__IDFA__", "");
            url = url.replace("__ANDROID_ID__", getGid());
            url = url.replace("__OAID__", getOaid());
            //mac
            url = url.replace("__MAC__", getMacAddress());
            //UA
            url = url.replace("__USER_AGENT__", getUserAgent());

            SyncRequestTask task = new SyncRequestTask(url, false, HttpClient.getInstance(AppContext.getContext()), false, null);
            task.execute();

        }
    }

    /**
     * Lets callers that only hold an AdItem track it, by wrapping it in a fresh AdResult before
     * the shared tracking path.
     */
    public void trackImpression(AdItem ad) {
        AdResult.Builder b = new AdResult.Builder();
        b.setAd(ad);
        trackImpressionData(b.build());
    }

    public void trackImpressionData(AdResult adResult) {
        AdItem ad = adResult.getAd();
        // A result without an ad sends nothing.
        if (ad != null) {
            sendTrackers(ad.getImpression_trackers(), adResult);

        }
    }


    public interface AdCallback {
        public void onAdLoaded(AdItemList adItemList);
    }

    public interface AdListCallback {
        public void onAdsLoaded(Map<Long, AdItemList> adItemLists);
    }

    /**
     * Posts one request's JSON to the v2 list endpoint. On success the response data is parsed
     * into an AdItemList; on failure the callback gets an empty list, so callers see the same
     * shape either way. With a null callback the response is ignored.
     */
    public void requestAd(AdRequest adRequest, final AdCallback callback) {

        final HttpClient httpClient = HttpClient.getInstance(AppContext.getContext());
        HttpTask request = new FormRequest(
                "/adfish/adengineapi/ad/list/v2",
                httpClient, adRequest.toJson(),
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask thisTask) {
                        HttpClient.HttpResult httpResult = thisTask.response;
                        if (httpResult.success) {
                            if (callback != null) {
                                AdItemList adItemList = AdItemList.fromJsonObject(httpResult.data);
                                callback.onAdLoaded(adItemList);
                            }
                        } else {
                            if (callback != null) {
                                callback.onAdLoaded(new AdItemList());
                            }
                        }
                    }
                });
        try {
            // Exceptions from execute are only printed. The callback is reached solely through the
            // finish listener.
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Batches all requests into one v3 call and delivers a map from each numeric key to its
     * AdItemList.
     */
    public void requestAds(AdRequest[] adRequest, final AdListCallback callback) {

        final HttpClient httpClient = HttpClient.getInstance(AppContext.getContext());
        HttpTask request = new FormRequest(
                "/adfish/adengineapi/ad/list/v3",
                httpClient,
                AdRequest.buildBatch(adRequest),
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask thisTask) {
                        if (thisTask.response.success) {
                            if (callback != null) {
                                Map<Long, AdItemList> result = new ArrayMap<>();

                                JSONObject jsonAdItemList = thisTask.response.data.optJSONObject("ent");
                                // A missing "ent" object yields an empty key iterator, so the
                                // callback receives an empty map.
                                Iterator<String> keys = jsonAdItemList != null ? jsonAdItemList.keys() : new JSONObject().keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    JSONArray jsonArray = jsonAdItemList.optJSONArray(key);
                                    // Keys whose value is not an array are skipped. For example,
                                    // {"12":[...],"13":{}} produces a map holding only key 12.
                                    if (jsonArray != null) {
                                        result.put(Long.parseLong(key), AdItemList.fromJsonArray(jsonArray));
                                    }
                                }

                                callback.onAdsLoaded(result);
                            }
                        } else {
                            if (callback != null) {
                                // Failure delivers an empty HashMap, while success builds an
                                // ArrayMap, so callers should rely only on the Map interface.
                                callback.onAdsLoaded(new HashMap<Long, AdItemList>());
                            }
                        }
                    }
                });
        try {
            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This getter and the other String getters that wrap nonNull never return null.
     * getUserAgentKey differs: it returns the stored value as is.
     */
    public String getGid() {
        return nonNull(gid);
    }

    public String getOperatorName() {
        return nonNull(operatorName);
    }

    public String getUserId() {
        return nonNull(userId);
    }

    public String getDeviceModelName() {
        return nonNull(deviceModelName);
    }

    public String getDeviceId() {
        return nonNull(deviceId);
    }

    public String getBrand() {
        return nonNull(brand);
    }

    /**
     * Returns the density dpi read in the constructor, the same value that getDpi returns.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public String getImei() {
        return nonNull(imei);
    }

    public String getUserAgentKey() {
        return userAgentKey;
    }

    public float getDensity() {
        return density;
    }

    public float getScaledDensity() {
        return scaledDensity;
    }

    public String getMacAddress() {
        return nonNull(macAddress);
    }

    public String getOaid() {
        return nonNull(oaid);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getUserAgent() {
        return nonNull(userAgent);
    }

    /**
     * The carrier; the same as getOperatorName (the app channel when the phone state may not be
     * read).
     */
    public String getCarrier() {
        return getOperatorName();
    }

    /**
     * The current network type as com.obvalia.network.Util names it.
     */
    public String getConnectionType() {
        return nonNull(com.obvalia.network.Util.getCurrentNetType(AppContext.getContext()));
    }

    public String getDeviceVendor() {
        return getBrand();
    }

    public String getDeviceModel() {
        return getDeviceModelName();
    }

    public String getAndroidId() {
        return getGid();
    }

    public String getMac() {
        return getMacAddress();
    }

    /**
     * The subscriber id, read only with the phone-state permission; empty otherwise or when the
     * system refuses it.
     */
    public String getImsi() {
        // The permission is checked on every call, unlike the operator name, which is fixed at
        // construction.
        if (!PermissionHelper.getInstance().hasPhoneStatePermission(AppContext.getContext())) {
            return "";
        }
        try {
            return nonNull(telephonyManager.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The screen density in dpi, read at construction (kept in deviceType).
     */
    public int getDpi() {
        return deviceType;
    }

    /**
     * The app does not read the device location, so no latitude is sent (0).
     */
    public double getLatitude() {
        return 0;
    }

    /**
     * The app does not read the device location, so no longitude is sent (0).
     */
    public double getLongitude() {
        return 0;
    }

    /**
     * The constructor does not set this; until it is called, getUserId returns an empty string.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Until this is called, the __OAID__ tracker placeholder is filled with an empty string.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    /**
     * Uses the same wrapping as trackImpression, but sends the ad's click trackers.
     */
    public void trackClick(AdItem ad) {
        AdResult.Builder b = new AdResult.Builder();
        b.setAd(ad);
        trackClickData(b.build());
    }

    public void trackClickData(AdResult adResult) {
        AdItem ad = adResult.getAd();
        if (ad != null) {
            sendTrackers(ad.getClick_trackers(), adResult);
        }
    }

    /**
     * Shared null-to-empty conversion that keeps the getters and the placeholder replacements free
     * of null.
     */
    private String nonNull(String param) {
        return param == null ? "" : param;
    }
}
