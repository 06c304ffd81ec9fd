package cn.cydevex.ui;

import app.widget.ViewUtils;

/**
 * Another name of {@link ViewUtils}: finding a view's activity and the root view that overlays
 * are added to.
 */
public class ViewUtil extends ViewUtils {
}
