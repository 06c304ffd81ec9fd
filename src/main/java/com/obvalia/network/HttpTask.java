/*
 * Base for background HTTP requests: a subclass fills response in performRequest, and execute runs
 * it inside a NetworkTask. When that run completes, the task logs the outcome, notifies its own
 * listener and then the global one, frees its TaskScheduler slot and, for result codes other than
 * -1, posts an auth-failure event. Live tasks sit in a weak map, so cancelByTag can find them
 * without keeping them reachable. cancel and removeFromQueue detach the listener and tag, so a
 * cancelled task reports nothing.
 */
package com.obvalia.network;

import apm.log.ApmLogger;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http任务基类
 */
public abstract class HttpTask {
    /**
     * Only the keys are used; every value stored is null.
     */
    private static final WeakHashMap<HttpTask, Object> activeTasks = new WeakHashMap<>();
    private static TaskFinishListener globalListener;
    protected String url;
    protected JSONObject params;
    public HttpClient.HttpResult response;
    /** The same result as response, set when the task finishes, before the listeners run. */
    public HttpClient.HttpResult result;
    protected HttpClient apiClient;
    // 任务调度器
    private TaskScheduler taskScheduler;
    protected LinkedHashMap<String, String> headers;
    public int elapsedMillis;
    protected TaskFinishListener finishListener;
    // 网络任务句柄
    private NetworkTask taskHandle;
    protected int retryCount = 0;
    private Object tag;

    /**
     * A null client falls back to HttpClient.requireInstance(); the task is tracked from
     * construction, before execute is called.
     */
    public HttpTask(String url, HttpClient httpClient, JSONObject params, TaskFinishListener taskFinishListener) {
        this.url = url;
        this.params = params;
        this.url = url;
        this.finishListener = taskFinishListener;
        this.apiClient = httpClient == null ? HttpClient.requireInstance() : httpClient;
        activeTasks.put(this, null);
    }

    public HttpTask(String url, HttpClient httpClient, TaskFinishListener taskFinishListener) {
        this(url, httpClient, null, taskFinishListener);
    }

    private void release() {

    }

    /**
     * Tags are compared by identity, so passing null cancels every tracked task that has no tag.
     * Matches are collected first because cancel removes entries from activeTasks, which would
     * break iteration over its key set.
     */
    public static void cancelByTag(Object tag) {
        ArrayList<HttpTask> tasks = new ArrayList<>();
        for (HttpTask task : activeTasks.keySet()) {
            if (task.tag == tag) {
                tasks.add(task);
            }
        }

        if (!tasks.isEmpty()) {
            Logger2.debug("cancel task count: " + tasks.size());
            for (HttpTask task : tasks) {
                task.cancel();
            }
        }
    }

    protected abstract void performRequest();

    /**
     * Drops the tag and listener so no completion callback fires, removes the task from any
     * scheduler queue and releases its running slot; onTaskFinished ignores tasks that were not
     * running.
     */
    public void cancel() {
        if (taskHandle != null) {
            taskHandle.cancel();
            taskHandle = null;
        }
        activeTasks.remove(this);
        this.tag = null;
        this.finishListener = null;
        if (taskScheduler != null) {
            taskScheduler.cancelQueued(this);
            taskScheduler.onTaskFinished(this);
        }
        release();
    }

    /**
     * Succeeds only while the task is still queued; a running task is left alone and false is
     * returned.
     */
    public boolean removeFromQueue() {
        if (taskScheduler != null && taskScheduler.cancelQueued(this)) {
            activeTasks.remove(this);
            this.tag = null;
            this.finishListener = null;
            return true;
        }
        return false;
    }

    public void setIgnoreResult(boolean value) {

    }

