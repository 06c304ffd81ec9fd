package cn.obvalia.talk.ui.widget.tablayout;

/**
 * The same tab clicks as TabLayoutListener, under the name some pages use.
 */
public interface OnTabSelectListener extends TabLayoutListener {
}
