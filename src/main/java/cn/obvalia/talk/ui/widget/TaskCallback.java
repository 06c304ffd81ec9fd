/*
 * Callback with one no-argument, no-result method for running a task.
 */
package cn.obvalia.talk.ui.widget;

public interface TaskCallback {
    void onTask();
}
