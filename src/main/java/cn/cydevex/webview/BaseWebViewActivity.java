/*
 * Base activity that hosts a web view fragment and forwards most WebViewDelegate calls to a
 * delegate obtained from WebViewManager. Each forwarded call does nothing until that delegate
 * exists. Subclasses supply the layout and the WebViewParam. onCreate sets the layout and the
 * orientation, and showWebFragment then attaches the delegate once and shows its fragment. Back
 * keys, activity results, titles and web view attachment all go through the same delegate.
 * WebViewPortActivity instances skip title, title bar and configuration handling.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ContextUtils;
import app.util.DeviceUtils;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.media.PermissionHelper;

import java.lang.reflect.Method;

public abstract class BaseWebViewActivity extends FragmentActivity implements WebViewDelegate {

  /**
   * Set lazily by showWebFragment and null until then, so every forwarding method checks it first.
   */
  public WebViewDelegate webViewDelegate;

  @Override
  public void setTitleBarVisible(boolean visible) {
    if (this instanceof WebViewPortActivity) {
      return;
    }

    if (webViewDelegate == null) {
      return;
    }

    webViewDelegate.setTitleBarVisible(visible);
  }

  @Override
  public WebViewDelegate createDelegate(FragmentActivity activity, WebViewFragment host) {
    // The delegate does not come from here; showWebFragment gets it from
    // WebViewManager.attachFragment.
    return null;
  }

  @Override
  public WebViewFragment getFragment() {
    if (webViewDelegate == null) {
      return null;
    } else {
      return webViewDelegate.getFragment();
    }
  }

  @Override
  public void onWebBack() {
    if (webViewDelegate == null) {
      return;
    }

    webViewDelegate.onWebBack();
  }

  @Override
  public void bindActivity(Activity activity) {

  }

  public abstract int getLayoutId();

  /**
   * 更新横竖屏
   */
  protected void updateOrientation() {
    // The dedicated landscape and portrait subclasses are left alone. So is an activity already
    // set to follow the sensor or the activity behind it.
    if (this instanceof WebViewLandActivity || this instanceof WebViewPortActivity) {
      return;
    }

    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR
        || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
      return;
    }

    // forceLandscape wins over everything else. A tablet with padAutoRotate may rotate freely, and
    // any other case is locked to portrait; for example, a phone with forceLandscape false gets
    // PORTRAIT.
    if (WebViewManager.getInstance().getConfig().forceLandscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      if (DeviceUtils.isTablet(this) && WebViewManager.getInstance().getConfig().padAutoRotate) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  public abstract WebViewParam getWebViewParam();


  public void showWebFragment(int layoutId) {
    // Without a param or a live activity, this returns before attaching or showing anything.
    if (getWebViewParam() == null) {
      return;
    }

    if (ContextUtils.isDestroyed(this)) {
      return;
    }

    // The delegate is attached only once, so later calls reuse it and just re-show its fragment.
    if (webViewDelegate == null) {
      webViewDelegate = WebViewManager.getInstance()
          .attachFragment(this, layoutId, getWebViewParam(), "webveiw_fragment_tag");
    }

    Fragment fragment = webViewDelegate.getFragment();

    // commitAllowingStateLoss lets a hidden fragment be shown even after the activity state is
    // saved, where a plain commit would throw.
    if (fragment != null && fragment.isHidden()) {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
      fragmentTransaction.show(fragment);
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  @Override
  public void updateTitle(String title, boolean visible) {
    if (this instanceof WebViewPortActivity) {
      return;
    }

    if (webViewDelegate == null) {
      return;
    }

    webViewDelegate.updateTitle(title, visible);
  }

  @Override
  public boolean handleBackPress(Activity activity) {
    // With no delegate, the back press is reported as unhandled.
    return webViewDelegate != null && webViewDelegate.handleBackPress(activity);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (webViewDelegate != null) {
      webViewDelegate.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (this instanceof WebViewPortActivity) {
      return;
    }

    if (getWebViewParam() != null) {
      // On each configuration change, the title bar visibility follows the param's
      // orientation-compatible flag.
      setTitleBarVisible(getWebViewParam().isOrientationCompatible());
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclasses look up views right after super.onCreate, so the layout must already be set here.
    setContentView(getLayoutId());
    try {
      // A WebViewParam extra applies orientation only if isAllowOrientation is true. A missing or
      // foreign extra, or any exception while reading it, updates orientation anyway.
      if (getIntent().getSerializableExtra("ext_webview_param") instanceof WebViewParam) {
        if (((WebViewParam) getIntent().getSerializableExtra("ext_webview_param")).isAllowOrientation()) {
          updateOrientation();
        }
      } else {
        updateOrientation();
      }
    } catch (Exception e) {
      updateOrientation();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (!(this instanceof WebViewLandActivity) && webViewDelegate != null) {
      webViewDelegate.bindActivity(this);
    }
    // Pending HTTP tasks tagged with this activity are cancelled on destruction.
    HttpTask.cancelByTag(this);
    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Without a delegate, the key is reported unhandled and super is never asked. Otherwise the
    // delegate gets the first chance before default handling.
    if (webViewDelegate == null) {
      return false;
    }

    if (webViewDelegate.onKeyDown(keyCode, event)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // The analytics agent is found by class name and invoked reflectively, so it need not be on
      // the classpath; any lookup or call failure is swallowed.
      Class<?> mobileAgentClass = Class.forName("com.umeng.analytics.MobclickAgent");
      if (mobileAgentClass != null) {
        Method m = mobileAgentClass.getDeclaredMethod("onPause", Context.class);
        m.setAccessible(true);
        m.invoke(null, this);
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The shared PermissionHelper also receives the results, but without the request code.
    PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Same reflective pattern as onPause, here reporting resume.
      Class<?> mobileAgentClass = Class.forName("com.umeng.analytics.MobclickAgent");
      if (mobileAgentClass != null) {
        Method m = mobileAgentClass.getDeclaredMethod("onResume", Context.class);
        m.setAccessible(true);
        m.invoke(null, this);
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void attachWebView(BaseWebView webView) {
    // The plugin helper is installed even when no delegate exists yet; only the forwarding depends
    // on the delegate.
    webView.setWebViewHelper(WebViewManager.getInstance().createPlugin(this, webView));
    if(webViewDelegate != null) {
      webViewDelegate.attachWebView(webView);
    }
  }
}
