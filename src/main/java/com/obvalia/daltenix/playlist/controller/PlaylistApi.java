/*
 * Static calls that send JSON requests to the playlist and collection endpoints through ApiClient
 * and report back asynchronously. On success each call posts CollectEvent.kCollectChange on the
 * EventBus and calls the optional callback's onSuccess. A failed response posts no event and
 * passes the response's error message to onFail. In setCollect, setPlayInfo and setProduct, a
 * JSONException while building the body drops the request silently, with no callback.
 */
package com.obvalia.daltenix.playlist.controller;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.utils.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class PlaylistApi {


    /**
     * 添加到播放列表
     */
    public static void setCollect(long audioId, final long albumId, int audioType, final boolean doCollect, final CollectCallback cb) {
        // The state field is 0 to collect and 10 to uncollect. albumid is left out when it equals
        // the Album singleton's id: with singleton id 7, a call for album 7 sends only audioid,
        // audiotype and state. The event is posted before the callback runs.
        JSONObject json = new JSONObject();

        try {
            json.put("audioid", audioId);
            json.put("audiotype", audioType);
            if(albumId != Album.getInstance().getAlbumId()) {
                json.put("albumid", albumId);
            }

            json.put("state", doCollect?0:10);
            ApiClient.request("/ugc/daltenix/audioinfo/collect/set", json, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult res = task.response;
                    if(res.success) {
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(PlaylistApi.CollectEvent.kCollectChange));
                        if(cb != null) {
                            cb.onSuccess(doCollect);
                        }
                    } else if(cb != null) {
                        cb.onFail(res.getErrorMessage());
                    }

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 收藏到播放列表
     *
     * @param productId 音频id
     * @param productType 音频类型
     * @param doCollect 是否收藏
     * @param cb 结果回调
     */
    public static void setPlayInfo(long productId, int productType, final boolean doCollect, final PlaylistApi.CollectCallback cb) {
        // doCollect picks the endpoint: true adds the product to the play list, false deletes it
        // by product id. The body is the same productid and producttype pair either way.
        JSONObject json = new JSONObject();

        try {
            json.put("productid", productId);
            json.put("producttype", productType);
            ApiClient.request(doCollect ? "/ugc/daltenix/playlist/playinfo/add":"/ugc/daltenix/playlist/playinfo/productid/delete", json, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult res = task.response;
                    if(res.success) {
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(CollectEvent.kCollectChange));
                        if(cb != null) {
                            cb.onSuccess(doCollect);
                        }
                    } else if(cb != null) {
                        cb.onFail(res.getErrorMessage());
                    }

                }
            });
        } catch (JSONException e) {
        }

    }

    /**
     * Same request as setPlayInfo, but sent through ApiClient.requestWithTag with the given tag.
     * On success the product's collected flag is updated first, and the posted event carries the
     * product as its payload.
     */
    public static void setProduct(Object tag, final Product product, final boolean collect, final CollectCallback back) {
        JSONObject json = new JSONObject();

        try {
            json.put("productid", product.getProductId());
            json.put("producttype", product.getProductType());
            ApiClient.requestWithTag(tag, collect ? "/ugc/daltenix/playlist/playinfo/add":"/ugc/daltenix/playlist/playinfo/productid/delete", json, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult res = task.response;
                    if(res.success) {
                        product.setCollected(collect);
                        EventMessage msg = new EventMessage(CollectEvent.kCollectChange);
                        msg.setPayload(product);
                        de.greenrobot.event.EventBus.getDefault().post(msg);
                        if(back != null) {
                            back.onSuccess(collect);
                        }
                    } else if(back != null) {
                        back.onFail(res.getErrorMessage());
                    }

                }
            });
        } catch (JSONException e) {
        }

    }

    /**
     * 清空播放列表
     */
    public static void clearPlaylist(final PlaylistCallback cb) {
        // Sends an empty body. Here, as in deletePlayInfo, onSuccess runs before the event is
        // posted.
        ApiClient.request("/ugc/daltenix/playlist/playinfo/clear", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult res = task.response;
                if(res.success) {
                    if(cb != null) {
                        cb.onSuccess();
                    }

                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(CollectEvent.kCollectChange));
                } else if(cb != null) {
                    cb.onFail(res.getErrorMessage());
                }

            }
        });
    }


    /**
     * 从播放列表删除一项
     */
    public static void deletePlayInfo(final long playId, final PlaylistCallback cb) {
        JSONObject json = new JSONObject();

        try {
            // A failure here is swallowed and the request is still sent, possibly without playid.
            json.put("playid", playId);
        } catch (Exception e) {
        }

        ApiClient.request("/ugc/daltenix/playlist/playinfo/delete", json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult res = task.response;
                if(res.success) {
                    if(cb != null) {
                        cb.onSuccess();
                    }

                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(CollectEvent.kCollectChange));
                } else if(cb != null) {
                    cb.onFail(res.getErrorMessage());
                }

            }
        });
    }

    /**
     * The only event value posted by the methods here, on every success.
     */
    public enum CollectEvent {
        kCollectChange;
    }

    /**
     * Result callback for clearPlaylist and deletePlayInfo; the methods accept a null callback.
     */
    public interface PlaylistCallback {
        void onSuccess();

        void onFail(String error);
    }


    /**
     * Result callback for the collect calls; onSuccess receives the requested flag, not a value
     * read from the response.
     */
    public interface CollectCallback {
        void onSuccess(boolean collect);

        void onFail(String error);
    }

}
