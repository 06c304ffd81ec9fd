/*
 * Runs a list of detection tasks in order on one background HandlerThread, driven only by messages
 * to its Handler. Message 1 begins a run and sends 6 with arg1 0; 6 calls start on the task at
 * arg1, which queues 7; each 7 runs one step of the current task, which then queues 7 again or 8;
 * 8 ends the task and sends 6 for the next index. When the index passes the list, 5 reports
 * onFinished and either schedules another run or quits the thread. All output reaches the listener
 * as text through logText.
 */
package com.alvevel.network.detection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetectionManager {

    private boolean running;
    private Context context;
    private HandlerThread workerThread;
    private Handler handler;
    private DetectionListener listener;
    private boolean loop;
    /**
     * Delay before the next run when looping; 10 * 1000 is 10 seconds.
     */
    private long loopIntervalMs = 10 * 1000;

    private List<DetectionItem> tasks;
    /**
     * Index of the current task; message 8 increments it and passes it to message 6 as arg1.
     */
    private int taskIndex = 0;

    private DetectionItem currentTask;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set by message 9 and cleared by message 10; while true, message 5 quits the thread instead
     * of scheduling another run.
     */
    private boolean paused;

    public interface DetectionListener {
        void onOutput(String output);

        void onFinished();

        void onError(Exception e);
    }

    public DetectionManager(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * Appends to the existing list, so tasks run in insertion order; null or empty input is
     * ignored.
     */
    public void addTasks(List<DetectionItem> detectionItems) {
        if (detectionItems != null && detectionItems.size() > 0) {
            tasks.addAll(detectionItems);
        }
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isRunning() {
        return running;
    }

    public void logLine(String line) {
        logText(line, true);
    }

    /**
     * Null or empty text is dropped; the listener is used without a check, so start must have set
     * it before anything logs.
     */
    public void logText(String text, boolean newLine) {
        if (!TextUtils.isEmpty(text)) {
            listener.onOutput(text + (newLine ? "\n" : ""));
        }
    }

    /**
     * Resets the shared socket and traceroute instances and quits the worker looper, which drops
     * queued messages; any exception, such as a NullPointerException when no thread exists, is
     * printed and swallowed.
     */
    public void stop() {
        try {
            NetSocket.getInstance().resetInstance();
            NetTraceRoute.getInstance().resetInstance();
            workerThread.quit();
            workerThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(DetectionListener listener) {
        this.listener = listener;
        // Each start begins again at the first task, even if an earlier run stopped partway.
        taskIndex = 0;
        // The thread and handler are created when none is live (first start, or after the thread
        // quit). Otherwise calls reuse them and just queue message 1.
        if (workerThread == null) {
            workerThread = new HandlerThread("net detection " + System.currentTimeMillis());
            workerThread.start();

            handler = new Handler(workerThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // An exception from any step goes to onError; no further message is queued, so
                    // the run goes no further.
                    try {
                        switch (msg.what) {
                            case 1: // 开始检测
                                running = true;
                                logLine("检测开始..." + dateFormat.format(new Date()));

                                Message taskMsg = Message.obtain();
                                taskMsg.what = 6;
                                taskMsg.arg1 = 0;
                                handler.sendMessage(taskMsg);
                                break;
                            case 6: // 切换到 arg1 指定的任务
                                // Once arg1 reaches tasks.size(), e.g. 3 for a three-task list,
                                // the run ends through message 5.
                                if (tasks != null && msg.arg1 < tasks.size()) {
                                    currentTask = tasks.get(msg.arg1);
                                    logLine(currentTask.start());
                                } else {
                                    handler.sendEmptyMessage(5);
                                }
                                break;

                            case 7: // 执行当前任务的下一步
                                currentTask.runStep();
                                break;
                            case 8: // 当前任务结束，进入下一个任务
                                logLine(currentTask.end());
                                taskMsg = Message.obtain();
                                taskMsg.what = 6;
                                // Pre-increment sends the next index: after task 0 ends, arg1 is
                                // 1.
                                taskMsg.arg1 = ++taskIndex;
                                handler.sendMessage(taskMsg);
                                break;

                            case 5: // 全部任务结束
                                running = false;
                                logLine("\n检测结束..." + dateFormat.format(new Date()) + "\n");
                                DetectionManager.this.listener.onFinished();

                                // Pending starts are removed first so only one delayed restart is
                                // queued, firing loopIntervalMs later.
                                if (loop && !paused) {
                                    taskIndex = 0;
                                    handler.removeMessages(1);
                                    handler.sendEmptyMessageDelayed(1, loopIntervalMs);
                                } else {
                                    // Nulling the thread makes the next start build a fresh thread
                                    // and handler.
                                    workerThread.quit();
                                    workerThread = null;
                                }

                                break;
                            case 9: // 暂停循环
                                handler.removeMessages(1);
                                paused = true;
                                break;
                            case 10: // 恢复并重新开始
                                paused = false;
                                taskIndex = 0;
                                handler.removeMessages(1);
                                handler.sendEmptyMessage(1);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DetectionManager.this.listener.onError(e);
                    }

                }
            };
        }

        // Queued on every call; with a live thread this adds another run start to its queue.
        handler.sendEmptyMessage(1);
    }
}
