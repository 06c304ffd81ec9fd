/*
 * Single-method callback that reports a boolean enabled or disabled state.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

public interface ToggleListener {
    void onToggle(boolean enable);
}
