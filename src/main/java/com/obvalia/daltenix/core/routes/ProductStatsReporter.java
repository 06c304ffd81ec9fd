/*
 * Reports product plays and reads to the server through ApiClient. Play reports are
 * fire-and-forget with a fixed version of 1 and an empty completion handler. Read reports are
 * gated by a requesting flag: once one is sent, later reportRead calls on the same instance are
 * ignored until a request fails, while a success leaves the flag set and notifies the optional
 * listener.
 */
package com.obvalia.daltenix.core.routes;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.Logger2;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductStatsReporter {

    /**
     * Set when a read report is sent and cleared only on a failed response, so after one success
     * this instance sends no more read reports.
     */
    private boolean requesting = false;

    public void reportPlay(int productType, long productId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productid", productId);
            jsonObject.put("producttype", productType);
            jsonObject.put("version", 1);

            // The response is ignored; a failed play report is neither retried nor logged.
            ApiClient.request("/ugc/daltenix/product/play", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask httpTask) {
                }
            });
        } catch (JSONException e) {
            // A failure while building the body is only logged, and no request is sent.
            Logger2.error("json exception: " + e.getMessage());
        }
    }

    public void reportRead(long productId, int readType, final ReadFinishListener listener) {
        if (!requesting) {
            requesting = true;

            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productid", productId);
                jsonObject.put("readType", readType);

                ApiClient.request("/ugc/daltenix/product/read/set", jsonObject, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask httpTask) {
                        if (httpTask.response.success) {
                            // The listener is optional; with null, a success only keeps the flag
                            // set.
                            if (listener != null) {
                                listener.onReadFinish();
                            }
                        } else {
                            // Clearing the flag lets the next reportRead try again; e.g. one
                            // failure followed by a second call sends a second request.
                            requesting = false;
                        }
                    }
                });
            } catch (JSONException e) {
                // If building the body fails, the flag stays set and no request is sent, so later
                // read reports on this instance are skipped.
                Logger2.error("json exception: " + e.getMessage());
            }
        }
    }

    public enum ProductEvent {
        ProductListenFinish
    }

    public interface ReadFinishListener {
        void onReadFinish();
    }

    public static class ProductInfo2 {
        public long productId;
    }
}
