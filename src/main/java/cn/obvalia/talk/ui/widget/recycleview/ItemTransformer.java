package cn.obvalia.talk.ui.widget.recycleview;

import android.view.View;

/**
 * Changes an item of a DiscreteScrollView by its distance from the center: position is 0 for the
 * centered item, -1 and 1 for the items one place to the left and right, and in between while
 * scrolling.
 */
public interface ItemTransformer {
    void transformItem(View view, float position);
}
