/*
 * Serializable options for opening a web page, mostly derived from its URL. setUrl stores the URL
 * and calls parseUrl, which reads query parameters into fields such as fullscreen, immersive,
 * landscape, background colour, theme and route name. parseUrl may then append an inpalfish marker
 * and notifies the static global listener. For URLs with a query, the static urlCallback also runs
 * midway through parsing. Setters called after setUrl are not re-parsed, and compatible and
 * inRendavel affect parsing only if they are set earlier.
 */
package cn.cydevex.webview;

import android.graphics.Color;
import android.net.Uri;

import app.router2.Router;

import cn.cydevex.web.RequestParams;
import cn.cydevex.web.WebBridge;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function2;

public class WebViewParam implements Serializable {
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface SourceType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {}



    public interface ParamListener {
        void onParamUpdated(WebViewParam webViewParam);
    }

    // 解析 url 时回调，参数为当前对象和 url
    public static Function2<WebViewParam, String, Void> urlCallback;
    /**
     * Shared by all instances and not serialized. It is called at the end of every parseUrl,
     * whether or not the URL had a query.
     */
    private static volatile ParamListener globalListener;
    public static void setGlobalListener(ParamListener paramListener) {
        WebViewParam.globalListener = paramListener;
    };

    private ArrayList<RequestParams> params;
    private String routeName;
    private Serializable extra;
    private boolean orientationCompatible = false;
    private boolean inRendavel = false;
    private boolean fullscreen = false;
    private boolean immersive = true;
    private boolean compatible = false;

    private boolean disableBackIcon = false;
    private boolean landscape = false;
    private String title = "";
    private String shareUrl = "";
    private String url = "";
    private int bgColor = Color.WHITE;
    private String theme;
    private int requestCode = 1001;

    private boolean translucent = false;

