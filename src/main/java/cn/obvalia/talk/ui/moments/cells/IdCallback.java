/*
 * Listener that receives a selected id as a long value.
 */
package cn.obvalia.talk.ui.moments.cells;

public interface IdCallback {
    public void onIdSelected(long id);
}
