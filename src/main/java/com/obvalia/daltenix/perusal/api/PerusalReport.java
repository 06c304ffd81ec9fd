/*
 * Reports reading progress to the server: reportPosition saves the page reached within a level,
 * and the reportPerusal variants mark a node as completed and then close the calling Activity
 * after a delay. Every completion report goes through sendPerusalReport, which keeps one in-flight
 * request in a static field and cancels the previous one when a new report starts. When the
 * response arrives, the Activity is finished on the main looper only if it is still alive. A
 * successful report also sets RESULT_OK with the parsed Perusal as the Activity result.
 */
package com.obvalia.daltenix.perusal.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.utils.toast.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

/**
 * describe:阅读模块上报使用 API 封装.
 */

public class PerusalReport {
    /**
     * Shared by all completion reports: it is cancelled when a new report starts and cleared when
     * its response arrives.
     */
    private static HttpTask actRequest;

    private static void finishActivityDelayed(final Activity activity, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a BaseActivity that is not destroyed and has resumed is finished; any other
                // Activity type is left open.
                if (!BaseActivity.isDestroy(activity) && activity instanceof BaseActivity
                        && ((BaseActivity) activity).hasResumed()) {
                    activity.finish();
                }
            }
        }, delayMs);
    }

    private static void setResultAndFinishDelayed(final Activity activity,
                                                  Perusal perusal, int delayMs) {
        Intent intent = new Intent();
        intent.putExtra("perusal_extra", perusal);
        // The result is set at once, before the delay, so it is already in place whenever the
        // Activity finishes.
        activity.setResult(Activity.RESULT_OK, intent);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A WebViewActivity is finished as well, without the resume check; both cases
                // still require that the Activity is not destroyed.
                if (!BaseActivity.isDestroy(activity) && ((activity instanceof BaseActivity
                        && ((BaseActivity) activity).hasResumed()) || activity instanceof WebViewActivity)) {
                    activity.finish();
                }
            }
        }, delayMs);
    }

    public static void reportPerusal(Activity activity, long nodeId) {
        // productId and score are sent as 0.
        reportPerusal(activity, nodeId, 0, 0);
    }

    /**
     * 记录用户的申请：
     *
     * @param activity  用于判断 activity 存活状态，请求结束后延迟结束页面
     * @param nodeId    必填参数！ 阅读绘本的答案索引
     * @param productId 选填，阅读课件的 productId
     * @param score     选填，用户分数
     */
    public static void reportPerusal(Activity activity, long nodeId,
                                     long productId, int score) {
        // A delayFactor of 1 closes the Activity after 1000 ms; there is no listener and no
        // promotion handling.
        sendPerusalReport(activity, false, nodeId, "", productId, score, 1,
                null);
    }

    /**
     * 记录用户的申请，跟 reportPerusal 区别在于回调到 PerusalActListener，自行处理展示部分
     *
     * @param activity  用于判断 activity 存活状态
     * @param nodeId    必填参数！ 阅读绘本的答案索引
     * @param productId 选填，阅读课件的 productId
     * @param score     选填，用户分数
     * @param listener  回调处理逻辑
     */
    public static void reportPerusalWithListener(Activity activity, boolean showTastPromotion,
                                                 long nodeId, long productId, int score,
                                                 PerusalActListener listener) {
        // A delayFactor of 2 gives a 2000 ms delay before the Activity closes.
        sendPerusalReport(activity, showTastPromotion, nodeId, "", productId, score, 2,
                listener);
    }

    public static void reportPerusalWithActListener(Activity activity,
                                                     long nodeId, PerusalActListener actListener) {
        reportPerusalWithListener(activity, false, nodeId, 0, 0, actListener);
    }

    /**
     * 记录用户阅读位置
     *
     * @param level         阅读课件所在层级
     * @param sequence      当前阅读到的页
     * @param nodeId        答题索引
     * @param positionListener PerusalPositionListener
     */
    public static void reportPosition(int level, int sequence, long nodeId,
                                       final PerusalPositionListener positionListener) {
        JSONObject request = new JSONObject();
        // JSON errors are ignored, so the request is sent with whatever fields were added.
        try {
            request.put("nodeid", nodeId);
            request.put("level", level);
            request.put("sequence", sequence);
        } catch (JSONException ignored) {
        }

        // The request is not stored, so position reports cannot be cancelled and several can run
        // at once.
        ApiClient.request("/ugc/daltenix/perusal/report/postion", request,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask httpTask) {
                        HttpClient.HttpResult response = httpTask.response;
                        if (response.success) {
                            JSONObject ent = response.data.optJSONObject("ent");
                            if (ent != null) {
                                JSONObject jsonPerusal = ent.optJSONObject("perusalinfo");
                                Perusal perusal = new Perusal();
                                perusal.parse(jsonPerusal);

                                // onPositionSaved fires only when the parsed Perusal has content;
                                // a success without ent, or with empty content, calls neither
                                // listener method.
                                if (positionListener != null && !TextUtils.isEmpty(perusal.getContent())) {
                                    positionListener.onPositionSaved(perusal);
                                }
                            }
                        } else {
                            if (positionListener != null) {
                                positionListener.onPositionFailed(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 发送完成课件请求
     */
    private static void sendPerusalReport(final Activity activity,
                                           final boolean showTastPromotion, long nodeId,
                                           String context, long productId, int score,
                                           final int delayFactor,
                                           final PerusalActListener actListener) {
        // A zero nodeId counts as absent: nothing is sent, no listener is called and the Activity
        // stays open.
        if (nodeId == 0) {
            return;
        }

        if (actRequest != null) {
            actRequest.cancel();
        }

        JSONObject request = new JSONObject();
        try {
            request.put("nodeid", nodeId);
            request.put("act", 1);
            request.put("productid", productId);
            request.put("score", score);
            // Every caller in this class passes an empty string for context.
            request.put("context", context);
        } catch (JSONException ignored) {
        }

        actRequest = ApiClient.request("/ugc/daltenix/perusal/report/act", request,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask httpTask) {
                        // Cleared as soon as the response arrives, so the next report finds no
                        // pending request to cancel.
                        actRequest = null;
                        HttpClient.HttpResult response = httpTask.response;
                        if (response.success) {
                            JSONObject ent = response.data.optJSONObject("ent");
                            if (ent != null) {
                                JSONObject jsonPerusal = ent.optJSONObject("perusalinfo");
                                Perusal perusal = new Perusal();
                                perusal.parse(jsonPerusal);

                                // A missing shellnum counts as 0.
                                int shellNum = ent.optInt("shellnum", 0);

                                if (actListener != null) {
                                    actListener.onShellAwarded(shellNum, perusal);
                                }
                                // Example: with showTastPromotion true and shellnum 3, the
                                // Activity is left open; with shellnum 0, or with
                                // showTastPromotion false, the result is set and the Activity
                                // closes after delayFactor * 1000 ms.
                                if (!showTastPromotion || shellNum <= 0) {
                                    setResultAndFinishDelayed(activity, perusal, delayFactor * 1000);
                                }
                                // Returning here skips onPerusalFinished, so a successful report
                                // with ent calls only onShellAwarded.
                                return;
                            }
                        } else {
                            ToastHelper.showShort(response.getErrorMessage());
                        }

                        // Reached on failure and on a success without ent; in both cases
                        // onPerusalFinished is called and the Activity closes without a result
                        // being set.
                        if (actListener != null) {
                            actListener.onPerusalFinished();
                        }
                        finishActivityDelayed(activity, delayFactor * 1000);
                    }
                });
    }

    public interface PerusalPositionListener {
        void onPositionSaved(Perusal perusal);
        void onPositionFailed(String message);
    }

    public interface PerusalActListener {
        void onShellAwarded(int awardShell, Perusal perusal);

        void onPerusalFinished();
    }
}
