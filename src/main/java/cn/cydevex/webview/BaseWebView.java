/*
 * Hosts web pages in an SDK WebView and connects them to the app: each constructor runs init,
 * which wires settings, a WebBridge, a chrome client, a page client, a download handler and a
 * JavaScript object named "rendavel". Page events flow from PageWebViewClient and the chrome
 * client out to the optional PageCallback, ErrorListener, OnPageFinishedListener and analytics
 * reporting, while bridge callbacks registered by page scripts are reset at every page start. File
 * choosing and photo capture start activity requests (codes 10000 and 1001), and the host activity
 * passes their results back through onFilesChosen or onFileChosen. Hosts call onPauseWebView,
 * onResumeWebView and destroyWebView from their lifecycle; attaching to a window registers
 * app-wide lifecycle and memory callbacks, and detaching unregisters them.
 */
package cn.cydevex.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import app.image.ImageService.ImageLoadCallback;
import app.base.res.StringRes;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.imageconfig.ImageLoaderHolder;
import app.widget.ViewUtils;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.AnalyticsReporter;
import analytics.report.ErrorInfo;
import analytics.report.JsonMap;

import cn.cydevex.ui.widget.SelectSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.obvalia.talk.ui.web.RendavelWebView;
import cn.cydevex.web.UrlParams;
import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebLoadTimer;

import com.tencent.smtt.export.external.DexLoader;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.TimeSync;
import com.obvalia.utils.media.MediaSaver;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own bridge right-bar handler and activity controller, forwarding those calls to
 * hosts set later, and as app-level ComponentCallbacks2 and ActivityLifecycleCallbacks so it can
 * tell page scripts about foreground and background changes.
 */
