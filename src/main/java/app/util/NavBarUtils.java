/*
 * Reads the status and navigation bar heights from the platform's dimension resources and uses the
 * status bar height to push a view's content down, either by top padding (padTop) or by top margin
 * (marginTop). It also colours the bars through the window, after switching the window to draw bar
 * backgrounds itself, and sets or clears system UI flags on the decor view to draw under, hide or
 * restore the bars. Most public methods are aliases that forward to one of these helpers. Calling
 * a padding or margin alias twice on the same view adds the inset twice.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * System bars: their heights, their colours and visibility, and making room for the status bar
 * in screens that draw under it (a title bar gets top padding, a single view gets top margin).
 */
public class NavBarUtils {
    private NavBarUtils() {
    }

    /**
     * Looks the name up among the platform's own (package android) dimension resources and
     * converts it to pixels: 24 dp at density 3 gives 72 px. A null context or a name the platform
     * lacks gives 0, so callers add no inset rather than fail.
     */
    private static int systemDimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    // ---- heights ----

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /**
     * Same result as getStatusBarHeight.
     */
    public static int getBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Height of the system navigation bar (the bottom bar with back and home).
     */
    public static int getNavBarHeight(Context context) {
        // A dimension resource, so it gives the configured size whether or not the bar is shown.
        return systemDimension(context, "navigation_bar_height");
    }

    // ---- room for the status bar ----

    /**
     * Adds the status bar height to the view's top padding, and to its height when the height is
     * fixed, so its content stays below the status bar.
     */
    private static void padTop(Context context, View view) {
        if (view == null) {
            return;
        }
        // The given context is used when there is one; with none, the view's own context is.
        int inset = getStatusBarHeight(context != null ? context : view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + inset,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height (above 0) grows, since MATCH_PARENT and WRAP_CONTENT are negative
        // and must stay as they are. A fixed 48 px bar with a 72 px inset gets top padding 0 to 72
        // and height 48 to 120, so its content keeps its 48 px.
        if (params != null && params.height > 0) {
            params.height += inset;
            view.setLayoutParams(params);
        }
    }

    /**
     * Moves the view down by the status bar height (top margin).
     */
    private static void marginTop(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only margin-aware layout params have a top margin; for any other kind, or none, the view
        // falls back to padTop.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int inset = getStatusBarHeight(context != null ? context : view.getContext());
            ((ViewGroup.MarginLayoutParams) params).topMargin += inset;
            view.setLayoutParams(params);
        } else {
            padTop(context, view);
        }
    }

    /**
     * padTop aliases: every method from here to applySmartPadding does exactly the same. Those
     * named for the nav bar, navigator or notch also add the status bar height at the top, not the
     * navigation bar height.
     */
    public static void adjustForStatusBar(Context context, View view) {
        padTop(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        padTop(context, view);
    }

    public static void adjustForNavBar(Context context, View view) {
        padTop(context, view);
    }

    public static void adaptStatusBar(Context context, View view) {
        padTop(context, view);
    }

    public static void setupNavBar(Context context, View view) {
        padTop(context, view);
    }

    /**
     * This (Context, View) overload pads the view; setupNavigationBar(Activity) below colours the
     * bar instead.
     */
    public static void setupNavigationBar(Context context, View view) {
        padTop(context, view);
    }

    public static void fitStatusBar(Context context, View view) {
        padTop(context, view);
    }

    public static void fitNavBar(Context context, View view) {
        padTop(context, view);
    }

    public static void fitTitleBar(Context context, View view) {
        padTop(context, view);
    }

    public static void applyTitleBar(Context context, View view) {
        padTop(context, view);
    }

    public static void adjustTitleBar(Context context, View view) {
        padTop(context, view);
    }

    public static void adjustToolbar(Context context, View view) {
        padTop(context, view);
    }

    public static void setupToolbar(Context context, View view) {
        padTop(context, view);
    }

    public static void applyToolbarInset(Context context, View view) {
        padTop(context, view);
    }

    public static void applyNavigatorStyle(Context context, View view) {
        padTop(context, view);
    }

    public static void adjustTopPadding(Context context, View view) {
        padTop(context, view);
    }

    public static void fitRootView(Context context, View view) {
        padTop(context, view);
    }

    public static void applySmartPadding(Context context, View view) {
        padTop(context, view);
    }

    /**
     * marginTop aliases: every method from here to adjustViewForNavBar does exactly the same.
     */
    public static void applySmartMargin(Context context, View view) {
        marginTop(context, view);
    }

    public static void fitNotch(Context context, View view) {
        marginTop(context, view);
    }

    public static void applyTopInset(Context context, View view) {
        marginTop(context, view);
    }

    public static void fitSystemBar(Context context, View view) {
        marginTop(context, view);
    }

    public static void adjustView(Context context, View view) {
        marginTop(context, view);
    }

    public static void applyBackIcon(Context context, View view) {
        marginTop(context, view);
    }

    public static void adjustViewForNavBar(Context context, View view) {
        marginTop(context, view);
    }

    // ---- colours ----

    private static int themeColor(Activity activity, int attr) {
        // The theme's colour for attr, or black when the theme does not set it. The TypedArray is
        // recycled in finally, even if getColor throws.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, Color.BLACK);
        } finally {
            array.recycle();
        }
    }

