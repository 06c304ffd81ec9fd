/*
 * Keeps at most one queued dialog on screen per activity, keyed by activity class name.
 * enqueueDialog appends an item to that activity's queue and shows the oldest waiting item when no
 * live dialog is recorded for it. BaseDialog calls onDialogDismissed to clear that record and
 * onDialogDestroyed to clear it and show the next item. Dialogs whose model has mIsShowImmediately
 * make neither call. The queue-changing methods are synchronized on the singleton.
 */
package com.alvevel.business.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alvevel.business.app.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

// 弹框队列管理
// 单例用于管理每次push上来的弹框队列
public class DialogManager {
    /**
     * volatile lets the double-checked locking in getInstance hand out a fully built instance.
     */
    private static volatile DialogManager instance;
    // 每个act维护一个队列 队列的元素是DialogQueueItem
    private Map<String, ConcurrentLinkedQueue<DialogQueueItem>> queuesByActivity = new HashMap<>();
    // 一个act里面只会有一个弹框显示 这个集合记录每个act下正在展示的dlg
    private Map<String, SoftReference<BaseDialog>> dialogsByName = new ConcurrentHashMap<String, SoftReference<BaseDialog>>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {


        // The first check skips the lock once the instance exists; the second stops two threads
        // from each creating one.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    // 不经过队列 直接展示dlg
    private void showImmediately(DialogQueueItem cur) {

        // Skips both the queue and the showing slot. It sets mIsShowImmediately on the caller's
        // model, or on a new default model when none was given, so BaseDialog's dismiss and
        // destroy do not call back into the manager.
        Log.i("BYDialogsManager", "dialog   show  immediately   ");
        if (cur != null) {
            BaseDialog dialog = cur.dialog;
            if (dialog != null) {
                DialogBaseModel model = cur.model;
                if (model == null) {
                    model = new DialogBaseModel();
                }
                model.mIsShowImmediately = true;


                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseDialog.BYDIALOG_MODEL_KEY, model);

                dialog.setArguments(bundle);
                dialog.setDlgListener(cur.listener);
                dialog.showDialog(cur.manager);

            }
        }
    }

    // 展示队列中的弹框
    // 从这个act对应的队列中取出第一个元素 如果这个元素和这个元素对应的dlg都不为空
    // 那么就立刻展示出来 并记录为本act正在展示的dlg
    private synchronized void showNext(String actName) {

        // Takes the head of the queue; an item with a null dialog is dropped and nothing else is
        // shown on this call.
        Log.i("BYDialogsManager", "执行next");

        ConcurrentLinkedQueue<DialogQueueItem> queue = queuesByActivity.get(actName);
        if (queue == null) {
            return;
        }

        DialogQueueItem cur = queue.poll();
        if (cur != null && cur.dialog != null) {
            BaseDialog dialog = cur.dialog;
            DialogBaseModel model = cur.model;
            // With no model the dialog's arguments are left as they were, so BaseDialog falls back
            // to its default flags.
            if (model != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(BaseDialog.BYDIALOG_MODEL_KEY, model);
                dialog.setArguments(bundle);
            }
            dialog.setDlgListener(cur.listener);

            dialog.showDialog(cur.manager);

            // Held through a SoftReference; enqueueDialog treats a cleared reference the same as
            // no dialog showing.
            dialogsByName.put(cur.getActivityName(), new SoftReference<BaseDialog>(dialog));

        }
    }

    public synchronized void onDialogDestroyed(String destroyedActName) {

        Log.i("BYDialogsManager", "curName   " + destroyedActName);

        // Null is mapped to "", the same key BaseDialog reports for a detached fragment.
        if (destroyedActName == null) {
            destroyedActName = "";
        }
        // 将本act对应的弹框置位空状态
        dialogsByName.put(destroyedActName, new SoftReference<BaseDialog>(null));
        // 然后显示 本act中等待的弹框
        showNext(destroyedActName);
    }

    public synchronized void onDialogDismissed(String dismissedActName) {

        Log.i("BYDialogsManager", "curDisName   " + dismissedActName);

        // Unlike onDialogDestroyed, this only marks the slot empty and does not show the next
        // item.
        if (dismissedActName == null) {
            dismissedActName = "";
        }

        dialogsByName.put(dismissedActName, new SoftReference<BaseDialog>(null));
    }

    /**
     * Not synchronized; ConcurrentHashMap allows iteration during concurrent puts. Only the entry
     * keyed by this activity's class name with a live dialog receives the result.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, SoftReference<BaseDialog>> entry : dialogsByName.entrySet()) {
            if (entry.getKey().equals(activity.getClass().getName()) && entry.getValue() != null && entry.getValue().get() != null) {

                BaseDialog dialog = entry.getValue().get();
                dialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // 移除该act对应的弹框队列
    public synchronized void removeActivityQueue(String currentActivityName) {
        // Drops the activity's pending items; its showing slot is left unchanged.
        Log.i("BYDialogsManager", "removeAct dlg curAcName   " + currentActivityName);
        if (queuesByActivity != null) {
            if (queuesByActivity.containsKey(currentActivityName)) {
                queuesByActivity.remove(currentActivityName);
            }
        }

    }

    // 将此dlg添加到此act所在的队列中
    // 入队 队列的数据结构是当前act的队列
    public synchronized void enqueueDialog(BaseDialog dialog,
                                           FragmentActivity curActivity,
                                           DialogBaseModel model,
                                           DialogListener listener) {


        // Returns silently for a null dialog or activity, or an activity BaseActivity.isDestroy
        // reports as destroyed.
        if (dialog == null || curActivity == null || BaseActivity.isDestroy(curActivity)) {
            return;
        }
        FragmentManager manager = curActivity.getSupportFragmentManager();
        String curActivityName = curActivity.getClass().getName();

        if (manager == null) {
            return;
        }

        Log.i("BYDialogsManager", "curActivityName   " + curActivityName);

        DialogQueueItem item = new DialogQueueItem();

        item.dialog = dialog;
        item.manager = manager;
        item.model = model;
        item.listener = listener;
        // 设置当前的名字
        item.setActivityName(curActivityName);

        // An empty name gets no queue, so the dialog is shown at once.
        if (TextUtils.isEmpty(curActivityName)) {
            // 单独显示
            showImmediately(item);

            return;
        }

        ConcurrentLinkedQueue<DialogQueueItem> queue = queuesByActivity.get(curActivityName);

        if (queue == null) {
            // The queue is created on first use and stored by the put after the offer.
            queue = new ConcurrentLinkedQueue<DialogQueueItem>();
        }

        queue.offer(item);

        queuesByActivity.put(curActivityName, queue);

        // The queue is first-in first-out, so showNext shows the new item only if nothing else was
        // waiting. Example: enqueuing D1 in an idle activity shows it; then D2 waits because D1's
        // reference is live.
        if (dialogsByName.containsKey(curActivityName)) {
            // 取出来判断本act是否有弹框正在展示
            SoftReference<BaseDialog> dialogReference = dialogsByName.get(curActivityName);
            boolean isAct = dialogReference != null && dialogReference.get() != null;
            if (isAct) {
                Log.i("BYDialogsManager", "dialog is showing  ");
            } else {
                showNext(curActivityName);
            }
        } else {
            showNext(curActivityName);
        }


    }
}