public class BaseWebView extends RendavelWebView
    implements View.OnLongClickListener, WebBridge.RightBarButtonHandler, WebBridge.ActivityController,
    ComponentCallbacks2, Application.ActivityLifecycleCallbacks {

  /**
   * Receives setRightBarButtons calls from the bridge; while it is null those calls are dropped.
   */
  private WebBridge.RightBarButtonHandler navigationCustomCallback;
  /**
   * When set, it runs first on each file chooser request; a true result means the interceptor owns
   * the callback and the default chooser is skipped. The Boolean is unboxed directly, so it must
   * not return null.
   */
  public Function3<WebView, ValueCallback<Uri[]>, WebChromeClient.FileChooserParams, Boolean> fileChooserInterceptor;
  /**
   * Supplies the fullscreen video poster bitmap; it is invoked with null as its argument.
   */
  public Function1<Void, Bitmap> videoPosterProvider;
  /**
   * Called with the URL at every page start, before the bridge state is reset.
   */
  public Function1<String, Void> pageStartedListener;
  /**
   * Image URL from the last long-press hit test, read by saveImage; it starts empty so the
   * startsWith checks work before any long press.
   */
  private String longClickedImageUrl = "";
  private boolean longClickEnabled = true;
  /**
   * Blank page loaded by loadDefaultUrl and compared with finished URLs in onPageFinished.
   */
  private String defaultUrl = "about:blank";
  /**
   * URL of the previously finished page, replaced at the end of every onPageFinished.
   */
  private String lastUrl = " first url";
  private String urlKey = "url";
  private String preUrlKey = "preUrl";
  private String containerKey = "container";
  /**
   * When false, onPauseWebView and onResumeWebView leave bridge audio alone.
   */
  private boolean bridgeAudioHandle = true;
  private WebChromeClient webChromeClient;
  private WebBridge bridge;
  /**
   * Pending single-file chooser callback from openFileChooser, cleared after one value is
   * delivered.
   */
  private ValueCallback<Uri> fileCallback;
  /**
   * Pending multi-file chooser callback from onShowFileChooser, cleared after delivery so a
   * request is answered at most once.
   */
  private ValueCallback<Uri[]> fileCallbackAboveFive;
  /**
   * Capture file path, built once by getPhotoPath and reused for later captures.
   */
  private String photoPath;
  private WebViewPlugin webViewHelper;
  private OnPageFinishedListener onPageFinishedListener;
  private ErrorListener errorListener;
  /**
   * True from loadDefaultUrl until the next onPageFinished, which tells a deliberate blank-page
   * load apart from one the page made.
   */
  private boolean loadingDefaultUrl;
  /**
   * Still null when init hands it to the bridge, because init runs inside the constructor;
   * setUpLoadDeviceInfoImp pushes later values to the bridge.
   */
  private TimeSync deviceInfoUploader;
  private CameraActionHandler cameraActionHandler;
  private PageCallback pageCallback;
  private WebBridge.ActivityController navigationCallback;
  /**
   * Set when the app UI is hidden (onTrimMemory) and cleared on the next activity resume; it
   * decides the "type" sent to the foreground and background callbacks.
   */
  private boolean inBackground;

  /**
   * Every constructor finishes with init, so the bridge and the clients exist before any setter
   * can run.
   */
  public BaseWebView(Context context) {
    super(context);
    init();
  }

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BaseWebView(Context context, AttributeSet attrs,
                     int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Pushes the helper's name and ready flag into the bridge; with no helper it does nothing, so
   * the earlier bridge values stay.
   */
  private void applyHelperSettings() {
    if (webViewHelper != null) {
      bridge.setAllowedDomains(webViewHelper.getName());
      bridge.setUseMd5(webViewHelper.isReady());
    }
  }

  @SuppressWarnings("deprecation")
  private void initWebView(Activity activity) {
    // The bridge is created first because the listeners and the JavaScript object set up below
    // route calls to it.
    bridge = new WebBridge(this);
    WebSettings webSettings = getSettings();
    String cacheDirPath = StorageManager.getInstance().getCacheDir() + "webcache/";
    File file = new File(cacheDirPath);
    // The cache directory is created before the settings are pointed at it.
    if (!file.exists()) {
      file.mkdirs();
    }
    WebBridge.configureWebSettings(webSettings, cacheDirPath);

    createChromeClient();

    // Lets page media start playing without a tap from the user.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 2: compatibility mode, active mixed content is blocked
      webSettings.setMixedContentMode(2);
    }
    setOnLongClickListener(this);
    setWebChromeClient(webChromeClient);
    setWebViewClient(new PageWebViewClient());
    setDownloadListener(new DownloadHandler());
    // Page scripts reach ShareJsBridge as window.rendavel; onPageFinished relies on this name when
    // it calls rendavel.configShareData.
    addJavascriptInterface(new ShareJsBridge(activity, this), "rendavel");
    bridge.setRightBarButtonHandler(this);
    bridge.setActivityController(this);
    // deviceInfoUploader is still null here; setUpLoadDeviceInfoImp replaces it later.
    bridge.setDeviceInfoProvider(deviceInfoUploader);
  }

  private void init() {
    // Resolves the host Activity from the view's context; ShareJsBridge receives it but does not
    // keep it.
    initWebView(ViewUtils.getActivity(this));
  }

  private void createChromeClient() {
    // Built once per view; it forwards progress and titles to pageCallback, runs file choosers,
    // shows fullscreen video and reports console errors.
    webChromeClient = new WebChromeClient() {
      // Fullscreen video view currently added to the decor view, or null when none is shown.
      private View mCustomView;
      // Orientation requested before fullscreen started, restored by onHideCustomView.
      private int mOriginOrientation;

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (null != pageCallback) {
          pageCallback.onProgressChanged2(newProgress);
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (pageCallback != null) {
          pageCallback.onTitleChanged(title);
        }
      }

      @TargetApi(21)
      @Override
      public boolean onShowFileChooser(WebView webView,
                                       ValueCallback<Uri[]> filePathCallback,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        Activity activity = ViewUtils.getActivity(BaseWebView.this);
        // Returning false when the activity is gone tells the WebView no chooser is shown, and no
        // pending callback is stored.
        if (ContextUtils.isActivityUnavailable(activity)) {
          return false;
        }

        // Stored before the interceptor runs, so onFilesChosen can answer the request even when
        // the interceptor takes it.
        fileCallbackAboveFive = filePathCallback;
        if (fileChooserInterceptor != null) {
          Boolean intercepted = fileChooserInterceptor.invoke(webView, filePathCallback, fileChooserParams);
          if (intercepted) {
            return true;
          }
        }
        if (fileChooserParams.isCaptureEnabled()) {
          showFileChooserDialog();
        } else {
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          String[] acceptTypes = fileChooserParams.getAcceptTypes();
          if (acceptTypes != null && acceptTypes.length != 0 && !TextUtils.isEmpty(acceptTypes[0])) {
            intent.setType(fileChooserParams.getAcceptTypes()[0]);
          } else {
            intent.setType("*/*");
          }
          Intent chooser = Intent.createChooser(intent, activity.getString(StringRes.file_chooser));
          // Request code 10000 is shared by every chooser path here; the host activity must
          // forward the result to onFilesChosen or onFileChosen.
          activity.startActivityForResult(chooser, 10000);
        }
        // Returning true means this view now owns the callback and must answer it, even with null.
        return true;
      }

      // Older single-file chooser entry point; it mirrors onShowFileChooser but stores
      // fileCallback, which onFileChosen answers.
      @Override
      public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        Activity activity = ViewUtils.getActivity(BaseWebView.this);
        if (ContextUtils.isActivityUnavailable(activity)) {
          return;
        }

        fileCallback = uploadCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // MIME_TYPES表格
        // *图片：image/*
        // *声音：audio/*
        // *视频：video/*
        // *任意格式：*/*
        if (TextUtils.isEmpty(acceptType)) {
          intent.setType("*/*");
        } else {
          intent.setType(acceptType);
        }
        Intent chooser = Intent.createChooser(intent, getContext().getString(StringRes.file_chooser));
        activity.startActivityForResult(chooser, 10000);
      }

      // Both overloads lay the video view over the whole window by adding it to the decor view;
      // the current orientation is saved first so hiding can restore it. The requestedOrientation
      // argument is not applied.
      @Override
      public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, requestedOrientation, customViewCallback);
        final Activity activity = ViewUtils.getActivity(BaseWebView.this);
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
          return;
        }
        mOriginOrientation = activity.getRequestedOrientation();
        mCustomView = view;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view);
      }

      @Override
      public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        final Activity activity = ViewUtils.getActivity(BaseWebView.this);
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
          return;
        }
        mOriginOrientation = activity.getRequestedOrientation();
        mCustomView = view;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view);
      }

      @Override
      public void onHideCustomView() {
        super.onHideCustomView();
        // Nothing to remove when no custom view was added, including when a show returned early.
        if (mCustomView == null) {
          return;
        }
        final Activity activity = ViewUtils.getActivity(BaseWebView.this);
        if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
          return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(mCustomView);
        mCustomView = null;
        // The orientation is restored only after the view is removed, so the window leaves
        // fullscreen in the orientation it had before.
        activity.setRequestedOrientation(mOriginOrientation);
      }

      @Override
      public Bitmap getDefaultVideoPoster() {
        // With a provider set, the SDK default poster is never requested.
        if (videoPosterProvider != null) {
          return videoPosterProvider.invoke(null);
        } else {
          return super.getDefaultVideoPoster();
        }
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level messages are reported, as a webConsole/error event with message, source
        // and line, plus the current url and title when they are non-empty; a failing report is
        // swallowed so the message still reaches super.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
          // 抛出的错误，统一使用 webConsole event上报
          try {
            Map<String, Object> values = new HashMap<>();
            values.put("message", consoleMessage.message());
            values.put("sourceId", consoleMessage.sourceId());
            values.put("lineNumber", consoleMessage.lineNumber());

            final String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
              values.put("url", url);
            }
            final String title = getTitle();
            if (!TextUtils.isEmpty(title)) {
              values.put("title", title);
            }

            ReportUtils.reportWithParams(AppContext.getContext(), "webConsole", "error", values);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        return super.onConsoleMessage(consoleMessage);
      }
    };
  }

  @Deprecated
  private void logMessage(JsonMap map, boolean isError) {
    if (null == map) {
      return;
    }

    if (!WebViewManager.getInstance().getConfig().logEnabled) {
      return;
    }

    String tag = getClass().getSimpleName();
    if (isError) {
      Log.e(tag, map.toString());
    } else {
      AnalyticsReporter.reportMessage(tag, map.toString());
    }
  }

  @Deprecated
  private void logInfo(JsonMap map) {
    logMessage(map, false);
  }

  @Deprecated
  private void logError(JsonMap map) {
    logMessage(map, true);
  }

  // Clears a field inside the TBS ug core through reflection
  private void clearTbsUgFields() {
    // Follows a chain of reflective lookups from an SDK class to its dex class loader, loads an
    // engine class there, reads that engine's private class loader and sets a field of an object
    // held in a static field to null. Any Throwable along the way is caught and logged, so a
    // missing class or member leaves everything unchanged.
    try {
      Log.d("cccc", "start");
      final Class<?> clz = Class.forName("com.tencent.smtt.sdk.o");
      final Object dd = clz.getDeclaredMethod("a", boolean.class)
          .invoke(clz, false);
      Log.d("cccc", "dd=" + dd);
      final Object r = clz.getDeclaredMethod("b").invoke(dd);
      Log.d("cccc", "r=" + r);
      final DexLoader dexLoader = (DexLoader) r.getClass().getDeclaredMethod("b").invoke(r);
      Log.d("cccc", "dexLoader=" + dexLoader);
      final DexClassLoader classLoader = dexLoader.getClassLoader();
      Log.d("cccc", "classLoader=" + classLoader);

      final Class<?> clz2 = classLoader.loadClass("com.tencent.tbs.tbsshell.partner.ug.TbsUgEngine");
      Log.d("cccc", "clz2=" + clz2);
      final Object engine = clz2.getDeclaredMethod("getInstance").invoke(clz2);
      final Field mClassLoaderField = clz2.getDeclaredField("mClassLoader");
      mClassLoaderField.setAccessible(true);
      final DexClassLoader classLoader2 = (DexClassLoader) mClassLoaderField.get(engine);
      Log.d("cccc", "classLoader2=" + classLoader2);
      final Class<?> clz3 = classLoader2.loadClass("com.tencent.tbs.ug.core.gsp.g");
      Log.d("cccc", "clz3=" + clz3);
      final Field a = clz3.getDeclaredField("a");
      a.setAccessible(true);
      final Object aa = a.get(null);
      Log.d("cccc", "aa=" + aa);
      final Field b = clz3.getDeclaredField("b");
      b.setAccessible(true);
      final Object b2 = b.get(aa);
      Log.d("cccc", "b2=" + b2);
      b.set(aa, null);
      Log.d("cccc", "end");
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      Log.d("cccc", "throw");
    }
  }

  /**
   * Runs on every attach; it registers for memory trims and, when the app context is an
   * Application, for activity lifecycle events, which drive the foreground and background
   * callbacks.
   */
  private void registerCallbacks() {
    AppContext.getContext().registerComponentCallbacks(this);
    if (AppContext.getContext() instanceof Application) {
      ((Application) AppContext.getContext())
          .registerActivityLifecycleCallbacks(this);
    } else {
      AnalyticsReporter.reportLogEntry("webview", "depend on application context");
    }
  }

  /**
   * Runs at each page start so callbacks that the previous page registered through the bridge are
   * not fired for the new page, and back handling is enabled again.
   */
  private void resetBridgeState() {
    bridge.backgroundCallback = null;
    bridge.foregroundCallback = null;
    bridge.recordTimeoutCallback = null;
    bridge.backEnabled = true;
  }

  /**
   * Camera choice from the chooser sheet; when a host handler is set it receives onCancelCamera
   * and the built-in capture is skipped.
   */
  private void onCameraRequested(Activity activity) {
    if (cameraActionHandler != null) {
      cameraActionHandler.onCancelCamera();
    } else {
      takePhoto(activity);
    }
  }

  /**
   * True only when a helper is set, reports not enabled, and the bridge allows back; finish2 does
   * nothing otherwise.
   */
  public boolean isBridgeReady() {
    if (webViewHelper == null) {
      return false;
    }

    return !webViewHelper.isEnabled() && bridge.backEnabled;
  }

  /**
   * Needs storage permission. http(s) URLs are loaded through the image loader and saved once a
   * bitmap arrives, data:image URLs are decoded in place, and any other scheme is ignored. The
   * file name is the current time in milliseconds plus .jpg, e.g. a time of 1234 ms gives
   * 1234.jpg, and the toast shows the pictures dir joined with that name.
   */
  public void saveImage(final Activity activity) {
    PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionGrantListener() {
      @Override
      public void onResult(boolean allow) {
        if (allow) {
          final String fileName = System.currentTimeMillis() + ".jpg";
          if (longClickedImageUrl.startsWith("http")
              || longClickedImageUrl.startsWith("https")) {
            ImageLoaderHolder.getInstance().getImageLoader().preload(longClickedImageUrl, new ImageLoadCallback() {
              @Override
              public void onResult(boolean isSuccess,
                                   Bitmap bitmap, String path) {
                // The activity may have finished while the image loaded, so it is checked again
                // before saving.
                if (!isSuccess || bitmap == null || ContextUtils.isActivityUnavailable(activity)) {
                  return;
                }
                MediaSaver.instance.saveImage(bitmap, fileName);
                ToastManager.showLong(getContext().getString(StringRes.save_to, StorageManager.getInstance().getPicturesDir() + fileName));
              }
            });
          } else if (longClickedImageUrl.startsWith("data:image")) {
            MediaSaver.instance.saveImage(WebBridge.decodeBase64Image(longClickedImageUrl), fileName);
            ToastManager.showLong(getContext().getString(StringRes.save_to, StorageManager.getInstance().getPicturesDir() + fileName));
          }
        } else {
          ToastManager.showShort(StringRes.permission_storage_deny_for_save);
        }
      }
    });

  }

  /**
   * 拍摄照片
   *
   * @param activity 目标activity
   */
  public void takePhoto(final Activity activity) {
    // After camera permission is granted, asks for a capture into getPhotoPath's file; from
    // Android N the file goes out as a FileProvider content URI with the package name as
    // authority, since plain file URIs may not be passed to other apps there. The result comes
    // back with request code 1001.
    PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionGrantListener() {
      @Override
      public void onResult(boolean allow) {
        if (allow) {
          String photoPath = getPhotoPath();
          // Null means there is no photo directory; getPhotoPath has already shown a toast.
          if (photoPath == null) {
            return;
          }
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          File file = new File(photoPath);
          Uri fileUri;
          if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            fileUri = FileProvider.getUriForFile(activity,
                AppContext.getContext().getPackageName(), file);
          } else {
            fileUri = Uri.fromFile(file);
          }
          intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
          activity.startActivityForResult(intent, 1001);
        } else {
          ToastManager.showLong(StringRes.permission_camera_deny);
        }
      }
    });
  }

  /**
   * 文件选择器回调
   *
   * @param results uri数组
   */
  public void onFilesChosen(Uri[] results) {
    // Delivered once and then cleared, so a repeated result for the same request is ignored.
    if (fileCallbackAboveFive != null) {
      fileCallbackAboveFive.onReceiveValue(results);
      fileCallbackAboveFive = null;
    }
  }

  /**
   * 文件选择器回调
   *
   * @param result uri
   */
  public void onFileChosen(Uri result) {
    if (fileCallback != null) {
      fileCallback.onReceiveValue(result);
      fileCallback = null;
    }
  }

  /**
   * Lets the host activity see which callback is waiting before it forwards a result.
   */
  public boolean hasFileCallbackAboveFive() {
    return fileCallbackAboveFive != null;
  }

  public boolean hasFileCallback() {
    return fileCallback != null;
  }

  public void dispatchMessage(int code, JSONObject data) {
    // Looks up the callback a page registered for this code and delivers {msgtype: code, data:
    // data}; codes with no registered callback are dropped.
    WebBridge.ResultCallback callback = bridge.pushCallbacks.get(code);
    if (null != callback) {
      JsonMap map = new JsonMap();
      map.put("msgtype", code);
      map.put("data", data);
      callback.onSuccess(map);
    }
  }

  /**
   * Bridge request forwarded to the host navigation callback and dropped when none is set;
   * setCloseButtonVisibility and setFullScreen work the same way.
   */
  @Override
  public void setOrientation(String orientation) {
    if (null != navigationCallback) {
      navigationCallback.setOrientation(orientation);
    }
  }

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  public void addJsHandler(String jsName, String methodName,
                           WebBridge.BridgeHandler handler) {
    // Registers a native handler that page scripts reach under jsName and methodName.
    bridge.registerHandler(jsName, methodName, handler);
  }

  public void requestAudioPermission(WebBridge.PaymentHandler callback) {
    // A null callback leaves the bridge unchanged; otherwise the default handlers are registered
    // with the audio permission prompt strings before the handler is set.
    if (callback == null) {
      return;
    }

    bridge.registerDefaultHandlers(StringRes.permission_grant_audio_prompt, StringRes.permission_require);
    bridge.setPaymentHandler(callback);
  }

  public void setCameraActionHandler(CameraActionHandler cameraActionHandler) {
    this.cameraActionHandler = cameraActionHandler;
  }

  public void setJsCallback(WebBridge.PerusalReporter cb) {
    bridge.setPerusalReporter(cb);
  }

  public void setShareListener(final WebBridge.ToggleListener listener) {
    // Adapts the toggle listener into a full share handler: share mode changes go to the listener,
    // and share requests go to webViewHelper, dropped when no helper is set.
    bridge.setShareHandler(new WebBridge.ShareHandler() {

      @Override
      public void setShareMode(boolean start) {
        listener.onToggle(start);
      }

      @Override
      public void share(JsonMap params, WebBridge.ShareCallback callback, ShareConfig.ShareChannel channel) {
        if (webViewHelper != null) {
          webViewHelper.loadResource(params, callback, channel);
        }
      }
    });
  }

  public void setPageCallback(PageCallback callback) {
    this.pageCallback = callback;
  }

  /**
   * Bridge request forwarded to the custom navigation handler, dropped when none is set.
   */
  @Override
  public void setRightBarButtons(List<String> buttons, WebBridge.ResultCallback callback) {
    if (navigationCustomCallback != null) {
      navigationCustomCallback.setRightBarButtons(buttons, callback);
    }
  }

  /**
   * Back action from page scripts: a one-shot back callback set by the page wins, then page
   * history, then the host's onBackIntercepted; audio is stopped after goBack so the earlier
   * page's playback ends.
   */
  @Override
  public void finish2() {
    if (!isBridgeReady()) {
      return;
    }
    // 优先使用BackPressListener
    if (bridge.backPressedCallback != null) {
      bridge.backPressedCallback.onSuccess(null);
      bridge.backPressedCallback = null;
    } else if (canGoBack()) {
      goBack();
      bridge.stopAllAudio();
    } else if (pageCallback != null) {
      pageCallback.onBackIntercepted();
    }
  }

  public WebViewPlugin getIWebViewHelper() {
    return webViewHelper;
  }

  public OnPageFinishedListener getOnPageFinishedListener() {
    return onPageFinishedListener;
  }

  public TimeSync getUpLoadDeviceInfoImp() {
    return deviceInfoUploader;
  }

  public WebBridge getmBridge() {
    return this.bridge;
  }

  public ValueCallback<Uri[]> getmUploadCallbackAboveFive() {
    return fileCallbackAboveFive;
  }

  public void setJsHandler(WebBridge.VideoCastHandler videoCastHandle) {
    if (videoCastHandle == null) {
      return;
    }

    bridge.setVideoCastHandler(videoCastHandle);
  }

  public void setLoadTimeout(WebBridge.AudioRecorder audioRecorder) {
    // A null recorder is ignored; otherwise it is installed on the bridge with a maximum duration
    // of 180000 ms (three minutes) and starts muted.
    if (audioRecorder == null) {
      return;
    }

    this.bridge.audioRecorder = audioRecorder;
    audioRecorder.setMaxDuration(180000);
    bridge.audioRecorder.setMuted(true);
  }

  void reportError(String source, String reasonTag, String urlValue, int error,
                   String errorMsg) {
    // Sends an error under module source whose custom field is JSON holding reasonTag, url, code
    // and description, e.g. source onReceivedError_view with the context's class name as
    // reasonTag. Any failure while reporting is ignored so the WebView callbacks keep running.
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("source", reasonTag);
      jsonObject.put("failingUrl", urlValue);
      jsonObject.put("errorCode", error);
      jsonObject.put("description", errorMsg);
      ErrorInfo errorInfo = new ErrorInfo();
      errorInfo.setModule(source);
      errorInfo.setCustom(jsonObject.toString());
      ReportUtils.reportWithCallbackDefault("WebView", "1001", errorInfo);
    } catch (Exception e) {
    }
  }

  public void loadDefaultUrl() {
    // Marks the load as deliberate before loadUrl, so onPageFinished can tell it apart.
    loadingDefaultUrl = true;
    loadUrl(defaultUrl);
  }

  public boolean handleBack() {
    // 优先使用BackPressListener
    if (bridge.backPressedCallback != null) {
      bridge.backPressedCallback.onSuccess(null);
      bridge.backPressedCallback = null;
      return true;
    } else if (canGoBack()) {
      goBack();
      bridge.stopAllAudio();
      return true;
    }
    return false;
  }

  public void onPauseWebView(boolean willStop) {
    onPause();
    // WebView timers are shared by all WebViews in the process, which is why they are paused only
    // when the config asks for it.
    if (WebViewManager.getInstance().getConfig().manageTimers) {
      pauseTimers();
    }
    if (null != webViewHelper) {
      webViewHelper.onPause();
    }
    // willStop true stops bridge audio; false only pauses it so onResumeWebView can resume it.
    if (bridgeAudioHandle) {
      if (willStop) {
        bridge.stopAllAudio();
      } else {
        bridge.pauseAllAudio();
      }
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  @Override
  public void onActivityResumed(Activity activity) {
    // Lifecycle callbacks arrive for every activity in the app, so the context check limits this
    // to the activity hosting the view. type is 1 for a plain resume and 0 when returning from
    // background, e.g. after onTrimMemory set inBackground; the flag is cleared on any activity's
    // resume.
    if (getContext() == activity && bridge.foregroundCallback != null) {
      JsonMap map = new JsonMap();
      map.put("type", !this.inBackground ? 1 : 0);
      bridge.foregroundCallback.onSuccess(map);
    }
    this.inBackground = false;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    // Reports type 1 (a pause while the app is still visible) only if the app has not already gone
    // to background; onTrimMemory reports type 0 for that case.
    if (getContext() == activity
        && !this.inBackground
        && bridge.backgroundCallback != null) {
      JsonMap map = new JsonMap();
      map.put("type", 1);
      bridge.backgroundCallback.onSuccess(map);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Lifecycle callbacks exist only while the view is attached; they are undone in
    // onDetachedFromWindow.
    this.registerCallbacks();

    try {
      // 设置WebView 标准全屏播放
      if (getX5WebViewExtension() != null) {
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", true);
        getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.unregisterCallbacks();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onLowMemory() {

  }

  @Override
  public boolean onLongClick(final View view) {
    // Returning false lets the default long-press behaviour run for disabled long press, a missing
    // activity or a non-image hit.
    if (!longClickEnabled) {
      return false;
    }

    Activity activity = ViewUtils.getActivity(this);
    if (ContextUtils.isActivityUnavailable(activity)) {
      return false;
    }

    WebView.HitTestResult result = getHitTestResult();
    if (null == result) {
      return false;
    }

    // 5: image
    if (result.getType() != 5) {
      return false;
    }

    // Stored for saveImage, which runs later from the sheet selection.
    longClickedImageUrl = result.getExtra();

    ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<>();
    items.add(new XCEditSheet.EditSheetItem(0, getContext().getString(StringRes.save_picture)));
    XCEditSheet.show(activity, null, items, new XCEditSheet.ItemSelectListener() {
      @Override
      public void onItemSelected(int id) {
        if (id == 0) {
          Activity itemActivity = ViewUtils.getActivity(view);
          if (ContextUtils.isActivityUnavailable(itemActivity)) {
            return;
          }

          // With a camera handler set, the save choice is handed to it as onRequestCamera instead
          // of saving here.
          if (cameraActionHandler != null) {
            cameraActionHandler.onRequestCamera();
          } else {
            saveImage(itemActivity);
          }
        }
      }
    });
    return true;
  }

  @Override
  public void onTrimMemory(int level) {
    // TRIM_MEMORY_UI_HIDDEN means all app UI went out of view; this is reported as type 0, and
    // inBackground is set so the next resume reports 0 and the next pause reports nothing.
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      if (bridge.backgroundCallback != null) {
        JsonMap map = new JsonMap();
        map.put("type", 0);
        bridge.backgroundCallback.onSuccess(map);
      }
      this.inBackground = true;
    }
  }

  public void destroyWebView() {
    // Teardown order: cancel recording, stop loading, drop child views, disable JavaScript and
    // load the blank page so the current page is replaced, then release the bridge and helper.
    if (bridge.audioRecorder != null) {
      bridge.audioRecorder.cancel();
    }

    stopLoading();
    removeAllViews();
    getSettings().setJavaScriptEnabled(false);
    loadDefaultUrl();
    bridge.stopAllAudio();
    bridge.release();
    if (webViewHelper != null) {
      webViewHelper.release();
      webViewHelper = null;
    }

    // Runs last; any failure inside is caught there.
    clearTbsUgFields();
  }

  public void onResumeWebView() {
    onResume();
    // Mirror of onPauseWebView; timers resume only under the same config flag, and bridge audio
    // only while bridgeAudioHandle is true.
    if (WebViewManager.getInstance().getConfig().manageTimers) {
      resumeTimers();
    }
    if (null != webViewHelper) {
      webViewHelper.onResume();
    }
    if (bridgeAudioHandle) {
      bridge.resumeAllAudio();
    }
  }

  public void showFileChooserDialog() {
    // Shows a sheet with camera (id 1) and gallery (id 2); the gallery opens an image chooser with
    // code 10000. Any other id answers the pending multi-file callback with null so the page's
    // file input is not left waiting.
    final Activity activity = ViewUtils.getActivity(this);
    if (ContextUtils.isActivityUnavailable(activity)) {
      return;
    }

    ArrayList<SelectSheet.SheetItem> items = new ArrayList<>();
    items.add(new SelectSheet.SheetItem(1, activity.getString(StringRes.im_camera)));
    items.add(new SelectSheet.SheetItem(2, activity.getString(StringRes.im_photo)));
    SelectSheet.show(activity, "", items, new SelectSheet.ItemSelectListener() {
      @Override
      public void onItemSelected(int id) {
        if (id == 1) {
          onCameraRequested(activity);
        } else if (id == 2) {
          Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
          intent.addCategory(Intent.CATEGORY_OPENABLE);
          intent.setType("image/*");
          Intent chooser = Intent.createChooser(intent, activity.getString(StringRes.file_chooser));
          activity.startActivityForResult(chooser, 10000);
        } else {
          if (fileCallbackAboveFive != null) {
            fileCallbackAboveFive.onReceiveValue(null);
            fileCallbackAboveFive = null;
          }
        }
      }
    });
  }

  public void setBridgeAudioHandle(boolean handle) {
    this.bridgeAudioHandle = handle;
  }

  @Override
  public void setCloseButtonVisibility(int visibility) {
    if (null != navigationCallback) {
      navigationCallback.setCloseButtonVisibility(visibility);
    }
  }

  public void setEnableDebug(boolean enabled) {
    WebView.setWebContentsDebuggingEnabled(enabled);
  }

  @Override
  public void setFullScreen(int fullScreen) {
    if (null != navigationCallback) {
      navigationCallback.setFullScreen(fullScreen);
    }
  }

  public void setNavigationCallback(WebBridge.ActivityController callback) {
    this.navigationCallback = callback;
  }

  public void setNavigationCustomCallback(WebBridge.RightBarButtonHandler callback) {
    navigationCustomCallback = callback;
  }

  public void setOnPageFinishedListener(OnPageFinishedListener listener) {
    onPageFinishedListener = listener;
  }

  public void setUpLoadDeviceInfoImp(TimeSync upLoadDeviceInfoImp) {
    // Stores the value and forwards it once the bridge exists, because init ran before any setter.
    deviceInfoUploader = upLoadDeviceInfoImp;
    if (bridge != null) {
      bridge.setDeviceInfoProvider(upLoadDeviceInfoImp);
    }
  }

  public void setWebInterceptor(WebBridge.UrlListener interceptor) {
  }

  public void setWebViewHelper(WebViewPlugin helper) {
    // Setting a helper refreshes the bridge domain and md5 settings; setting null leaves the
    // previous bridge values.
    webViewHelper = helper;
    applyHelperSettings();
  }

  public void setmUploadCallbackAboveFive(ValueCallback<Uri[]> mUploadCallbackAboveFive) {
    this.fileCallbackAboveFive = mUploadCallbackAboveFive;
  }

  public String getPhotoPath() {
    // Built once as photoDir/<millis>.jpg, e.g. photoDir /p at 1234 ms gives /p/1234.jpg, then
    // reused, so every capture by this view writes the same file. A null photo dir shows a toast
    // and caches nothing, so the next call tries again.
    if (photoPath == null) {
      String photoDir = StorageManager.getInstance().getPhotoDir();
      if (photoDir == null) {
        // 权限错误
        ToastManager.showShort(StringRes.permission_storage_take_photo);
        return null;
      }
      photoPath = photoDir + "/" + System.currentTimeMillis() + ".jpg";
    }
    return photoPath;
  }

  /**
   * Counterpart of registerCallbacks, called on detach.
   */
  public void unregisterCallbacks() {
    AppContext.getContext().getApplicationContext().unregisterComponentCallbacks(this);
    if (AppContext.getContext() instanceof Application) {
      ((Application) AppContext.getContext())
          .unregisterActivityLifecycleCallbacks(this);
    } else {
      AnalyticsReporter.reportLogEntry("webview", "depend on application context2");
    }
  }

  /**
   * Receives onPageFinished after the share data request and load timing have been handled.
   */
  public interface OnPageFinishedListener {

    void onPageFinished2(WebView view, String url);
  }

  /**
   * When set, it takes over the camera choice in the chooser sheet and the save-picture choice
   * from a long press.
   */
  public interface CameraActionHandler {

    void onRequestCamera();

    void onCancelCamera();
  }

  /**
   * Host UI hooks fed by the chrome client, the page client, the share bridge and URL parameters.
   */
  public interface PageCallback {

    void onBackIntercepted();

    void onFullScreenChanged(int fullScreen);

    void onTitleChanged(String title);

    void onPageStarted2();

    void onProgressChanged2(int progress);

    void onPromptChanged(boolean hidePrompt);

    void onOrientationChanged(String direction);
  }

  /**
   * Receives load errors; HTTP errors carry the status code and reason phrase.
   */
  public interface ErrorListener {

    void onHttpError(int statusCode, String description);

    void onReceiveError(int errorCode, String description);
  }

  /**
   * Downloads are not handled in the view: the URL is handed to any app that opens it with
   * ACTION_VIEW, and when none exists the exception is only logged.
   */
  private class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
      Activity activity = ViewUtils.getActivity(BaseWebView.this);
      if (ContextUtils.isActivityUnavailable(activity)) {
        return;
      }

      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Object exposed to page scripts as rendavel; its methods run on a JavaScript thread, so each
   * posts its work to the view's UI thread.
   */
  private class ShareJsBridge {

    private final WebView webView;

    /**
     * The context argument is not stored.
     */
    ShareJsBridge(Context context, WebView webView) {
      this.webView = webView;
    }

    @JavascriptInterface
    public void configShareData(final String data) {
      webView.post(new Runnable() {
        @Override
        public void run() {
          // A null, empty or literal "undefined" string counts as no share data: shareStarted
          // turns false and the prompt is shown (onPromptChanged(false)).
          bridge.shareStarted = data != null && data.length() > 0
              && !data.equals("undefined");
          if (bridge.shareStarted) {
            try {
              JSONObject jsonObject = new JSONObject(data);
              // prompt defaults to true, so {} keeps the prompt and {"prompt":false} hides it; bad
              // JSON leaves shareStarted true but reports no prompt change.
              boolean hidePrompt = !jsonObject.optBoolean("prompt",
                  true);
              if (pageCallback != null) {
                pageCallback.onPromptChanged(hidePrompt);
              }
            } catch (JSONException e) {
            }
          } else {
            if (pageCallback != null) {
              pageCallback.onPromptChanged(false);
            }
          }
        }
      });
    }

    @JavascriptInterface
    public void shareRendaVel(final String data) {
      webView.post(new Runnable() {
        @Override
        public void run() {
          if (data != null && data.length() > 0
              && !data.equals("undefined")) {
            try {
              JSONObject obj = new JSONObject(data);
              JsonMap map = JsonMap.fromJson(obj);
              // All channels are offered unless prompt is true, in which case the single channel
              // comes from share_type.
              ShareConfig.ShareChannel shareTypes = ShareConfig.ShareChannel.kAll;
              if (map.getBooleanOr("prompt", false)) {
                shareTypes = ShareConfig.ShareChannel.fromCode(map.getInt("share_type"));
              }
              final String callback = obj.optString("callback");

              if (webViewHelper != null) {
                webViewHelper.loadResource(map, new WebBridge.ShareCallback() {
                  @Override
                  public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                    if (!TextUtils.isEmpty(callback)) {
                      // Builds a call such as cb(true) from the page's callback name and the
                      // success flag.
                      final String result = callback + "(" + success + ")";
                      WebBridge.evaluateJs(BaseWebView.this, result);
                    }
                  }

                  @Override
                  public void onShareStart(ShareConfig.ShareChannel channel) {
                    // ignore
                  }
                }, shareTypes);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
  }

  /**
   * Logs and times each load, reports failures, resets bridge state at each start and decides
   * which URLs leave the WebView.
   */
  private class PageWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (!loadingDefaultUrl && defaultUrl.equals(url)) {
        try {
          JSONObject data = new JSONObject();
          data.put(urlKey, url);
          data.put(preUrlKey, lastUrl);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Cleared after any finish, so only the first finish after loadDefaultUrl counts as
      // deliberate.
      loadingDefaultUrl = false;
      lastUrl = url;

      JsonMap map = new JsonMap();
      map.put("method", "onPageFinished");
      map.put("url", url);
      logInfo(map);

      // Asks the page for document.shareObject and sends it back through
      // ShareJsBridge.configShareData, so share state is refreshed on every finished page.
      WebBridge.evaluateJs(view, "rendavel.configShareData(JSON.stringify(document.shareObject))");

      WebLoadTimer.reportSuccess(view, url);

      if (onPageFinishedListener != null) {
        onPageFinishedListener.onPageFinished2(view, url);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (null != pageStartedListener) {
        pageStartedListener.invoke(url);
      }
      // Runs after pageStartedListener, so that listener still sees the previous page's bridge
      // callbacks.
      resetBridgeState();
      if (pageCallback != null) {
        pageCallback.onPageStarted2();
      }

      JsonMap map = new JsonMap();
      map.put("method", "onPageStarted");
      map.put("url", url);
      logInfo(map);

      // Starts the timer that reportSuccess in onPageFinished or reportFailure in the error
      // callbacks closes.
      WebLoadTimer.startTiming(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      JsonMap map = new JsonMap();
      map.put("method", "onReceivedError");
      map.put("errorCode", errorCode);
      map.put("description", description);
      map.put("url", failingUrl);
      logError(map);

      WebLoadTimer.reportFailure(view, failingUrl, errorCode, description);

      if (errorListener != null) {
        errorListener.onReceiveError(errorCode, description);
      }

      // reasonTag is the class name of the view's context.
      String reasonTag = view.getContext().getClass().getName().toString();
      reportError("onReceivedError_view", reasonTag, failingUrl, errorCode, description);
    }

    /**
     * Reports HTTP status errors with the status code in place of an error code, e.g. a 404
     * reaches ErrorListener.onHttpError(404, reason phrase).
     */
    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      JsonMap map = new JsonMap();
      map.put("method", "onReceivedHttpError");
      map.put("statusCode", errorResponse.getStatusCode());
      map.put("description", errorResponse.getReasonPhrase());
      map.put("url", request.getUrl());
      logError(map);

      WebLoadTimer.reportFailure(view, request.getUrl().toString(), errorResponse.getStatusCode(),
          errorResponse.getReasonPhrase());
      if (errorListener != null) {
        errorListener.onHttpError((errorResponse.getStatusCode()),
            errorResponse.getReasonPhrase());
      }

      String reasonTag = view.getContext().getClass().getName().toString();

      reportError("onReceivedHttpError", reasonTag, request.getUrl().toString(), errorResponse.getStatusCode(),
          errorResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   SslErrorHandler handler, SslError error) {
      // The decision on the SSL error is left to super; the error is then reported with its
      // primary error code, and an empty url when the view has none.
      super.onReceivedSslError(view, handler, error);
      String url = view.getUrl() == null ? "" : view.getUrl();
      try {
        String reasonTag = view.getContext().getClass().getName().toString();
        reportError("onReceivedSslError", reasonTag, url, error.getPrimaryError(), "KEY_SSL_ERROR");
      } catch (Exception e) {
        e.printStackTrace();
      }
      JsonMap map = new JsonMap();
      map.put("method", "onReceivedSslError");
      map.put("primaryError", error.getPrimaryError());
      map.put("url", url);
      logError(map);

      WebLoadTimer.reportFailure(view, url, error.getPrimaryError(), "SslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Activity activity = ViewUtils.getActivity(BaseWebView.this);
      if (ContextUtils.isActivityUnavailable(activity)) {
        return false;
      }

      bridge.audioRecorder.cancel();
      bridge.stopAllAudio();

      try {
        // A non-numeric set_fullscreen throws, is caught below, and also skips the orientation
        // step; onOrientationChanged otherwise runs on every navigation, with whatever getParam
        // returned.
        if (UrlParams.getParam(url, "set_fullscreen") != null) {
          int fullscreenParam = Integer.valueOf(UrlParams.getParam(url, "set_fullscreen"));
          if (pageCallback != null) {
            pageCallback.onFullScreenChanged(fullscreenParam);
          }
        }
        String paramOrientation = UrlParams.getParam(url, "set_orientation");
        if (pageCallback != null) {
          pageCallback.onOrientationChanged(paramOrientation);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // A helper that claims the URL ends the decision here, before the scheme checks.
      if (webViewHelper != null && webViewHelper.shouldOverrideUrl(url)) {
        return true;
      }

      // Local files and http(s) load in place; any other scheme goes to the system with
      // ACTION_VIEW, and if starting that throws, false lets the WebView try the URL itself.
      if (WebBridge.isLocalFileUrl(url)) {
        return false;
      }

      if (url.startsWith("http:") || url.startsWith("https:")) {
        return false;
      }

      try {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        view.getContext().startActivity(intent);
        return true;
      } catch (Exception e) {
        return false;
      }
    }

    @Override
    public void onReceivedError(WebView view,
                                WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Details are logged only from API M, but timing, the error listener and analytics reporting
      // run on every API level.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        JsonMap map = new JsonMap();
        map.put("method", "onReceivedError");
        map.put("url", request.getUrl());
        map.put("errorCode", error.getErrorCode());
        map.put("description", error.getDescription());
        logError(map);
      }

      WebLoadTimer.reportFailure(view, request.getUrl().toString(), error.getErrorCode(),
          error.getDescription().toString());
      if (errorListener != null) {
        errorListener.onReceiveError(error.getErrorCode(),
            error.getDescription().toString());
      }

      String reasonTag = view.getContext().getClass().getName().toString();
      reportError("onReceivedError_webview", reasonTag, request.getUrl().toString(), error.getErrorCode(),
          error.getDescription().toString());
    }
  }


}
