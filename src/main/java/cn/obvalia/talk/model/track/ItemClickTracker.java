package cn.obvalia.talk.model.track;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports clicks on list items and menu entries; each call is reported as ClickTracker reports
 * it.
 */
public final class ItemClickTracker {

    private ItemClickTracker() {
    }

    public static void track(View view) {
        ClickTracker.trackClick(view);
    }

    /**
     * Same as track(View).
     */
    public static void trackClick(View view) {
        ClickTracker.trackClick(view);
    }

    public static void track(AdapterView<?> parent, View view, int position) {
        ClickTracker.trackItemClick(parent, view, position);
    }
}
