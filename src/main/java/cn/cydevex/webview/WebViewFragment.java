/*
 * Hosts a web page inside a fragment. It reads a WebViewParam from its arguments, inflates the
 * layout, themes the navigation bar, starts the load and then wires page, error and bridge
 * callbacks. onCreateView runs bindViews, setupFromParam and bindListeners in that order, because
 * the later steps use the views the first one finds. The WebViewParam is shared mutable state:
 * page callbacks, full-screen changes and navigation rewrite its title, URL and fullscreen flag,
 * and updateNavigationBar reads them back on each resume. The fragment also serves the bridge as
 * share toggle listener, activity controller and right-bar button handler, routing those requests
 * to its views.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.common.res.ColorRes2;
import app.common.res.DrawableRes2;
import app.common.res.IdRes2;
import app.common.res.LayoutRes2;

import app.util.ContextUtils;
import app.util.NavBarUtils;

import cn.cydevex.web.MediaScanner;
import cn.cydevex.web.WebBridge;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import analytics.report.JsonMap;
import app.router2.Router;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WebViewFragment extends Fragment implements WebBridge.ToggleListener,
    WebBridge.ActivityController, WebBridge.RightBarButtonHandler {

  /**
   * Set in onCreate from the arguments, or to a fresh default, so it is non-null from then on;
   * many methods both read and rewrite it.
   */
  public WebViewParam webViewParam;
  public LinearLayout customRightContainer;
  public ImageView closeButton;
  public ImageView backButton;
  public ImageView customRightButton;
  public ImageView customRightButton2;
  public ProgressBar progressBar;
  public ImageView rightButton;
  public ImageView rightButton2;
  public ViewGroup webViewContainer;
  public BaseWebView webView;
  public WebNavigationBar navigationBar;
  /**
   * Error-page helpers checked in list order. While the list is null or empty, dispatchLoadError
   * returns false and notifyPageLoaded returns at once.
   */
  private ArrayList<VisibilityHelper> webViewHooks;
  /**
   * Set when a dispatched load error hides the web view and cleared at each page start. While it
   * is set, title updates blank the left text and reaching 100% progress does not show the view
   * again.
   */
  private boolean hasLoadError = false;
  private LoadFinishedListener loadFinishedListener;
  /**
   * True when the page reports that it handles sharing itself; the share button then runs page
   * script instead of the native handler.
   */
  private boolean jsShareEnabled;
  /**
   * Receives full-screen changes reported by the web view's page callback.
   */
  private FullScreenListener primaryFullScreenListener = new FullScreenListener() {
    @Override
    public void onFullScreenChanged(int mode) {
      applyFullScreenMode(mode);
    }
  };
  /**
   * Receives full-screen requests coming through the bridge's setFullScreen; both listeners end in
   * applyFullScreenMode.
   */
  private FullScreenListener secondaryFullScreenListener = new FullScreenListener() {
    @Override
    public void onFullScreenChanged(int mode) {
      applyFullScreenMode(mode);
    }
  };
  /**
   * Re-applies the title and close-button state from webViewParam on resume, since page callbacks
   * may have changed the title or the fullscreen flag.
   */
  private ResumeListener resumeListener = new ResumeListener() {
    @Override
    public void onResume() {
      updateNavigationBar();
    }
  };
  private ViewCreatedListener viewCreatedListener = new ViewCreatedListener() {
    @Override
    public void onViewReady() {
    }
  };

  /**
   * Prefers the page's own share script when the page enabled it. Otherwise, if the activity is
   * still alive, it hands the param's extra payload to the web view helper.
   */
  private void share() {
    if (jsShareEnabled) {
      WebBridge.evaluateJs(webView, "rendavel.shareRendaVel(JSON.stringify(document.shareObject))");
      return;
    }
    if (shouldBlockPage()) {
      return;
    }
    webView.getIWebViewHelper().handleMessage(webViewParam.getExtra());
  }

  /**
   * Encodes with the named charset and falls back to the platform default when the charset is null
   * or unsupported. A null string gives null, which setupFromParam uses to choose a plain load
   * over a POST.
   */
  public static byte[] toBytes(String str, String charset) {
    if (str == null) {
      return null;
    }

    try {
      return charset == null ? str.getBytes() : str.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      return str.getBytes();
    }
  }

  /**
   * A share action exists when the page handles sharing or the param carries an extra payload for
   * the native share path.
   */
  private boolean hasRightButton() {
    return jsShareEnabled || webViewParam.getExtra() != null;
  }

  /**
   * Stores the param under the same key onCreate reads back; the param must be Serializable to go
   * into the bundle.
   */
  public static WebViewFragment newInstance(WebViewParam param) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("extra_webview_param", param);
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Pushes the current title and landscape flag to a HostActivity host, then shows either the
   * navigation bar or, in fullscreen, the close button. The close button appears only for
   * non-local URLs that have not disabled the back icon, the same rule applyFullScreenMode uses
   * for modes 1 and 3.
   */
  private void updateNavigationBar() {
    if (getActivity() instanceof HostActivity) {
      ((HostActivity) getActivity())
          .updateTitle(webViewParam.getTitle(), webViewParam.isLandscape());
    }

    if (webViewParam.isFullscreen()) {
      navigationBar.setVisibility(View.GONE);
      if (!WebBridge.isLocalFileUrl(webViewParam.getUrl()) && !webViewParam.isDisableBackIcon()) {
        closeButton.setVisibility(View.VISIBLE);
      } else {
        closeButton.setVisibility(View.GONE);
      }
    } else {
      navigationBar.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);
    }
  }

  /**
   * Picks the share icon for the first right slot by theme, and iconRes fills the second slot (0
   * when there is none). An empty or unknown theme uses the configured share icon for a white or
   * dark title; darkGold and blue both use the white icon.
   */
  private void updateShareIcon(String theme, int iconRes) {
    if (TextUtils.isEmpty(theme)) {
      navigationBar.setRightIcons(
          WebViewManager.getInstance().getConfig().getShareIcon(webViewParam.isWhiteTitle()), iconRes);
    } else {
      switch (theme) {
        case "darkGold":
          navigationBar.setRightIcons(
              DrawableRes2.web_navi_share_right_white, iconRes);
          break;
        case "gold":
          navigationBar.setRightIcons(
              DrawableRes2.web_icon_share_right_gold, iconRes);
          break;
        case "blue":
          navigationBar.setRightIcons(
              DrawableRes2.web_navi_share_right_white, iconRes);
          break;
        default:
          navigationBar.setRightIcons(
              WebViewManager.getInstance().getConfig().getShareIcon(webViewParam.isWhiteTitle()), iconRes);
          break;
      }
    }
  }

  /**
   * Sets the background, back icon, title and divider colours for the named theme; any unknown
   * name falls through to a white bar with a transparent divider. The theme must be non-null,
   * since a switch on a null String throws NullPointerException; setupFromParam checks for empty
   * before calling.
   */
  private void applyThemeColors(String theme) {
    switch (theme) {
      case "darkGold":
        navigationBar.setBackgroundColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_FFC66A));
        navigationBar.setBackIcon(DrawableRes2.web_navi_back_white);
        navigationBar.setTitleColor(
            ContextCompat.getColor(getContext(), ColorRes2.title_532C00));
        navigationBar.setDividerColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_FFC66A));
        break;
      case "gold":
        navigationBar.setBackgroundColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_FBEBCD));
        navigationBar.setBackIcon(DrawableRes2.web_navi_back_gold);
        navigationBar.setTitleColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_33));
        navigationBar.setDividerColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_FBEBCD));
        break;
      case "blue":
        navigationBar.setBackgroundColor(
            ContextCompat.getColor(getContext(), ColorRes2.bg_navbar_blue));
        navigationBar.setBackIcon(DrawableRes2.web_navi_back_white);
        navigationBar.setTitleColor(
            ContextCompat.getColor(getContext(), ColorRes2.white));
        navigationBar.setDividerColor(
            ContextCompat.getColor(getContext(), ColorRes2.blue));
        break;
      default:
        navigationBar.setBackgroundColor(Color.WHITE);
        navigationBar.setBackIcon(DrawableRes2.web_nav_back_blue);
        navigationBar.setTitleColor(ContextCompat.getColor(AppContext.getContext(), ColorRes2.bg_33));
        navigationBar.setDividerColor(Color.TRANSPARENT);
        break;
    }
  }

  /**
   * Hands the error to the first helper whose code set contains it, passing isMainFrame to
   * setVisible, and returns true so the caller hides the web view. Example: an HTTP 404 matched by
   * a helper calls setVisible(false) and still returns true.
   */
  private boolean dispatchLoadError(int errorCode, boolean isMainFrame) {
    if (webViewHooks != null && !webViewHooks.isEmpty()) {
      for (int i = 0; i < webViewHooks.size(); ++i) {
        VisibilityHelper helper = webViewHooks.get(i);
        if (helper.contains(errorCode)) {
          helper.setVisible(isMainFrame);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Mode 1 hides the bar and sets fullscreen. Mode 2 restores the bar and hides the close button.
   * Mode 3 acts like mode 1, then applies the status-bar mode again with false. Any other value
   * only applies the status-bar mode with true. The flag is written back so updateNavigationBar
   * keeps the state on resume.
   */
  private void applyFullScreenMode(int mode) {
    NavBarUtils.applyStatusBarMode(this.getActivity(), true);
    if (mode == 1) {
      webViewParam.setFullscreen(true);
      navigationBar.setVisibility(View.GONE);
      if (!WebBridge.isLocalFileUrl(webViewParam.getUrl()) && !webViewParam.isDisableBackIcon()) {
        closeButton.setVisibility(View.VISIBLE);
      } else {
        closeButton.setVisibility(View.GONE);
      }
    } else if (mode == 2) {
      webViewParam.setFullscreen(false);
      navigationBar.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);
    } else if (mode == 3) {
      webViewParam.setFullscreen(true);
      navigationBar.setVisibility(View.GONE);
      if (!WebBridge.isLocalFileUrl(webViewParam.getUrl()) && !webViewParam.isDisableBackIcon()) {
        closeButton.setVisibility(View.VISIBLE);
      } else {
        closeButton.setVisibility(View.GONE);
      }
      NavBarUtils.applyStatusBarMode(this.getActivity(), false);
    }
  }

  /**
   * Detaches the view from its container before destroying it, and nulls the field so a second
   * call returns early.
   */
  protected void releaseWebView() {
    if (webView == null) {
      return;
    }
    webViewContainer.removeView(webView);
    webView.destroyWebView();
    webView.destroy();
    webView = null;
  }

  /**
   * Delivers a file-chooser or camera result to the page's pending file callback. It returns
   * early, leaving the callback untouched, when the activity is gone or no callback is waiting.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent intentActivityResult) {
    if (shouldBlockPage()) {
      return;
    }

    // Stays null on cancel or when no data comes back, and is passed on that way.
    Uri[] bufferUri = null;

    if (requestCode == 10000) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (!webView.hasFileCallbackAboveFive()) {
          return;
        }

        if (resultCode == Activity.RESULT_OK && intentActivityResult != null) {
          String dataString = intentActivityResult.getDataString();
          ClipData clipData = intentActivityResult.getClipData();
          // A multi-select result lists its URIs in ClipData. A data string, when present,
          // replaces that array with a single URI.
          if (clipData != null) {
            bufferUri = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
              ClipData.Item item = clipData.getItemAt(i);
              bufferUri[i] = item.getUri();
            }
          }
          if (dataString != null) {
            bufferUri = new Uri[]{Uri.parse(dataString)};
          }
        }
        // Also called with null after a cancel.
        webView.onFilesChosen(bufferUri);
      } else {
        // Before Lollipop the chooser uses the single-URI callback.
        if (!webView.hasFileCallback()) {
          return;
        }
        Uri data = (intentActivityResult == null || resultCode != Activity.RESULT_OK)
            ? null : intentActivityResult.getData();
        webView.onFileChosen(data);
      }
    } else if (1001 == requestCode) {
      if (!webView.hasFileCallbackAboveFive()) {
        return;
      }

      if (resultCode != Activity.RESULT_OK) {
        webView.onFilesChosen(null);
        return;
      }

      String[] arr = new String[] { webView.getPhotoPath() };
      if (arr[0] == null) {
        return;
      }

      // Registers the new photo with the media scanner before passing its file URI to the page.
      new MediaScanner(getActivity(), new File(arr[0]));

      Uri data = Uri.fromFile(new File(arr[0]));
      webView.onFilesChosen(new Uri[] { data });
    }
  }

  /**
   * True once the host activity is destroyed according to ContextUtils; guards work that needs a
   * live activity.
   */
  public boolean shouldBlockPage() {
    return ContextUtils.isActivityDestroyed(getActivity());
  }

  /**
   * Hides each error helper after a load without errors, so an earlier error page does not cover
   * the new content.
   */
  public void notifyPageLoaded() {
    if (webViewHooks == null || webViewHooks.isEmpty()) {
      return;
    }

    for (int i = 0; i < webViewHooks.size(); ++i) {
      webViewHooks.get(i).hide();
    }
  }

  /**
   * Applies the param to the views and starts the load, so bindViews must have run first. The
   * navigation bar takes the config colours when no theme is set and applyThemeColors otherwise.
   */
  protected void setupFromParam() {
    if (webViewParam.getCallback() != null) {
      navigationBar.setRightImageResource(webViewParam.getCallback().getIconRes());
    }
    if (webViewParam != null && webViewParam.isTranslucent()) {
      backButton.setVisibility(View.GONE);
      //  隐藏头部图标
      navigationBar.setTabTitleIconShow(false);
    }

    // Shows the share URL as the first left text; onTitleChanged later replaces it with the page
    // title.
    navigationBar.setLeftText(webViewParam.getShareUrl());

    if (getActivity() instanceof HostActivity) {
      ((HostActivity) getActivity()).setTitleBarVisible(webViewParam.isOrientationCompatible());
      ((HostActivity) getActivity()).attachWebView(webView);
    }

    webView.setBackgroundColor(webViewParam.getBgColor());

    if (TextUtils.isEmpty(webViewParam.getTheme())) {
      navigationBar.setBackgroundColor(WebViewManager.getInstance().getConfig().getBackgroundColor(webViewParam.isWhiteTitle()));
      navigationBar.setBackIcon(WebViewManager.getInstance().getConfig().getBackIcon(webViewParam.isWhiteTitle()));
      navigationBar.setTitleColor(WebViewManager.getInstance().getConfig().getTitleColor(webViewParam.isWhiteTitle()));
      navigationBar.setDividerColor(WebViewManager.getInstance().getConfig().dividerColor);
    } else {
      applyThemeColors(webViewParam.getTheme());
    }

    // Lays out the right buttons with the current share state before the page can report its own.
    onToggle(jsShareEnabled);

    // Request code 1002 POSTs the UTF-8 query string to the URL, or does a plain load when there
    // is no query string. Request code 1003 treats the url field as inline HTML. Any other code
    // loads the URL.
    switch (webViewParam.getRequestCode()) {
      case 1002:
        byte[] data = toBytes(webViewParam.getQueryString(), "UTF-8");
        if (data == null) {
          webView.loadUrl(webViewParam.getUrl());
        } else {
          webView.postUrl(webViewParam.getUrl(), data);
        }
        break;
      case 1003:
        webView.loadData(webViewParam.getUrl(), "text/html", "utf-8");
        break;
      default:
        webView.loadUrl(webViewParam.getUrl());
        break;
    }

    closeButton.setImageResource(WebViewManager.getInstance().getConfig().closeIcon);
    // Narrows the web view to a fraction of the constraint width; the cast requires the web view
    // to sit in a ConstraintLayout.
    if (webViewParam.isLandPercent()) {
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
      params.matchConstraintPercentWidth = webViewParam.getLandPercentWidth();
      webView.setLayoutParams(params);
    }
  }

  /**
   * Reloads when asked for the current URL. Otherwise it records the new URL in the param before
   * loading, so later checks such as isLocalFileUrl see it. An empty URL is ignored.
   */
  public void navigateTo(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    if (url.equals(webViewParam.getUrl())) {
      webView.reload();
    } else {
      webViewParam.setUrl(url);
      webView.loadUrl(url);
    }
  }

  /**
   * Finds each view by id and pads the navigation bar and progress bar for the status bar; it must
   * run before setupFromParam and bindListeners.
   */
  protected void bindViews(View rootView) {
    webView = rootView.findViewById(IdRes2.wvWebPage);
    closeButton = rootView.findViewById(IdRes2.imvClose);
    backButton = rootView.findViewById(IdRes2.ivBack);
    progressBar = rootView.findViewById(IdRes2.pBar);
    webViewContainer = rootView.findViewById(IdRes2.vgWebViewContainer);
    navigationBar = rootView.findViewById(IdRes2.navigator);
    rightButton = rootView.findViewById(IdRes2.ivRight);
    rightButton2 = rootView.findViewById(IdRes2.ivRight2);
    customRightContainer = rootView.findViewById(IdRes2.vgCustomRight);
    customRightButton = rootView.findViewById(IdRes2.ivCustomRight);
    customRightButton2 = rootView.findViewById(IdRes2.ivCustomRight2);
    ViewGroup root = rootView.findViewById(IdRes2.rootView);
    NavBarUtils.fitStatusBar(getContext(), navigationBar);
    NavBarUtils.fitStatusBar(getContext(), progressBar);
  }

  protected void bindListeners() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!ContextUtils.isActivityDestroyed(getActivity())) {
          getActivity().finish();
        }
      }
    });
    // Finishes the activity only when canGoBack returns false.
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!canGoBack()) {
          if (getActivity() != null) {
            getActivity().finish();
          }
        }
      }
    });
    webView.setPageCallback(new BaseWebView.PageCallback() {
      @Override
      public void onBackIntercepted() {
        if (getActivity() instanceof HostActivity) {
          ((HostActivity) getActivity()).onWebBack();
        }
      }

      @Override
      public void onFullScreenChanged(int mode) {
        if (primaryFullScreenListener != null) {
          primaryFullScreenListener.onFullScreenChanged(mode);
        }
      }

      @Override
      public void onTitleChanged(String title) {
        if (hasLoadError) {
          navigationBar.setLeftText("");
        } else {
          navigationBar.setLeftText(title);
        }
      }

      // Each new page clears the stored title and any error flag left by the previous load.
      @Override
      public void onPageStarted2() {
        webViewParam.setTitle("");
        hasLoadError = false;
      }

      // At 100 the progress bar hides, and the web view is shown again with the error helpers
      // hidden only if no error arrived during this load. The finished listener fires in either
      // case.
      @Override
      public void onProgressChanged2(int progress) {
        if (100 == progress) {
          progressBar.setVisibility(View.GONE);
          if (!hasLoadError) {
            notifyPageLoaded();
            if (webView != null) {
              webView.setVisibility(View.VISIBLE);
            }
          }
          if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
          }
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(progress);
        }
      }

      // The page reports whether it handles sharing, and onToggle rebuilds the right buttons to
      // match.
      @Override
      public void onPromptChanged(boolean enabled) {
        jsShareEnabled = enabled;
        onToggle(enabled);
      }

      // Stores the orientation string as the param's title and forwards it to the host, as
      // setOrientation does.
      @Override
      public void onOrientationChanged(String orientation) {
        webViewParam.setTitle(orientation);
        if (getActivity() instanceof HostActivity) {
          ((HostActivity) getActivity()).updateTitle(orientation, webViewParam.isLandscape());
        }
      }
    });

    // Registers this fragment with the web view as its share toggle, activity controller and
    // right-bar button handler.
    webView.setShareListener(this);
    webView.setNavigationCallback(this);
    webView.setNavigationCustomCallback(this);
    webView.setErrorListener(new BaseWebView.ErrorListener() {
      @Override
      public void onHttpError(final int errorCode, String desc) {
        Logger2.log("onReceivedHttpError code=" + errorCode + " errordesc=" + desc);
        if (dispatchLoadError(errorCode, false)) {
          webView.setVisibility(View.GONE);
          hasLoadError = true;
        }
      }

      // Other load errors pass isMainFrame true.
      @Override
      public void onReceiveError(final int errorCode, String desc) {
        Logger2.log("onReceivedError code=" + errorCode + " desc=" + desc);
        if (dispatchLoadError(errorCode, true)) {
          webView.setVisibility(View.GONE);
          hasLoadError = true;
        }
      }
    });
  }

  public void reload() {
    if (webView != null) {
      webView.reload();
    }
  }

  /**
   * Returns false when the activity is gone. Once the bridge is ready, it returns what handleBack
   * returns; before that it returns true, so the back button does not finish the activity.
   */
  public boolean canGoBack() {
    if (shouldBlockPage()) {
      return false;
    }

    if (webView.isBridgeReady()) {
      if (webView.handleBack()) {
        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  /**
   * Removes the click listener from hidden buttons. A visible button reports its index to the page
   * as a buttonIndex field; for example, customRightButton2 reports buttonIndex 1.
   */
  void bindNavButton(final View v, final WebBridge.ResultCallback callback, final int index) {
    if (v.getVisibility() == View.GONE) {
      v.setOnClickListener(null);
    } else {
      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (callback != null) {
            JsonMap json = new JsonMap();
            json.put("buttonIndex", index);
            callback.onSuccess(json);
          }
        }
      });
    }
  }

  /**
   * Does nothing until bindViews has found both views; toggles the back button and the tab title
   * icon together.
   */
  public void setBackButtonVisible(boolean visible) {
    if (backButton == null || navigationBar == null) {
      return;
    }

    backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    navigationBar.setTabTitleIconShow(visible);
  }

  public void setLoadFinishedListener(LoadFinishedListener loadFinishedListener) {
    this.loadFinishedListener = loadFinishedListener;
  }

  /**
   * A land-percent page forces the value to "1" before it is stored as the title and passed to the
   * host.
   */
  @Override
  public void setOrientation(String orientation) {
    if (webViewParam.isLandPercent()) {
      orientation = "1";
    }
    webViewParam.setTitle(orientation);
    if (getActivity() instanceof HostActivity) {
      ((HostActivity) getActivity()).updateTitle(orientation, webViewParam.isLandscape());
    }
  }

  /**
   * Records the share state, then rebuilds the right buttons unless the action bar is hidden or
   * the activity is gone. With both share and an action button, the first icon shares and the
   * second opens the button's URL. With only a button, its icon comes first and opens its URL.
   * With only share, the share icon shows. With neither, icons and listeners are cleared.
   */
  @Override
  public void onToggle(boolean enabled) {
    jsShareEnabled = enabled;
    if (webViewParam.isHideActionBar()) {
      return;
    }

    if (ContextUtils.isActivityDestroyed(getActivity())) {
      return;
    }

    // When set, the action button opens its URL in a new WebViewActivity.
    final ActionButton button = webViewParam.getCallback();
    if (hasRightButton() && button != null) {
      navigationBar.getRightView().setOnClickListener(null);
      updateShareIcon(webViewParam.getTheme(), button.getIconRes());
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          share();
        }
      });
      rightButton2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WebViewActivity.startWithUrl(getActivity(), button.getUrl());
        }
      });
    } else if (!hasRightButton() && button != null) {
      navigationBar.setRightIcons(button.getIconRes(), 0);
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WebViewActivity.startWithUrl(getActivity(), button.getUrl());
        }
      });
    } else if (hasRightButton()) {
      updateShareIcon(webViewParam.getTheme(), 0);
      rightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          share();
        }
      });
    } else {
      navigationBar.setRightIcons(0, 0);
      rightButton.setOnClickListener(null);
      rightButton2.setOnClickListener(null);
    }
  }

  /**
   * Shows one custom button per image, up to two; the second appears only when at least two images
   * are given. Listeners are bound after visibility is set, so a hidden button gets none. Example:
   * two images show both buttons, reporting indexes 0 and 1.
   */
  @Override
  public void setRightBarButtons(List<String> imgs, final WebBridge.ResultCallback callback) {
    boolean hasRightButtons = imgs != null && imgs.size() > 0;
    navigationBar.getRightView().setVisibility(hasRightButtons ? View.VISIBLE : View.GONE);
    customRightContainer.setVisibility(hasRightButtons ? View.VISIBLE : View.GONE);
    customRightButton
        .setVisibility(hasRightButtons ? View.VISIBLE : View.GONE);
    customRightButton2
        .setVisibility((imgs != null && imgs.size() > 1) ? View.VISIBLE : View.GONE);

    bindNavButton(customRightButton, callback, 0);
    bindNavButton(customRightButton2, callback, 1);

    if (imgs != null) {
      List<ImageView> globalBtns = new ArrayList<>(2);
      globalBtns.add(customRightButton);
      globalBtns.add(customRightButton2);

      // each entry is a data URL; the Base64 payload follows the comma
      for (int i = 0; i < imgs.size() && i < globalBtns.size(); i++) {
        // An entry without a comma returns from the method, so later buttons keep whatever image
        // they had.
        String[] segments = imgs.get(i).split(",");
        if (segments.length <= 1) {
          return;
        }

        String strBase64 = imgs.get(i).split(",")[1];
        ImageView imv = globalBtns.get(i);

        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for undecodable bytes, which clears the image.
        byte[] decode = Base64.decode(strBase64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);

        imv.setImageBitmap(bitmap);
      }
    }
  }

  /**
   * Reads the param from the arguments, falling back to a default, and parses its URL. If parsing
   * yields a route name, that route opens natively and the host activity finishes.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null &&
        getArguments().getSerializable("extra_webview_param") instanceof WebViewParam) {
      webViewParam = (WebViewParam) getArguments().getSerializable("extra_webview_param");
    }

    // Keeps webViewParam non-null for the rest of the lifecycle.
    if (webViewParam == null) {
      webViewParam = new WebViewParam();
    }

    webViewParam.parseUrl();
    if (null != webViewParam.getRouteName() && null != getActivity()) {
      // 找到路由打开方式，则跳转到该Activity
      Router.getInstance().open(getActivity(), webViewParam.getRouteName());
      getActivity().finish();
    }
  }

  /**
   * Inflates with the activity's inflater and runs view binding, setup and listener wiring in
   * order, since each step depends on the previous one.
   */
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      @Nullable Bundle savedInstanceState) {
    View rootView = LayoutInflater.from(getActivity()).inflate(
        LayoutRes2.fragment_webview_lib, parent, false);
    bindViews(rootView);
    setupFromParam();
    bindListeners();
    return rootView;
  }

  @Override
  public void onDestroy() {
    releaseWebView();
    super.onDestroy();
  }

  /**
   * Tells the web view whether the activity is finishing; the value is false when the fragment is
   * detached.
   */
  @Override
  public void onPause() {
    super.onPause();
    boolean finishing = false;
    if (getActivity() != null) {
      finishing = getActivity().isFinishing();
    }
    webView.onPauseWebView(finishing);
  }

  /**
   * Resumes the web view, then re-applies the title and fullscreen state through resumeListener.
   */
  @Override
  public void onResume() {
    super.onResume();
    webView.onResumeWebView();
    if (resumeListener != null) {
      resumeListener.onResume();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (viewCreatedListener != null) {
      viewCreatedListener.onViewReady();
    }
  }

  @Override
  public void finish2() {

  }

  /**
   * A bridge value of 1 hides the close button and 2 shows it; other values change nothing.
   */
  @Override
  public void setCloseButtonVisibility(int visibility) {
    if (visibility == 1) {
      closeButton.setVisibility(View.GONE);
    } else if (visibility == 2) {
      closeButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Bridge full-screen requests go through the secondary listener to applyFullScreenMode.
   */
  @Override
  public void setFullScreen(int mode) {
    if (secondaryFullScreenListener != null) {
      secondaryFullScreenListener.onFullScreenChanged(mode);
    }
  }

  public interface ViewCreatedListener {

    void onViewReady();
  }

  public interface FullScreenListener {

    void onFullScreenChanged(int mode);
  }

  public interface ResumeListener {

    void onResume();
  }

  /**
   * Optional host callbacks. Each call site checks instanceof first, so a host that does not
   * implement this only loses title, web-view attach and back forwarding.
   */
  public interface HostActivity {

    void updateTitle(String title, boolean isLandscape);

    void attachWebView(BaseWebView webview);

    void setTitleBarVisible(boolean visible);

    void onWebBack();
  }

  public interface LoadFinishedListener {

    void onLoadFinished();
  }

  /**
   * Serializable so it can travel inside WebViewParam in the arguments bundle; it holds the icon
   * shown in the bar and the URL opened on tap.
   */
  public static class ActionButton implements Serializable {

    private final int iconRes;
    private final String url;

    public ActionButton(int iconRes, String url) {
      this.iconRes = iconRes;
      this.url = url;
    }

    int getIconRes() {
      return iconRes;
    }

    public String getUrl() {
      return url;
    }
  }
}
