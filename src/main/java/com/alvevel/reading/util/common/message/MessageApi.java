/*
 * Wraps the message endpoints and the cached-ad source behind callback interfaces. fetchMessages
 * either converts cached ads of kind msg_ad into message models, or posts the location to the
 * message list endpoint and parses data.ent.infos. Each outcome ends in onLoaded or onFailed when
 * a callback is given. markRead posts a message id and a location and reports completion whatever
 * the response.
 */
package com.alvevel.reading.util.common.message;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.reading.message.model.BaseMessageModel;
import com.obvalia.network.HttpTask;

import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageApi {
    public interface MessageListCallback {
        void onLoaded(ArrayList<BaseMessageModel> models);

        /**
         * Called for a JSON build error, an unsuccessful response, a missing ent or infos, or no
         * cached msg_ad ads.
         */
        void onFailed();
    }

    public interface MarkReadCallback {
        void onDone();
    }

    static void fetchMessages(boolean forceAd, int location, final MessageListCallback callback) {
        // The new-ad switch or forceAd skips the server list and serves cached ads instead.
        if (AdManager.getInstance().isNewAdEnabled() || forceAd) {//新消息广告
            fetchAdMessages(callback);
            return;
        }

        JSONObject object = new JSONObject();
        try {
            // If the request body can't be built, the call ends with onFailed and nothing is sent.
            object.put("location", location);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        ApiClient.request("/ugc/daltenix/message/list", object, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // A missing ent object or infos array falls through to onFailed below.
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        JSONArray infos = ent.optJSONArray("infos");
                        if (infos != null) {
                            // An empty infos array still counts as loaded and yields an empty
                            // list.
                            ArrayList<BaseMessageModel> list = new ArrayList<>();
                            for (int i = 0; i < infos.length(); i++) {
                                JSONObject obj = infos.optJSONObject(i);
                                BaseMessageModel model = new BaseMessageModel();
                                model.parseJson(obj);
                                list.add(model);
                            }
                            if (callback != null) {
                                callback.onLoaded((ArrayList<BaseMessageModel>) list);
                            }
                            // The return keeps the success path from also reaching onFailed.
                            return;
                        }
                    }
                }

                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * A JSON error is only logged and the request is still sent. onDone fires when the request
     * finishes, whether or not it succeeded, and the callback may be null.
     */
    static void markRead(long msgId, int location, final MarkReadCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("msgid", msgId);
            object.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/ugc/daltenix/message/set", object,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                });
    }

    private static void fetchAdMessages(final MessageListCallback callback) {
        // Asks the ad cache only for the msg_ad kind and reads the same key back from the result
        // map.
        List<String> consts = new ArrayList<>();
        consts.add("msg_ad");
        AdManager.getInstance().readCachedAds(consts, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> adsMap) {
                List<AdvertiseBaseModel> adList = adsMap.get("msg_ad");
                // A missing or empty msg_ad list counts as a failure.
                if (adList != null && adList.size() > 0) {
                    ArrayList<BaseMessageModel> messageModels = new ArrayList<>();
                    for (int i = 0; i < adList.size(); i++) {
                        AdvertiseBaseModel base = adList.get(i);
                        // Null ad entries are skipped, so a list holding only nulls still gives
                        // onLoaded with an empty list.
                        if (base != null) {
                            BaseMessageModel messageModel = new BaseMessageModel();
                            // Each ad field is copied onto the matching message field, and the ad
                            // URL becomes the message icon.
                            messageModel.setId(base.getId());
                            messageModel.setIcon(base.getUrl());
                            messageModel.setText(base.getText());
                            messageModel.setRoute(base.getRoute());
                            messageModel.setReport(base.isReport());
                            messageModel.setButtonText(base.getButtontext());
                            messageModel.setTextColor(base.getTextcolor());
                            messageModel.setButtonColor(base.getButtoncolor());
                            messageModels.add(messageModel);
                        }
                    }
                    if (callback != null) {
                        callback.onLoaded(messageModels);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
