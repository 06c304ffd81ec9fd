/*
 * Callback with one no-argument, no-result method for a click.
 */
package cn.obvalia.talk.ui.widget;

public interface ClickCallback {
    void onClick();
}
