/*
 * Two static entry points unlock an explanation product and report only through the caller's
 * LockCallback. shareUnlock works in two stages: the share sheet's result comes first, and only a
 * successful share goes on to the server report through DalteNixApi.shareBook, whose Boolean
 * decides the outcome. signInUnlock sends one request to the unlock endpoint with the book id,
 * product id and sign-in lock type. Neither method keeps state between calls.
 */
package com.alvevel.reading.explain.model;

import android.app.Activity;

import app.net.ApiClient;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareConfig;
import com.alvevel.business.share.ShareManager;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookLock.LockCallback;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.api.DalteNixApi;
import com.obvalia.daltenix.base.model.LockType;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unlocks a locked explanation. A share lock opens once the explanation has been shared and the
 * share reported (share type 2, the share lock); a sign-in lock opens by the day's sign-in.
 * The outcome comes back through the LockCallback.
 */
public class ExplainLockHelper {

    private ExplainLockHelper() {
    }

    /** Opens the share sheet for the product; a successful share is reported, which unlocks it. */
    public static void shareUnlock(final Activity activity, final Product product, final LockCallback callback) {
        // A null product, or one without a book, returns at once and the callback hears nothing;
        // the book's title is needed for the share.
        if (product == null || product.getBook() == null) {
            return;
        }
        ShareManager shareManager = new ShareManager(activity);
        String sheetTitle = activity.getString(StringResources.share_circle_tip);
        String content = activity.getString(StringResources.share_content_picture_book);
        String title = product.getBook().getTitle();
        DalteNixShare.shareReadingProduct(shareManager, sheetTitle, product, false, false, title, content,
                new WebBridge.ShareCallback() {
                    @Override
                    public void onShareStart(ShareConfig.ShareChannel channel) {
                    }

                    @Override
                    public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                        if (!success) {
                            // A cancelled or failed share ends here, so no report is sent and the
                            // lock stays.
                            callback.onUnlockFailed(activity.getString(R.string.explain_share_unlock_failed));
                            return;
                        }
                        // The share is reported with the product's book id and product id. Only
                        // this report's answer decides the unlock, so a share that succeeds but is
                        // not recorded still fails with the same share-failure text.
                        DalteNixApi.INSTANCE.shareBook(product.getBookId(), product.getProductId(), new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean reported) {
                                if (reported) {
                                    callback.onUnlockSuccess();
                                } else {
                                    callback.onUnlockFailed(activity.getString(R.string.explain_share_unlock_failed));
                                }
                                // Function1 must return a value, and Unit.INSTANCE is the Kotlin
                                // unit value for a function with no result.
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }, null, ShareConfig.ShareChannel.kAll, 0);
    }

    /** Asks the server to open the explanation with today's sign-in. */
    public static void signInUnlock(final Activity activity, Product product, final LockCallback callback) {
        // A null product returns without any callback, the same as in shareUnlock.
        if (product == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("bookid", product.getBookId());
            body.put("productid", product.getProductId());
            body.put("locktype", LockType.signInLock.getValue());
        } catch (JSONException e) {
            // If building the body throws, the method stops here, no request is sent and no
            // callback is made.
            return;
        }
        ApiClient.request("/ugc/daltenix/explain/unlock", body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    callback.onUnlockSuccess();
                } else {
                    String message = task.response.errorMessage();
                    // A non-empty server error message is passed on; a null or empty one falls
                    // back to the local sign-in failure text.
                    callback.onUnlockFailed(message != null && !message.isEmpty()
                            ? message : activity.getString(R.string.explain_sign_in_unlock_failed));
                }
            }
        });
    }
}