    public HttpTask execute() {
        // A second call while a request is in flight returns without starting another; once the
        // run finishes, the handle is cleared and the task can run again.
        if (taskHandle == null) {
            // Re-registers the task in case an earlier cancel removed it.
            activeTasks.put(this, null);
            taskHandle = new NetworkTask(retryCount) {
                @Override
                protected void doInBackground() {
                    final long startedAt = System.currentTimeMillis();
                    HttpTask.this.performRequest();
                    // Wall-clock duration of performRequest alone, truncated to int.
                    HttpTask.this.elapsedMillis = (int) (System.currentTimeMillis() - startedAt);
                }

                @Override
                protected void onFinished() {
                    // Completion of a handle that was cancelled or replaced is ignored, so only
                    // the current run reports.
                    if (this != taskHandle) {
                        return;
                    }
                    activeTasks.remove(HttpTask.this);
                    HttpTask.this.taskHandle = null;
                    HttpTask.this.result = HttpTask.this.response;

                    // With no response, only the scheduler slot is released; no listener is called
                    // and no event is posted.
                    if (HttpTask.this.response == null) {
                        if (HttpTask.this.taskScheduler != null) {
                            HttpTask.this.taskScheduler.onTaskFinished(HttpTask.this);
                        }
                        return;
                    }
                    if (HttpTask.this.response.success) {
                        // Request details are logged only when both logging and client debug are
                        // enabled.
                        if (Logger2.isEnabled() && HttpClient.isDebugEnabled()) {
                            Logger2.info("url: " + apiClient.resolveUrl(url));
                            if (HttpTask.this.params != null) {
                                Logger2.info("post data: " + HttpTask.this.params.toString());
                            }

                            if (HttpTask.this.response.body != null) {
                                Logger2.info("resp: " + HttpTask.this.response.body);
                            }
                        }
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("url", response.requestUrl);
                            if (HttpTask.this.params != null) {
                                object.put("params", HttpTask.this.params.toString());
                            }
                            object.put("errorMsg", HttpTask.this.response.getErrorMessage());
                            object.put("errorCode", HttpTask.this.response.errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApmLogger.logEvent("HttpTaskException", "1001", object.toString());
                        // Warning logs are written only for requests with params; the APM event
                        // above is sent for every failure.
                        if (HttpTask.this.params != null) {
                            Logger2.warn("url: " + apiClient.resolveUrl(url));
                            try {
                                Logger2.warn("post data: " + HttpTask.this.params.toString(4));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger2.warn("errorCode: " + HttpTask.this.response.errorCode + ", errMsg: " + HttpTask.this.response.getErrorMessage() + ", resp: " + HttpTask.this.response.body);
                        }
                    }

                    HttpTask.this.tag = null;
                    // The listener is cleared before it is called, so it fires at most once per
                    // task, even if execute runs again.
                    HttpTask.TaskFinishListener listener = HttpTask.this.finishListener;
                    HttpTask.this.finishListener = null;
                    if (listener != null) {
                        Logger2.info("HttpTask onTaskFinish");
                        listener.onTaskFinish(HttpTask.this);
                    }

                    if (HttpTask.globalListener != null) {
                        HttpTask.globalListener.onTaskFinish(HttpTask.this);
                    }
                    // The slot is released after the listeners run, so a task submitted from a
                    // listener is queued and starts once this slot frees.
                    if (HttpTask.this.taskScheduler != null) {
                        HttpTask.this.taskScheduler.onTaskFinished(HttpTask.this);
                    }
                    // Any result code other than -1 posts an EventMessage: -12 maps to
                    // kVisitorAuthFail, and every other code maps to kEventAuthFail.
                    int resultCode = HttpTask.this.response.getResultCode();
                    if (resultCode != -1) {
                        EventMessage eventMessage = new EventMessage(resultCode == -12 ? AuthFailType.kVisitorAuthFail : AuthFailType.kEventAuthFail);
                        eventMessage.setTask(HttpTask.this);
                        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                    }
                }
            };
            taskHandle.execute();
        }
        return this;
    }

    public void setTaskScheduler(TaskScheduler scheduler) {
        taskScheduler = scheduler;
    }


    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface TaskFinishListener {
        void onTaskFinish(final HttpTask task);
    }

    /** Another name of {@link TaskFinishListener}. */
    public interface Listener extends TaskFinishListener {
    }

    /** Another name of {@link TaskFinishListener}. */
    public interface Callback extends TaskFinishListener {
    }

    public String getUrl() {
        return url;
    }
}
