/*
 * Launches and hosts the web page screen. Static entry points build a WebViewParam, pick the
 * activity class from it and start that activity: portrait, landscape or this one. They start for
 * a result only when the request code is zero or more. On creation the activity reads the param
 * back from the intent extra and finishes if it is missing or has no URL. It then sets fullscreen
 * and system bar colors, attaches the web fragment through showWebFragment and registers an
 * optional lifecycle observer.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleObserver;

import app.router2.Router;

import app.util.ContextUtils;
import app.util.LifecycleHolder;
import app.util.NavBarUtils;
import app.res.values.ColorRes;
import app.res.values.IdRes2;
import app.res.values.LayoutRes2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.functions.Function1;

public class WebViewActivity extends BaseWebViewActivity {
  /**
   * Read from the intent in onCreate. While it is still null, showWebFragment does nothing.
   */
  private WebViewParam webViewParam;
  private FrameLayout rootLayout;
  /**
   * Static, optional source of a lifecycle observer; when present, its observer is added to each
   * instance on creation.
   */
  public static LifecycleHolder lifecycleFactory;

  private static Class getActivityClass(WebViewParam param) {
    // forcePortrait takes precedence: a param that is both portrait-forced and landscape opens
    // WebViewPortActivity.
    if (param.isForcePortrait()) {
      return WebViewPortActivity.class;
    } else if (param.isLandscape()) {
      return WebViewLandActivity.class;
    } else {
      return WebViewActivity.class;
    }
  }

  private boolean isLargeScreen(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    // Masks the size bits of screenLayout, so LARGE and XLARGE count as large and SMALL or NORMAL
    // do not.
    return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * 启动WebViewActivity
   *
   * @param activity          Activity对象，使用startActivityForResult
   * @param param             WebViewParam对象，保存启动参数
   * @param forResultCode     请求码，小于0时直接startActivity
   */
  public static void startWithParam(Activity activity, WebViewParam param, int forResultCode) {
    if (activity == null) {
      return;
    }

    Intent intent = new Intent(activity, getActivityClass(param));
    intent.putExtra("ext_webview_param", param);
    // A code of 0 starts for a result; -1 starts normally.
    if (forResultCode >= 0) {
      activity.startActivityForResult(intent, forResultCode);
    } else {
      activity.startActivity(intent);
    }
  }

  public static void startWithUrl(Context context, String url) {
    // Uses an empty share URL, in-app true, no button or extra, and -1, so no result is requested.
    startWithOptions(context, url, "", true, null,  null, -1);
  }

  public static void startWithOptions(Context context, String url, String shareUrl, boolean inApp,
                                      WebViewFragment.ActionButton actionButton, Serializable extra, int forResultCode) {
    // A context that resolves to no Activity is ignored.
    Activity activity = ContextUtils.getActivity(context);
    if (activity == null) {
      return;
    }

    String encodeUrl;
    try {
      // Only the Router record gets the encoded URL, falling back to the raw URL if encoding
      // fails. launch still receives the raw URL.
      encodeUrl = URLEncoder.encode(url,"utf-8");
    } catch (UnsupportedEncodingException e) {
      encodeUrl = url;
    }
    Router.getInstance().record(new Pair<>(WebViewActivity.class.getName(),encodeUrl));
    launch(activity, url, shareUrl, inApp, actionButton, extra, forResultCode);
  }

  public static void startForResult(Activity activity, String url, int forResultCode) {
    if (activity == null) {
      return;
    }

    WebViewParam param = new WebViewParam();
    param.setUrl(url);
    // Unlike launch, this marks the param both in-app and compatible, with no share URL, button or
    // extra.
    param.setInRendavel(true);
    param.setCompatible(true);

    Intent intent = new Intent(activity, getActivityClass(param));
    intent.putExtra("ext_webview_param", param);
    if (forResultCode >= 0) {
      activity.startActivityForResult(intent, forResultCode);
    } else {
      activity.startActivity(intent);
    }
  }

  /**
   * 启动WebView界面
   *
   * @param activity Activity对象，使用startActivityForResult
   * @param url       要打开的链接
   * @param shareUrl  分享使用的链接
   * @param inApp     写入WebViewParam的应用内标记
   * @param actionButton     按钮，需要实现WebViewFragment.ActionButton接口，否则忽略
   * @param extra     附加数据，需要实现Serializable，否则忽略
   * @param forResultCode     请求码，小于0时直接startActivity
   */
  public static void launch(Activity activity, String url, String shareUrl, boolean inApp,
                            Object actionButton, Object extra, int forResultCode) {
    if (activity == null) {
      return;
    }

    WebViewParam param = new WebViewParam();
    param.setShareUrl(shareUrl);
    param.setUrl(url);
    param.setInRendavel(inApp);
    param.setCompatible(false);
    // Arguments of the wrong type are dropped instead of cast.
    if (actionButton != null && actionButton instanceof WebViewFragment.ActionButton) {
      param.setCallback((WebViewFragment.ActionButton) actionButton);
    }
    if (extra != null && extra instanceof Serializable) {
      param.setExtra((Serializable) extra);
    }
    Intent intent = new Intent(activity, getActivityClass(param));
    intent.putExtra("ext_webview_param", param);
    if (forResultCode >= 0) {
      activity.startActivityForResult(intent, forResultCode);
    } else {
      activity.startActivity(intent);
    }
  }

  @Override
  public int getLayoutId() {
    return LayoutRes2.activity_webview_lib;
  }

  @Override
  public WebViewParam getWebViewParam() {
    return webViewParam;
  }

  @Override
  @RequiresApi
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // super.onCreate has already set the layout and the orientation, so the view lookups below
    // find inflated views.
    super.onCreate(savedInstanceState);
    try {
      // A missing or foreign extra, or an empty URL, finishes the activity. An exception here only
      // logs and returns before any fragment is attached.
      if (!(getIntent().getSerializableExtra("ext_webview_param") instanceof WebViewParam)) {
        finish();
        return;
      } else {
        webViewParam = (WebViewParam) getIntent().getSerializableExtra("ext_webview_param");
      }

      if (TextUtils.isEmpty(webViewParam.getUrl())) {
        finish();
        return;
      } else {
        // Fullscreen is set or cleared explicitly, so the window matches the param either way.
        if (webViewParam.isHideStatusBar()) {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }


    rootLayout = findViewById(IdRes2.rootView);
    // The delegate has not been attached yet here, and with no delegate handleBackPress returns
    // false. So on this path the root is fitted and bar styling runs.
    boolean hand = handleBackPress(this);
    if (!hand) {
      // Posted so the fit runs later on the main thread, after onCreate has finished.
      rootLayout.post(() -> NavBarUtils.fitRootView(WebViewActivity.this, rootLayout));
    }
    showWebFragment(IdRes2.vgFragment);
    if (!hand) {
      if (webViewParam.isImmersive()) {
        // Immersive pages take colors from the theme name. blue, gold and darkGold each color both
        // bars, while an empty or unknown theme uses the defaults.
        if (TextUtils.isEmpty(webViewParam.getTheme())) {
          NavBarUtils.setDefaultStatusBar(this);
          NavBarUtils.setDefaultNavigationBar(this);
        } else {
          switch (webViewParam.getTheme()) {
            case "blue":
              NavBarUtils.setStatusBarColor(this, ColorRes.bg_navbar_blue);
              NavBarUtils.setNavigationBarColor(this, ColorRes.bg_navbar_blue, 1.0F);
              break;
            case "gold":
              NavBarUtils.setStatusBarColor(this, ColorRes.bg_FBEBCD);
              NavBarUtils.setNavigationBarColor(this, ColorRes.bg_FBEBCD, 1.0F);
              break;
            case "darkGold":
              NavBarUtils.setStatusBarColor(this, ColorRes.bg_FFC66A);
              NavBarUtils.setNavigationBarColor(this, ColorRes.bg_FFC66A, 1.0F);
              break;
            default:
              NavBarUtils.setDefaultStatusBar(this);
              NavBarUtils.setDefaultNavigationBar(this);
              break;
          }
        }
      } else {
        // Non-immersive pages get an opaque black status bar drawn by the window itself.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0xFF000000);
      }
    }

    /**
     * 生命周期适配
     */
    LifecycleObserver observer = null;
    // An observer is added only when the factory exists and returns one.
    if (lifecycleFactory != null) {
      observer = lifecycleFactory.getLifecycle();
    }
    if (observer != null) {
      getLifecycle().addObserver(observer);
    }

    try {
      // Device-model specific: on a large PEUM00 screen with a cocos-daltenix URL, fullscreen
      // is undone and the root fits system windows. Any failure is only logged.
      if (isLargeScreen(this) && "PEUM00".equalsIgnoreCase(Build.MODEL) && webViewParam.getUrl().contains("cocos-daltenix")) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rootLayout.setFitsSystemWindows(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The result is discarded here.
    handleBackPress(this);
  }

  /**
   * 监听Activity焦点改变
   */
  private Function1<Boolean, Void> windowFocusCallback;
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus changes are forwarded only when a callback has been set.
    if (windowFocusCallback != null) {
      windowFocusCallback.invoke(hasFocus);
    }
  }
}