    private static void drawBarBackgrounds(Window window) {
        // Window.setStatusBarColor and setNavigationBarColor take effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS clear, so every colour
        // setter calls this first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        drawBarBackgrounds(window);
        // colorRes is a colour resource id, resolved here to the colour, not an ARGB value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * alpha from 0 (clear) to 1 (opaque) is applied to the colour.
     */
    public static void setNavigationBarColor(Activity activity, int colorRes, float alpha) {
        Window window = activity.getWindow();
        drawBarBackgrounds(window);
        int color = ContextCompat.getColor(activity, colorRes);
        // alpha is clamped to 0..1 and scales the colour's own alpha. An opaque colour at 0.5
        // gives round(0.5 × 255) = 128, so 0xFF336699 becomes 0x80336699; a colour already at
        // alpha 128 gives 64 at 0.5.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * Color.alpha(color));
        // Keeps the colour's RGB bits and replaces its alpha byte with a.
        window.setNavigationBarColor((color & 0x00ffffff) | (a << 24));
    }

    /**
     * The status bar colour of the activity's theme (colorPrimaryDark).
     */
    public static void setDefaultStatusBar(Activity activity) {
        Window window = activity.getWindow();
        drawBarBackgrounds(window);
        window.setStatusBarColor(themeColor(activity, com.alvevel.reading.R.attr.colorPrimaryDark));
    }

    /**
     * The platform's default black navigation bar.
     */
    public static void setDefaultNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        drawBarBackgrounds(window);
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Takes an Activity and colours the bar black; the (Context, View) overload of the same name
     * pads a view instead.
     */
    public static void setupNavigationBar(Activity activity) {
        setDefaultNavigationBar(activity);
    }

    /**
     * Dark status bar icons and text (for light backgrounds) when dark is true.
     */
    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23 (M); below that, and for a null activity,
        // nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only LIGHT_STATUS_BAR, so flags set by the immersive
        // methods below stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyStatusBarMode(Activity activity, boolean dark) {
        setStatusBarDarkText(activity, dark);
    }

    // ---- drawing under and hiding the bars ----

    private static void addUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps every flag already set; clearUiFlags removes only
        // the given bits.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }

    /**
     * Lets the content draw under the status bar (the bar stays visible).
     */
    public static void makeImmersive(Activity activity) {
        // LAYOUT_STABLE keeps the insets the content is laid out with the same when the bars show
        // or hide.
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Content under a see-through status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Backgrounds first, then layout under the bar, then a clear colour. Content now reaches
        // the top of the screen, so a view there needs one of the padding or margin helpers above.
        drawBarBackgrounds(window);
        makeImmersive(activity);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }

    public static void hideStatusBar(Activity activity) {
        // This is a window flag, not a decor-view flag, so setImmersive(false) does not undo it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Hides the navigation bar; a swipe shows it for a moment.
     */
    public static void hideNavigationBar(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe shows the bar over the content for a moment without
        // clearing these flags.
        addUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Both hide flags, the matching layout flags and sticky immersion. setImmersive clears exactly
     * this set, so flags outside it, such as LIGHT_STATUS_BAR, survive a toggle.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Both bars hidden; a swipe shows them for a moment.
     */
    public static void enableImmersive(Activity activity) {
        addUiFlags(activity, IMMERSIVE_FLAGS);
    }

    public static void setFullScreenMode(Activity activity) {
        enableImmersive(activity);
    }

    /**
     * true hides both bars, false shows them again.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        if (immersive) {
            enableImmersive(activity);
        } else {
            // Clears all six bits, which also undoes makeImmersive and hideNavigationBar, since
            // all of their flags are in this set; hideStatusBar's window flag stays.
            clearUiFlags(activity, IMMERSIVE_FLAGS);
        }
    }
}
