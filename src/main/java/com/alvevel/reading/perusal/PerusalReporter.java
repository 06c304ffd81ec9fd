/*
 * Sends reading-node progress to the server, then closes the calling activity after a delay. Every
 * public entry point leads to sendReport, which keeps one request in the static task field and
 * cancels any earlier pending one. A successful reply with an ent object has the parsed Perusal
 * and reward extras set as the activity result before a delayed finish. A failed reply or a
 * missing ent only triggers the delayed finish. The optional callback gets the shell count or a
 * failure notice.
 */
package com.alvevel.reading.perusal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.perusal.OpenBoxReward;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppController;

import app.net.ApiClient;
import app.analytics.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalReporter {
    /**
     * Holds the one request in flight; sendReport cancels any previous request, and the finish
     * listener clears this field.
     */
    private static HttpTask task;

    /**
     * Finishes only a BaseActivity that is resumed when the delay ends; other activity types are
     * left open.
     */
    private static void finishAfterDelay(final Activity target, int delay) {
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        Looper looper = controller.getMainLooper();
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.isDestroy(target)) {
                    return;
                }

                if (target instanceof BaseActivity) {
                    if (((BaseActivity) target).hasResumed()) {
                        target.finish();
                    }
                }
            }
        }, delay);
    }


    /**
     * Unlike finishAfterDelay, a WebViewActivity target is also finished, without the resumed
     * check.
     */
    private static void setResultAndFinish(final Activity target,
                                           final Perusal perusal, int delay,
                                           OpenBoxReward openBoxReward) {

        Intent intent = new Intent();
        intent.putExtra("perusal_extra", perusal);
        if (openBoxReward != null) {
            intent.putExtra("subjectSum", openBoxReward.rewardType);
            intent.putExtra("totalTime", openBoxReward.label);
            intent.putExtra("answerid", openBoxReward.rewardId);
        }
        target.setResult(Activity.RESULT_OK, intent);

        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        Looper looper = controller.getMainLooper();
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.isDestroy(target)) {
                    return;
                }

                if ((target instanceof BaseActivity && ((BaseActivity) target).hasResumed())
                        || target instanceof WebViewActivity) {
                    target.finish();
                }
            }
        }, delay);
    }

    /**
     * The finish delay is 1 second, and path is sent as the score.
     */
    public static void reportWithProduct(Activity target, long nodeId, long reportId, int path) {
        sendReport(target, nodeId, "", reportId, path, 1, null, null);
    }


    /**
     * Sends zero for the product id and path; nothing happens at all when nodeId is 0.
     */
    public static void reportNode(Activity target, long nodeId) {
        reportWithProduct(target, nodeId, 0, 0);
    }

    /**
     * report must be a JSON string. A gamestatus of 0 or 1 sends a fail or success tag, and parse
     * errors are ignored so the upload still goes ahead. delay is in seconds.
     */
    public static void reportGameResult(Activity target, String report,
                                        long nodeId, int delay, int rewardType,
                                        String label, long rewardId) {
        try {
            JSONObject jsonObject = new JSONObject(report);
            int gameStatus = jsonObject.optInt("gamestatus", -1);
            if (gameStatus == 0) {
                ReportUtils.reportTagged(target, "Intensive_Reading", "闯关失败");
            } else if (gameStatus == 1) {
                ReportUtils.reportTagged(target, "Intensive_Reading", "闯关成功");
            }
        } catch (Exception e) {
        }

        sendReport(target, nodeId, report, 0, 0, delay, new ReportCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onShellsEarned(int shellNum) {
            }
        }, new OpenBoxReward(rewardType, label, rewardId));
    }

    public interface ReportCallback {
        void onFailed();

        void onShellsEarned(int shellNum);
    }

    private static void sendReport(final Activity target,
                                   long nodeId, String report,
                                   long productId, int path, int finishDelay,
                                   final ReportCallback callback, final OpenBoxReward openBoxReward) {
        // A node id of 0 means no request, no result and no finish.
        if (nodeId == 0) {
            return;
        }
        // Converts seconds to milliseconds, e.g. 1 becomes 1000.
        final int delay = finishDelay * 1000;

        if (null != task) {
            task.cancel();
        }

        JSONObject data = new JSONObject();
        try {
            data.put("nodeid", nodeId);
            data.put("act", 1);
            data.put("productid", productId);
            data.put("score", path);
            data.put("context", report);

        } catch (JSONException e) {
        }

        task = ApiClient.request("/ugc/daltenix/perusal/report/act", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(final HttpTask task) {
                // Cleared first so a later call does not cancel a task that has already finished.
                PerusalReporter.task = null;
                if (task.response.success) {

                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent == null) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        finishAfterDelay(target, delay);
                    } else {
                        JSONObject perusalInfo = ent.optJSONObject("perusalinfo");
                        Perusal perusal = new Perusal();
                        perusal.parse(perusalInfo);

                        int shellNum = ent.optInt("shellnum", 0);
                        if (callback != null) {
                            callback.onShellsEarned(shellNum);
                        }
                        setResultAndFinish(target, perusal, delay, openBoxReward);
                    }
                } else {
                    ToastHelper.showShort(task.response.getErrorMessage());
                    if (callback != null) {
                        callback.onFailed();
                    }
                    finishAfterDelay(target, delay);
                }
            }
        });
    }
}
