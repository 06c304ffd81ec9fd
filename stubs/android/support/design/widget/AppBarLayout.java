/*
 * Stand-in for the support design library's AppBarLayout, which the build does not carry (the
 * coordinator layout of the same package comes from the support coordinatorlayout library).
 * SmartRefreshLayout's kernel (refresh-layout-kernel, built against the support libraries) links
 * it when a refresh layout looks for its scrollable content: without the class every
 * SmartRefreshLayout failed when attached to its window. Only the members the kernel calls; no
 * screen of the app uses this class, so it never stands in a layout and has no scroll range.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    /** Nothing in it scrolls. */
    public int getTotalScrollRange() {
        return 0;
    }
}
