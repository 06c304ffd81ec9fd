/*
 * Drives one product page list. A start method resets the per-product flags, builds a new
 * ProductPageList of kind 1, 2 or 3, makes this controller its listener and refreshes it. Load
 * callbacks pass through here to an outer listener, and the first-page image is fetched before
 * onFirstPageLoaded is forwarded. The request methods post JSON bodies to /ugc/daltenix endpoints.
 * Most of them post an EventMessage on the greenrobot EventBus, and many report the outcome to a
 * caller's callback. Every instance method that reads reader needs a start method to have run
 * first.
 */
package com.obvalia.daltenix.base.action;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.daltenix.learn.ui.common.dictionary.ShareInfo;
import com.obvalia.daltenix.score.dialog.PopupAdController;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.route.model.ModelFactory;
import app.player.model.Playable;
import app.net.ApiClient;
import analytics.report.JsonMap;
import app.image.ImageService.ImageLoadCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductController implements ProductPageList.ProductPageListener {
    /**
     * Null until startListening, startReading or startRecording runs; each of those calls replaces
     * it with a fresh list.
     */
    private ProductPageList reader;
    private Context context;
    /**
     * Set by reportListenFinish and cleared only by the start methods; isListened reads it.
     */
    private boolean listened = false;
    /**
     * Guards reportListenFinish against a second report. It is cleared when the request fails so a
     * retry can go out, and setListenStarted can also change it.
     */
    private boolean listenStarted = false;
    /**
     * True after a successful publish and false after a failed one; the start methods also reset
     * it to false.
     */
    private boolean published = false;
    /**
     * Receives the forwarded load callbacks; while it is null they are dropped.
     */
    private ProductPageList.ProductPageListener listener;
    /**
     * imageReady and resumed are two halves of one condition. The outer listener gets onAllPagesLoaded
     * only once the first-page image has loaded and onAllPagesLoaded has arrived, whichever of the two
     * happens second.
     */
    private boolean imageReady = false;
    private boolean resumed = false;

    public ProductController(Context context) {
        // Only the application context is kept. onFirstPageLoaded uses it to look up the network
        // error string.
        this.context = context.getApplicationContext();
    }

    /**
     * Static, so it needs no reader. A null product is logged and nothing is sent. On success a
     * ProductShare event carries the book id as productName, along with the product id.
     */
    public static void reportShareStart(final Product product, int shareType) {
        if (product == null) {
            Logger2.warn("cannot report share start for no product");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        final long productId = product.getProductId();
        try {
            jsonObject.put("productid", productId);
            jsonObject.put("sharetype", shareType);
            ApiClient.request("/ugc/daltenix/product/share", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.response.success) {
                        EventMessage event = new EventMessage(ProductEventType.ProductShare);
                        ProductEvent productEvent = new ProductEvent();
                        productEvent.productName = product.getBookId();
                        productEvent.productId = product.getProductId();
                        event.setData(productEvent);
                        de.greenrobot.event.EventBus.getDefault().post(event);
                    }
                }
            });
        } catch (JSONException e) {
            Logger2.error("json exception: " + e.getMessage());
        }
    }

    /**
     * On success the callback runs before ProductDeleteFinish is posted. On failure only the
     * callback hears of it, with the server's error message.
     */
    public static void deleteProduct(Product product, DeleteCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productid", product.getProductId());
            ApiClient.request("/ugc/daltenix/product/delete", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult result = task.response;
                    if (result.success) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(ProductEventType.ProductDeleteFinish));
                    } else {
                        if (callback != null) {
                            callback.onError(result.getErrorMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * productId, timestamp and recommendlocation go straight into the body. A nonzero flag sends
     * reason "publish_perusal" and zero sends an empty reason; for example, flag=3 gives
     * "publish_perusal".
     */
    public void publishProduct(long productId, final long scene, final long flag, long timestamp, long recommendlocation, final PublishCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", scene);
            jsonObject.put("productid", productId);
            jsonObject.put("reason", flag != 0 ? "publish_perusal" : "");
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("recommendlocation", recommendlocation);
            ApiClient.request("/ugc/daltenix/product/publish", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult result = task.response;
                    if (result.success) {
                        EventMessage event = new EventMessage(ProductEventType.ProductPublishFinish);
                        // The event uses the reader's current product, not the productId argument,
                        // so the reader must still hold a product when the response arrives.
                        final Product product = reader.getProductInfo();
                        final ProductEvent productEvent = new ProductEvent();
                        productEvent.productName = product.getBookId();
                        productEvent.productId = product.getProductId();
                        event.setData(productEvent);
                        de.greenrobot.event.EventBus.getDefault().post(event);
                        published = true;
                        // playable falls back to a fresh model from the factory when the response
                        // has no ext.learninfo object.
                        ModelFactory<Playable> factory = new ModelFactory<>("/profile/study_info");
                        Playable playable = factory.create();
                        JSONObject ext = task.response.data.optJSONObject("ext");
                        if (ext != null) {
                            JSONObject learnInfo = ext.optJSONObject("learninfo");
                            if (learnInfo != null) {
                                playable = factory.parse(learnInfo);
                            }
                        }
                        // Only score and rank are copied from ent.info onto the reader's product.
                        // readTip stays empty when ent is missing, and the callback gets it either
                        // way.
                        JSONObject textObject = task.response.data.optJSONObject("ent");
                        String readTip = "";
                        if (textObject != null) {
                            JSONObject productObject = textObject.optJSONObject("info");
                            Product tempProduct = new Product();
                            tempProduct.parseJson(productObject);
                            product.setScore(tempProduct.getScore());
                            product.setRank(tempProduct.getRank());
                            readTip = textObject.optString("readtips");
                        }
                        if (callback != null) {
                            callback.onPublished(playable, readTip);
                        }
                    } else {
                        if (callback != null) {
                            callback.onPublishError(result.getErrorMessage());
                        }
                        published = false;
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Only the first call goes through until listenStarted is cleared again, by a failed response,
     * setListenStarted(false) or a start method. listened stays true even if the request later
     * fails.
     */
    public void reportListenFinish(final ListenCallback callback, int recommendLocation, int readType, final long flag) {
        if (listenStarted) {
            return;
        }
        listenStarted = true;
        listened = true;
        final Product product = reader.getProductInfo();
        if (product == null) {
            Logger2.warn("cannot report listen finish for no product");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        product.getProductId();
        try {
            jsonObject.put("productid", product.getProductId());
            jsonObject.put("recommendlocation", recommendLocation);
            jsonObject.put("readType", readType);
            jsonObject.put("scene", flag);
            ApiClient.request("/ugc/daltenix/product/read/set", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    // No EventBus event is posted here. The ProductEvent goes only to the
                    // callback, with its flag field left false.
                    if (task.response.success) {
                        final Product product = reader.getProductInfo();
                        final ProductEvent productEvent = new ProductEvent();
                        productEvent.productName = product.getBookId();
                        productEvent.productId = product.getProductId();

                        ModelFactory<Playable> factory = new ModelFactory<>("/profile/study_info");
                        Playable playable = factory.create();
                        JSONObject ext = task.response.data.optJSONObject("ext");
                        if (ext != null) {
                            JSONObject learnInfo = ext.optJSONObject("learninfo");
                            if (learnInfo != null) {
                                playable = factory.parse(learnInfo);
                            }
                        }

                        if (callback != null) {
                            callback.onListenReported(productEvent, playable);
                        }
                    } else {
                        // allow the report to be sent again
                        listenStarted = false;
                    }
                }
            });
        } catch (JSONException e) {
            Logger2.error("json exception: " + e.getMessage());
        }
    }

    /**
     * Unlike reportListenFinish, this method has no duplicate guard, so each call sends a play
     * report; version is always 1.
     */
    public void reportListenStart(int productType) {
        Product product = reader.getProductInfo();
        if (product == null) {
            Logger2.warn("cannot report listen start for no product");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        final long productId = product.getProductId();
        try {
            jsonObject.put("productid", productId);
            jsonObject.put("producttype", productType);
            jsonObject.put("version", 1);
            ApiClient.request("/ugc/daltenix/product/play", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.response.success) {
                        EventMessage event = new EventMessage(ProductEventType.ProductPlay);
                        final Product product = reader.getProductInfo();
                        final ProductEvent productEvent = new ProductEvent();
                        productEvent.productName = product.getBookId();
                        productEvent.productId = product.getProductId();
                        event.setData(productEvent);
                        de.greenrobot.event.EventBus.getDefault().post(event);
                    }
                }
            });
        } catch (JSONException e) {
            Logger2.error("json exception: " + e.getMessage());
        }
    }

    /**
     * Lets the caller set or clear the guard that reportListenFinish checks.
     */
    public void setListenStarted(boolean listenStarted) {
        this.listenStarted = listenStarted;
    }

    public void setListener(ProductPageList.ProductPageListener listener) {
        this.listener = listener;
    }

    /**
     * On success the ability is stored in the reader, so getAbilityScore and getPageIndex return
     * it afterwards.
     */
    public void setAbilityScore(final int ability, final ScoreCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The product id comes from the reader, so the reader must hold a product when this is
            // called.
            jsonObject.put("productid", reader.getProductInfo().getProductId());
            jsonObject.put("ability", ability);
            ApiClient.request("/ugc/daltenix/product/ability/score/set", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpClient.HttpResult result = task.response;
                    if (result.success) {
                        reader.setAbility(ability);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(result.getErrorMessage());
                        }
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    public void resetProgress() {
        reader.setReadPageCount(-1);
    }

    /**
     * resumed is recorded even while the image is still loading, so the image callback can forward
     * onAllPagesLoaded later.
     */
    @Override
    public void onAllPagesLoaded() {
        resumed = true;
        if (imageReady && listener != null) {
            listener.onAllPagesLoaded();
        }
    }

    @Override
    public void onLoadError(String message) {
        if (listener != null) {
            listener.onLoadError(message);
        }
    }

    @Override
    public void onFirstPageLoaded() {
        // Page 0 must exist. An empty list is reported as a load error, and no image is requested.
        PageItem item = reader.itemAt(0);
        if (item == null) {
            onLoadError("empty pages !");
            return;
        }
        // onFirstPageLoaded reaches the listener only after the original picture of page 0 has
        // loaded. A failed load becomes onLoadError with the network error string instead.
        AppHolder.getInstance().getImageLoader().loadImage(item.getPictureOrigin(), new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String path) {
                if (success) {
                    if (listener != null) {
                        listener.onFirstPageLoaded();
                    }
                    // This order guarantees that onFirstPageLoaded always reaches the listener
                    // before the deferred onAllPagesLoaded.
                    imageReady = true;
                    if (resumed && listener != null) {
                        listener.onAllPagesLoaded();
                    }
                } else {
                    onLoadError(context.getString(StringResources.read_network_error));
                }
            }
        });
    }

    /**
     * bookId and productId are used only for the event; the request body carries productid alone.
     */
    public void checkCompleteAndRecord(final long bookId, final long productId, final CompleteCallback callback) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("productid", productId);
        ApiClient.request("/ugc/daltenix/product/complete/check", jsonMap.toJson(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // ProductRecordFinish is posted as soon as any response arrives, before success is
                // checked.
                EventMessage event = new EventMessage(ProductEventType.ProductRecordFinish);
                final ProductEvent productEvent = new ProductEvent();
                productEvent.productName = bookId;
                productEvent.productId = productId;
                event.setData(productEvent);
                de.greenrobot.event.EventBus.getDefault().post(event);

                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    // With no callback nothing is parsed, so the reader's product keeps its old
                    // score, rank and title.
                    if (callback != null) {
                        JSONObject ext = result.data.optJSONObject("ext");
                        JSONObject text = task.response.data.optJSONObject("ent");
                        JSONObject productJson = null;
                        Product product = reader.getProductInfo();
                        // Score and rank from ent.info are copied only when both ent.info and the
                        // reader's product exist.
                        if (text != null) {
                            productJson = text.optJSONObject("info");
                            Product dummy = new Product();
                            if (productJson != null) {
                                dummy.parseJson(productJson);
                                if (product != null) {
                                    product.setScore(dummy.getScore());
                                    product.setRank(dummy.getRank());
                                }
                            }
                        }
                        // onComplete fires only when ext is present. A successful response without
                        // ext calls neither callback method.
                        if (ext != null) {
                            JSONObject learnInfo = ext.optJSONObject("learninfo");
                            ModelFactory<Playable> factory = new ModelFactory<>("/profile/study_info");
                            Playable playable = factory.parse(learnInfo);
                            // The reader's product takes ext.text as its new title.
                            String title = ext.optString("text");
                            if (product != null) {
                                product.setTitle(title);
                            }

                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.parseShareInfo(ext);

                            // Both values are 0 when ent is absent, and optInt/optLong also give 0
                            // when undopagenum or undopageid is missing.
                            int breakThroughPage = text != null ? text.optInt("undopagenum") : 0;
                            long breakThroughDuration = text != null ? text.optLong("undopageid") : 0L;
                            shareInfo.setPageNum(breakThroughPage);
                            shareInfo.setDuration(breakThroughDuration);
                            callback.onComplete(playable, shareInfo);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result.getErrorMessage());
                    }
                }
            }
        });
    }

    public String getTitle() {
        return reader.getEndText();
    }

    public boolean isListened() {
        return listened;
    }

    public Product getProduct() {
        return reader.getProductInfo();
    }

    public boolean isPublished() {
        return published;
    }

    public String getText() {
        return reader.getRoute();
    }

    /**
     * Returns the reader's ability value, the same value as getAbilityScore.
     */
    public int getPageIndex() {
        return reader.getAbility();
    }

    /**
     * The ability score the user gave; 0 while none is set (setAbilityScore sets it).
     */
    public int getAbilityScore() {
        return reader.getAbility();
    }

    /**
     * The popup shown for a page score; the same as getDisplayType.
     */
    public PopupAdController getScorePopup() {
        return reader.getAdPlan();
    }

    public PopupAdController getDisplayType() {
        return reader.getAdPlan();
    }

    /**
     * Returns the reader's real item count; getPageCount uses itemCount instead.
     */
    public int getCurrentIndex() {
        return reader.getRealItemCount();
    }

    public boolean isReady() {
        return reader.isVip();
    }

    public boolean isFinished() {
        return reader.isUsingReadPageCount();
    }

    /**
     * Kind 1 with book type 0. All five flags are reset so the previous product's state does not
     * carry over, and refresh starts the load that calls back into this controller.
     */
    public void startListening(long productId, int recommendLocation) {
        imageReady = resumed = false;
        listened = listenStarted = published = false;
        reader = new ProductPageList(1, productId, 0, recommendLocation);
        reader.setListener(this);
        reader.refresh();
    }

    /**
     * Kind 2; this is the only start method that passes a book type through.
     */
    public void startReading(long bookId, int bookType, int recommendLocation) {
        imageReady = resumed = false;
        listened = listenStarted = published = false;
        reader = new ProductPageList(2, bookId, bookType, recommendLocation);
        reader.setListener(this);
        reader.refresh();
    }

    /**
     * Kind 3 with book type 0; otherwise it resets and loads exactly like the other start methods.
     */
    public void startRecording(long bookId, int recommendLocation) {
        imageReady = resumed = false;
        listened = listenStarted = published = false;
        reader = new ProductPageList(3, bookId, 0, recommendLocation);
        reader.setListener(this);
        reader.refresh();
    }

    public PageItem getPage(int index) {
        return reader.itemAt(index);
    }

    /**
     * True when every page that needs a recording (RecordState.NeedRecord) has one.
     */
    public boolean isAllPagesRecorded() {
        // Null pages and pages that need no record are skipped, and an empty list counts as fully
        // recorded. For example, with three pages where only page 2 needs a record and has none,
        // the loop returns false at index 2.
        for (int index = 0; index < getPageCount(); index++) {
            PageItem item = getPage(index);
            if (item != null && item.needsRecord() && !item.hasRecord()) {
                return false;
            }
        }
        return true;
    }

    public int getPageCount() {
        return reader.itemCount();
    }

    @NotNull
    public ProductPageList getLearnView() {
        return reader;
    }

    public enum ProductEventType {
        TaskSubmitSuccess,
        ProductPublishFinish,
        ProductPlay,
        ProductListenFinish,
        ProductShare,
        GetStudyInfoSuccess,
        ProductDeleteFinish,
        ProductRecordFinish,
        DaltenixUnlock,
        DaltenixAdPlayed,
        EnterBreakThrough
    }

    public interface ScoreCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public interface ListenCallback {
        void onListenReported(ProductEvent event, Playable playable);
    }

    public interface PublishCallback {
        void onPublished(Playable playable, String readTips);

        void onPublishError(String message);
    }

    public interface CompleteCallback {
        void onComplete(Playable playable, ShareInfo shareInfo);

        void onError(String error);
    }

    public interface DeleteCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * productName carries a book id, not a name: every sender here fills it from getBookId or from
     * the bookId argument.
     */
    public static class ProductEvent {
        public long productName;
        public long productId;
        public boolean flag;
    }
}
