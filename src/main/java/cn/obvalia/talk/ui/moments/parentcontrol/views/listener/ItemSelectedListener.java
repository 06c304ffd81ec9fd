/*
 * Callback invoked with the index of the item that became selected.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.listener;

public interface ItemSelectedListener {
    void onItemSelected(int index);
}
