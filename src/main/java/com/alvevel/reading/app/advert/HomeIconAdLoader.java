/*
 * Loads the home page icon ads as BannerItem lists and hands them to an AdLoadListener.
 * fetchDalteNixAds picks the source. When the ad manager reports the new ad system, it delegates
 * to loadHomeIconAds, which reads the cached "homepage_icon_ad" slot and maps each ad model onto a
 * BannerItem. Otherwise it posts a request to the server and builds one BannerItem per JSON entry
 * under ent.items. Results arrive asynchronously through the listener, and a null listener is
 * tolerated on every path.
 */
package com.alvevel.reading.app.advert;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.advertise.model.AdvertiseResourceModel;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import ad.cache.AdManager;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIconAdLoader {

    /**
     * Callback shared by both sources; on the cache path, failures report an empty error string.
     */
    public interface AdLoadListener {
        void onSuccess(ArrayList<BannerItem> ads);

        void onFailure(String error);
    }

    /**
     * Returns the pending HttpTask for the server path, or null when the cache path is taken, so
     * callers must null-check before using it.
     */
    public static HttpTask fetchDalteNixAds(final AdLoadListener listener) {
        // With the new ad system enabled the icons come from the ad cache instead of the server
        if (AdManager.getInstance().isNewAdEnabled()) {
            loadHomeIconAds(listener);
            return null;
        }
        JSONObject post = new JSONObject();
        try {
            post.put("version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiClient.request("/ugc/daltenix/advert/get/v2",
                post, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            JSONObject ent = result.data.optJSONObject("ent");
                            // A successful response that lacks ent or items, or a null listener,
                            // ends here without calling either listener method.
                            if (ent != null && ent.has("items") && listener != null) {
                                try {
                                    JSONArray itemsArray = ent.getJSONArray("items");
                                    ArrayList<BannerItem> banners = new ArrayList<>();
                                    for (int i = 0; i < itemsArray.length(); i++) {
                                        JSONObject item = itemsArray.getJSONObject(i);
                                        BannerItem bannerItem = new BannerItem(item);
                                        banners.add(bannerItem);
                                    }
                                    listener.onSuccess(banners);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onFailure(e.toString());
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Reads only the homepage_icon_ad slot from the ad cache; an absent or empty list for that key
     * reports failure rather than an empty success.
     */
    public static void loadHomeIconAds(final AdLoadListener listener) {
        List<String> adCodes = new ArrayList<>();

        adCodes.add("homepage_icon_ad");

        AdManager.getInstance().readCachedAds(adCodes, new ad.cache.AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> adMap) {
                List<AdvertiseBaseModel> adBaseModels = adMap.get("homepage_icon_ad");
                if (null != adBaseModels && adBaseModels.size() > 0) {
                    ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>();

                    for (int i = 0; i < adBaseModels.size(); i++) {
                        AdvertiseBaseModel model = adBaseModels.get(i);
                        // Null models are skipped, so the delivered list can be shorter than the
                        // cached one.
                        if (model != null) {
                            BannerItem item = new BannerItem();
                            item.setRoute(model.jumpto);
                            item.setName(model.planName);
                            item.setItemId(model.planId);
                            List<AdvertiseResourceModel> mods = model.mAdResourceModelList;
                            // Only the first resource supplies the image URL; with no resources
                            // the image URL is left unset.
                            if (mods != null && mods.size() > 0) {
                                AdvertiseResourceModel m = mods.get(0);
                                if (m != null) {
                                    item.setImageUrl(m.url);
                                }
                            }
                            bannerItems.add(item);
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(bannerItems);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure("");
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                // Cache read errors carry no message, the same as the empty-slot case.
                if (listener != null) {
                    listener.onFailure("");
                }
            }
        });
    }
}
