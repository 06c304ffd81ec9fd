/*
 * An abstract DialogFragment base that takes its content from a layout id or a supplied view, then
 * sizes, dims, positions and animates the window from values its subclasses return. onCreateView
 * picks the content, onViewCreated applies the cancel rules and Back-key handling, and onStart
 * writes width, height, dim amount and gravity into the window attributes. onConfigurationChanged
 * repeats only the width choice. When needBlurBackGround is true, onCreate builds a BlurHelper
 * from the blur hook methods, and the resume, dismiss, detach and destroy callbacks forward to it.
 * dismiss() goes through dismissAllowingStateLoss.
 */
package com.obvalia.utils.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.blur.BlurHelper;
import com.obvalia.utils.blur.queue.BlurQueue;

public abstract class BaseDialogFragment extends DialogFragmentBase implements DialogHost {
  private BlurHelper blurHelper;
  private View baseView = null;
  private Context context;

  public void dismiss() {
    // Does nothing when no FragmentManager is attached. Otherwise it dismisses without throwing
    // after state has been saved.
    if (getFragmentManager() == null) return;
    super.dismissAllowingStateLoss();
  }

  protected View getBaseView() {
    return baseView;
  }

  public Context getContext() {
    return context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The context is stored in both onAttach overloads. getContext returns this field, which is
    // null before attach.
    this.context = activity;
    // On the first attach this is null, because the helper is created in onCreate, which runs
    // after onAttach.
    if (blurHelper != null) {
      blurHelper.onAttach(activity);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  /**
   * Width rule: portrait, or any tablet, uses getDialogWidth; landscape phones use
   * getLandscapeDialogWidth, or getDialogWidth when that is zero or less. A width of zero or less
   * falls back to WRAP_CONTENT. Height is left as it was.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    if (!DisplayUtils.isLandscape(getActivity()) || DisplayUtils.isTablet(getActivity())) {
      if (getDialogWidth() > 0) {
        width = getDialogWidth();
      }
    } else {
      if (getLandscapeDialogWidth() > 0) {
        width = getLandscapeDialogWidth();
      } else if (getDialogWidth() > 0) {
        width = getDialogWidth();
      }
    }
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    params.width = width;
    getDialog().getWindow().setAttributes(params);
    onDialogConfigChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (needBlurBackGround()) {
      blurHelper = new BlurHelper(getActivity());
      blurHelper.setBlurRadius(this.blurRadius());
      blurHelper.setDownScaleFactor(this.downScaleFactor());
      blurHelper.setDebug(this.blurDebug());
      blurHelper.setBlurStatusBar(this.blurStatusBar());
      blurHelper.setBlurToolBar(this.blurToolBar());
      blurHelper.setBlurNavigationBar(this.blueBottomNavigationBar());
      blurHelper.setAnimationDuration(50);
      blurHelper.setToolbar(this.toolBar());
      blurHelper.setUseRenderScript(this.useRenderScript());
    }
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A positive layout id takes priority over a custom view. With neither, baseView stays null
    // and the fragment has no view.
    if (getLayoutId() > 0) {
      baseView = inflater.inflate(getLayoutId(), container, false);
    } else if (getCustomView() != null) {
      baseView = getCustomView();
    }
    return baseView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (blurHelper != null) {
      blurHelper.onDetach();
    }
    // The shared BlurQueue's current entry is finished on every destroy, even when this dialog had
    // no BlurHelper.
    BlurQueue.getInstance().finishCurrent();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (blurHelper != null) {
      blurHelper.onDetach();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (blurHelper != null) {
      blurHelper.onDismiss();
    }
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Done here because a window feature must be requested before the dialog's content is set,
      // which happens after the inflater is obtained.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    return inflater;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (blurHelper != null) {
      blurHelper.onResume(getRetainInstance());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }
    // With no decor padding and a transparent background, the content view alone defines the
    // visible edges.
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (getWindowAnimations() > 0) {
      window.setWindowAnimations(getWindowAnimations());
    }
    WindowManager.LayoutParams params = window.getAttributes();
    if (getDialogWidth() > 0) {
      params.width = getDialogWidth();
    } else {
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    // True only on a landscape device that is not a tablet. In that case a positive landscape
    // width replaces the width chosen above.
    if (!(!DisplayUtils.isLandscape(getActivity()) || DisplayUtils.isTablet(getActivity()))) {
      if (getLandscapeDialogWidth() > 0) {
        params.width = getLandscapeDialogWidth();
      }
    }
    if (getDialogHeight() > 0) {
      params.height = getDialogHeight();
    } else {
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    params.dimAmount = getDimAmount();
    params.gravity = getGravity();
    window.setAttributes(params);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCancelable(isCancelable());
      dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
      // Consumes the Back key-down when the dialog is not cancelable, which blocks Back from
      // dismissing it. Key-ups and other keys pass through.
      dialog.setOnKeyListener((dialog1, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          return !isCancelable();
        } else {
          return false;
        }
      });
    }
  }

  public abstract static class Builder {
    abstract public BaseDialogFragment build();
  }

  protected boolean blueBottomNavigationBar() {
    return true;
  }

  protected boolean blurDebug() {
    return false;
  }

  /**
   * These blur values are read only once, in onCreate, and only when blur is enabled.
   */
  protected int blurRadius() {
    return 8;
  }

  protected boolean blurStatusBar() {
    return true;
  }

  protected boolean blurToolBar() {
    return true;
  }

  protected int downScaleFactor() {
    return 1;
  }

  protected abstract int getDialogHeight();

  protected abstract int getDialogWidth();

  public float getDimAmount() {
    return 0.7f;
  }

  protected int getGravity() {
    return Gravity.CENTER;
  }

  protected boolean needBlurBackGround() {
    return false;
  }

  protected int getWindowAnimations() {
    return 0;
  }

  /**
   * WRAP_CONTENT is negative, so by default onStart and onConfigurationChanged ignore this value
   * and keep the regular width.
   */
  protected int getLandscapeDialogWidth() {
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }

  protected abstract View getCustomView();

  protected abstract int getLayoutId();

  protected Toolbar toolBar() {
    return null;
  }

  protected boolean isCanceledOnTouchOutside() {
    return true;
  }

  protected boolean useRenderScript() {
    return false;
  }

  abstract protected void onDialogConfigChanged(Configuration newConfig);
}
