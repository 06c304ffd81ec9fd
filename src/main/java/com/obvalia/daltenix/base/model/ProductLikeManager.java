/*
 * Sends like and unlike requests for a product through ApiClient. On success it updates the
 * product's liked flag and like count, then calls the callback and notifies each LikeListener in
 * its list. In the request body, action 0 means like and 1 means unlike. The single instance comes
 * from getInstance.
 */
package com.obvalia.daltenix.base.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

public class ProductLikeManager {
    public interface LikeCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * The like callback under the name some callers use.
     */
    public interface Callback extends LikeCallback {
    }

    public interface LikeListener{
        void onLikeChanged(long productId, boolean isLiked);
    }

    public static ProductLikeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds a body with "action" and "productid" and posts it to the like endpoint; the handler
     * below runs when the task finishes.
     */
    private void requestLike(Product product, int action, LikeCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("productid", product.getProductId());
        } catch (JSONException e) {

        }

        ApiClient.request("/ugc/daltenix/product/like", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult response = task.response;
                if (response.success) {
                    // Local state changes only when it matches the action: unlike (1) on a liked
                    // product lowers the count by one, and like (0) on an unliked one raises it. A
                    // repeat, such as like on an already liked product, leaves both unchanged,
                    // though onSuccess still runs.
                    if (product.isLiked() && action == 1) {
                        long likeCount = product.getLikeCount() - 1;
                        product.setLikeCount(likeCount);
                        product.setLiked(false);
                    } else if (!product.isLiked() && action == 0) {
                        long likeCount = product.getLikeCount() + 1;
                        product.setLikeCount(likeCount);
                        product.setLiked(true);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }

                    // Listeners receive the product's liked flag after the update, which is the
                    // current flag even when nothing changed.
                    notifyListeners(product.getProductId(), product.isLiked());
                } else {
                    // On failure the product stays as it was and listeners are not notified; only
                    // the callback receives the error message.
                    if (callback != null) {
                        callback.onFailure(response.getErrorMessage());
                    }
                }

            }
        });
    }


    private final ArrayList<LikeListener> listeners = new ArrayList<>();

    private void notifyListeners(long productId, boolean like){
        for(LikeListener listener: listeners){
            listener.onLikeChanged(productId, like);
        }
    }


    public void like(Product product, LikeCallback callback) {
        requestLike(product, 0, callback);
    }

    public void unlike(Product product, LikeCallback callback) {
        requestLike(product, 1, callback);
    }

    /**
     * Same as like.
     */
    public void likeProduct(Product product, LikeCallback callback) {
        like(product, callback);
    }

    /**
     * Same as unlike.
     */
    public void unlikeProduct(Product product, LikeCallback callback) {
        unlike(product, callback);
    }

    private ProductLikeManager() {}

    /**
     * The holder class creates the instance the first time getInstance runs, relying on the JVM's
     * class-initialisation guarantee.
     */
    private static class InstanceHolder {

        private static final ProductLikeManager INSTANCE = new ProductLikeManager();
    }
}
