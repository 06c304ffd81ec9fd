/*
 * Callback with one no-argument, no-result method asking for a refresh.
 */
package cn.obvalia.talk.ui.widget;

public interface RefreshCallback {
    void onRefresh();
}
