/*
 * A process-wide singleton holds the plugin, delegate and config set by init. getConfig,
 * attachFragment and createPlugin all read these, so init must come first. attachFragment reuses a
 * WebViewFragment already added under the tag, or adds a new one, then asks the registered
 * delegate to create a delegate for that activity and fragment. createPlugin likewise uses the
 * registered plugin as a factory. WebViewConfig carries display options, several of which have
 * separate portrait and landscape values.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

import ui.kit.res.ColorRes;
import ui.kit.res.DrawableRes;

public class WebViewManager {
    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, without locking.
     */
    public static WebViewManager getInstance() {
        return WebViewManager.SingletonHolder.instance;
    }

    private WebViewDelegate delegate;
    private WebViewPlugin plugin;
    private WebViewConfig config;

    public void init(WebViewPlugin plugin, WebViewDelegate delegate, WebViewConfig config) {
        this.plugin = plugin;
        this.delegate = delegate;
        this.config = config;
    }

    public WebViewConfig getConfig() {
        return config;
    }

    public WebViewDelegate attachFragment(FragmentActivity activity, int parentId, WebViewParam param, String tag) {
        // Looking the fragment up by tag first means one already added under that tag is reused
        // rather than added again. In that case param is ignored and the fragment keeps its own
        // arguments.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = WebViewFragment.newInstance(param);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(parentId, fragment, tag);
            // commitAllowingStateLoss does not throw after the state is saved. The transaction
            // runs later, so the fragment passed to createDelegate may not be attached yet.
            transaction.commitAllowingStateLoss();
        }

        return this.delegate.createDelegate(activity, fragment);
    }

    public WebViewPlugin createPlugin(Activity activity, BaseWebView webView) {
        return plugin.createPlugin(activity, webView);
    }

    /**
     * Defaults are read from AppContext when the config is constructed, so the app context must
     * exist by then. Setters change only the portrait fields, so the landscape values keep their
     * defaults.
     */
    public static class WebViewConfig {
        public boolean showTitleBar = false;
        public boolean showProgress = false;
        public boolean showBackButton = true;
        public boolean showCloseButton = false;
        private int backIcon = DrawableRes.web_nav_back_blue;
        private int shareIcon = DrawableRes.web_icon_share_right;
        private int backIconTint = Color.WHITE;
        private int backgroundColor = ContextCompat.getColor(AppContext.getContext(),ColorRes.bg_33);
        private int backIconLandscape = DrawableRes.web_nav_back_blue;
        private int shareIconLandscape = DrawableRes.web_icon_share_right;
        private int backIconTintLandscape = Color.WHITE;
        private int backgroundColorLandscape = ContextCompat.getColor(AppContext.getContext(),ColorRes.bg_33);
        public int titleTextStyle = 0;
        public int closeIcon = DrawableRes.web_full_screen_close;
        /**
         * 16dp is converted to pixels once, at construction, using the display density at that
         * moment.
         */
        public int horizontalPadding = DisplayUtils.dpToPx(16f, AppContext.getContext());
        public boolean navBarVisible = true;
        public boolean immersive = false;
        /**
         * Bridge calls are logged only when this is set.
         */
        public boolean logEnabled = false;
        /**
         * Whether pausing and resuming a web view also pauses and resumes the WebView timers,
         * which are shared by every web view of the process.
         */
        public boolean manageTimers = true;
        /**
         * Web pages are shown in landscape whatever the device.
         */
        public boolean forceLandscape = false;
        /**
         * Tablets may rotate web pages freely; other devices stay in portrait.
         */
        public boolean padAutoRotate = false;
        /**
         * Padding around the back icon, 12dp by default; half of it above and below.
         */
        public int backIconPadding = DisplayUtils.dpToPx(12f, AppContext.getContext());
        public boolean boldTitle = false;
        public int dividerColor = Color.TRANSPARENT;
        private int titleColor = Color.BLACK;
        private int titleColorLandscape = Color.BLACK;

        /**
         * Each isLand getter returns the landscape field when isLand is true and the portrait
         * field otherwise. The title colours have no setters and stay black.
         */
        public int getTitleColor(boolean isLand) {
            return isLand? titleColorLandscape:titleColor;
        }
        /**
         * The title bar's colour, which is the background colour.
         */
        public int getTitleBarColor(boolean isLand) {
            return getBackgroundColor(isLand);
        }

        public int getBackIcon(boolean isLand) {
            return isLand? backIconLandscape:backIcon;
        }
        public int getBackIconTint(boolean isLand) {
            return isLand? backIconTintLandscape:backIconTint;
        }
        public int getShareIcon(boolean isLand) {
            return isLand? shareIconLandscape:shareIcon;
        }
        public int getBackgroundColor(boolean isLand) {
            return isLand? backgroundColorLandscape:backgroundColor;
        }
        public void setBackIcon(int backIcon) {
            this.backIcon = backIcon;
        }

        public void setBackIconTint(int backIconTint) {
            this.backIconTint = backIconTint;
        }

        public void setShareIcon(int shareIcon) {
            this.shareIcon = shareIcon;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }


    private static class SingletonHolder {
        private static final WebViewManager instance = new WebViewManager();
    }
}
