package app.core.base.ui.ext;

import android.view.View;

/**
 * Measurements of laid-out views.
 */
public final class ViewMetrics {

    private ViewMetrics() {
    }

    /**
     * The view's laid-out width in pixels; 0 before its first layout.
     */
    public static int getWidth(View view) {
        return view.getWidth();
    }
}