    public int getBgColor() {
        return bgColor;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins params as key=value pairs separated by '&', appending keys and values as they are; for
     * example (a,1),(b,2) gives a=1&b=2. A null list gives an empty string.
     */
    public String getQueryString() {
        if (this.params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("");
        int i = 0;
        for (; i < params.size() - 1; i++) {
            RequestParams p = params.get(i);
            builder.append(p.getKey()).append("=").append(p.getValue()).append("&");
        }
        RequestParams p = params.get(i);
        builder.append(p.getKey()).append("=").append(p.getValue());
        return builder.toString();
    }

    public boolean isDisableBackIcon() {
        return disableBackIcon;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }


    public void setCallback(WebViewFragment.ActionButton callback) {
        this.callback = callback;
    }

    public WebViewFragment.ActionButton getCallback() {
        return callback;
    }

    private WebViewFragment.ActionButton callback;

    public boolean isLandscape() {
        return landscape;
    }

    public String getRouteName() {
        return routeName;
    }

    public Serializable getExtra() {
        return extra;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTheme() {
        return theme;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A null url becomes "". The stored url can then gain an inpalfish suffix, so getUrl may
     * differ from the argument. Call setInRendavel and setCompatible before this, because parseUrl
     * reads them.
     */
    public void setUrl(String url) {
        this.url = url == null? "" : url;
        parseUrl();
    }

    public void setDisableBackIcon(boolean disableBackIcon) {
        this.disableBackIcon = disableBackIcon;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    private boolean hideActionBar;
    /**
     * Set from land_percent_w divided by 100. It stays 0.6 until that parameter is parsed on a
     * tablet.
     */
    private float landPercentWidth = 0.6f;
    private boolean landPercent;

    public boolean isHideActionBar() {
        return hideActionBar;
    }

    public boolean isLandPercent() {
        return landPercent;
    }

    public boolean isForcePortrait() {
        return forcePortrait;
    }

    private boolean forcePortrait;
    private boolean hideStatusBar = false;

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isOrientationCompatible() {
        return orientationCompatible;
    }

    public boolean isAllowOrientation() {
        return allowOrientation;
    }

    public boolean isWhiteTitle() {
        return whiteTitle;
    }

    private boolean allowOrientation = true;
    private boolean whiteTitle;

    public void parseUrl(){
        // A URL containing punch/detail starts with orientationCompatible equal to showProgress.
        // When there is a query, the orientation_compatitable branch below overwrites this unless
        // query parsing throws first.
        if(url.contains("punch/detail")){
            orientationCompatible = WebViewManager.getInstance().getConfig().showProgress;
        }
        if (url.contains("?")) {
            try {
                String query = url.substring(url.indexOf('?') + 1);
                Map<String, String> map = WebBridge.parseQueryParams(query);
                if (map.size() == 1 && map.containsKey("route")) {
                    Uri uri = Uri.parse(url);
                    String value = map.get("route");
                    if ("m.webapp.example".equals(uri.getHost()) && Router.getInstance().isRegistered(value)) {
                        routeName = value;
                    }
                }
                // disable_back_icon, rendavel_immersive and rendavel_hide_status_bar are read only
                // when rendavel_fullscreen is present.
                if (map.containsKey("rendavel_fullscreen")) {
                    // Values are trimmed and compared with "1", so " 1 " counts as true and "true"
                    // counts as false.
                    fullscreen = map.get("rendavel_fullscreen").trim().equals("1");
                    if (map.containsKey("disable_back_icon")) {
                        disableBackIcon = map.get("disable_back_icon").trim().equals("1");
                    }
                    // In fullscreen, immersive is false unless rendavel_immersive=1. When not
                    // fullscreen, immersive keeps its earlier value, which defaults to true.
                    if (fullscreen) {
                        if (map.containsKey("rendavel_immersive")) {
                            immersive = map.get("rendavel_immersive").trim().equals("1");
                        } else {
                            immersive = false;
                        }
                    }
                    // Whenever rendavel_fullscreen is present, hideStatusBar is recomputed. It
                    // becomes false unless fullscreen is on and rendavel_hide_status_bar is 1.
                    if (fullscreen && map.containsKey("rendavel_hide_status_bar")) {
                        hideStatusBar = map.get("rendavel_hide_status_bar").trim().equals("1");
                    } else {
                        hideStatusBar = false;
                    }

                }
                if(WebViewParam.urlCallback!=null){
                    // Runs after the fullscreen flags and before the remaining parameters. Any of
                    // those later fields that the callback sets can still be overwritten by the
                    // query below.
                    urlCallback.invoke(this, url);
                }
                if (map.containsKey("rendavel_orientation")) {
                    // Only "h" selects landscape and any other value sets portrait. An absent
                    // parameter keeps the current value.
                    landscape = map.get("rendavel_orientation").trim().equals("h");
                }
                if (map.containsKey("bg_color")) {
                    // The value must be a format Color.parseColor accepts, such as #RRGGBB. An
                    // unrecognised value keeps the current colour.
                    try {
                        bgColor = Color.parseColor(map.get("bg_color"));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (map.containsKey("title-style")) {
                    // Only the exact value white sets whiteTitle; any other value clears it.
                    whiteTitle = "white".equals(map.get("title-style"));
                }
                if (map.containsKey("theme")) {
                    theme = map.get("theme");
                }
                // orientationCompatible needs both compatible and the config's showProgress to be
                // true, and a parameter value of true turns it off. For example, compatible true,
                // showProgress true and orientation_compatitable=false give true.
                if (map.containsKey("orientation_compatitable")) {
                    orientationCompatible = !map.get("orientation_compatitable").trim().equals("true") && compatible && WebViewManager.getInstance().getConfig().showProgress;
                } else {
                    orientationCompatible = compatible && WebViewManager.getInstance().getConfig().showProgress;
                }

                if(map.containsKey("land_percent_w")){
                    // On a non-tablet, land_percent_w is ignored. On a tablet, 80 gives a width of
                    // 0.8 and also sets landscape, overriding rendavel_orientation. A non-integer
                    // value leaves all three fields unchanged.
                    if(DisplayUtils.isPad(AppContext.getContext())){
                        try {
                            landPercentWidth = Integer.parseInt(map.get("land_percent_w")) / 100.0f;
                            landPercent = true;
                            landscape = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(map.containsKey("force_port")){
                    // Any positive integer counts as true. Non-numeric text keeps the current
                    // value.
                    try {
                        forcePortrait = Integer.parseInt(map.get("force_port")) >0 ;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        // This is applied after the query is parsed, so the marker never reaches the map or
        // urlCallback. Local file URLs are left unchanged.
        if (inRendavel && !WebBridge.isLocalFileUrl(url)) {
            // 添加表示当前所在页面的参数
            if (url.contains("?")) {
                url += "&inpalfish=1";

            } else {
                url += "?inpalfish=1";
            }
        }
        // Notified after all fields and the url suffix are settled.
        if(globalListener!=null){
            globalListener.onParamUpdated(this);
        }
    }

    /**
     * Restores the default of each text field left null (a setter or the url callback may have
     * cleared it), so readers never meet a null title, share url or url.
     */
    public void applyDefaults() {
        if (title == null) {
            title = "";
        }
        if (shareUrl == null) {
            shareUrl = "";
        }
        if (url == null) {
            url = "";
        }
    }

    public float getLandPercentWidth() {
        return landPercentWidth;
    }


    public void setInRendavel(boolean inRendavel) {
        this.inRendavel = inRendavel;
    }

}
