package cn.obvalia.talk.model.track;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import analytics.report.AnalyticsReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the clicks of the handlers marked with AutoClick. Each click goes out as a "click"
 * operation event through AnalyticsReporter, tagged with the screen (the activity's class name)
 * and carrying the view's id name and class, plus the position for list items.
 * A null view reports nothing.
 */
public final class ClickTracker {

    private static final String EVENT_CLICK = "click";

    private ClickTracker() {
    }

    public static void trackClick(View view) {
        report(view, -1);
    }

    /**
     * Same as trackClick.
     */
    public static void track(View view) {
        report(view, -1);
    }

    /**
     * A click on the item at position of a list or grid.
     */
    public static void trackItemClick(AdapterView<?> parent, View view, int position) {
        report(view != null ? view : parent, position);
    }

    /**
     * Same as trackItemClick.
     */
    public static void onItemClick(AdapterView<?> parent, View view, int position) {
        trackItemClick(parent, view, position);
    }

    private static void report(View view, int position) {
        if (view == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("view", idName(view));
        params.put("view_class", view.getClass().getSimpleName());
        if (position >= 0) {
            params.put("position", String.valueOf(position));
        }
        AnalyticsReporter.reportEvent(EVENT_CLICK, pageName(view.getContext()), params);
    }

    /**
     * The resource entry name of the view's id; empty for a view without an id or with an id
     * made in code.
     */
    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * The class name of the activity the context belongs to; null when it belongs to none.
     */
    private static String pageName(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.getClass().getSimpleName();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
