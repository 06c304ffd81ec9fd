/*
 * Wires a CartoonVideoActivity's views to its fields and click methods, and later undoes that
 * wiring. The constructor finds each view by id in the source view and stores typed references on
 * the activity. It attaches debouncing click listeners that forward to the activity's restart,
 * share and close methods, and keeps its own reference to every clicked view. unbind clears the
 * activity's fields, removes each listener and drops the held views. A second call to unbind
 * throws, so it runs once per binding.
 */
package com.alvevel.reading.productaudioplay.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class CartoonVideoActivity_ViewBinding implements Unbinder {
  private CartoonVideoActivity target;

  /**
   * Views held so unbind can remove their listeners; the close and restart views have no field on
   * the activity, so these references are the only way back to them.
   */
  private View viewRestartNum;

  private View viewWxCircle;

  private View viewWxFriend;

  private View viewQQFriend;

  private View viewWeibo;

  private View viewClose;

  private View viewRestart;

  @UiThread
  public CartoonVideoActivity_ViewBinding(final CartoonVideoActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when the layout lacks the id, so the layout must keep
    // every id named in this constructor.
    target.vReStartLayout = Utils.findRequiredViewAsType(source, R.id.rlReStartMask, "field 'vReStartLayout'", ViewGroup.class);
    // The description names both a field and a method because this one view is stored on the
    // activity and also acts as a click target.
    view = Utils.findRequiredView(source, R.id.tvReStartCount, "field 'tvRestartNum' and method 'onRestartVideo'");
    target.tvRestartNum = Utils.castView(view, R.id.tvReStartCount, "field 'tvRestartNum'", TextView.class);
    viewRestartNum = view;
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled, so onRestartVideo is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWxCircle, "field 'ivWxCircle' and method 'onShareVideo'");
    target.ivWxCircle = Utils.castView(view, R.id.ivWxCircle, "field 'ivWxCircle'", TextView.class);
    viewWxCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four share views pass the clicked view itself, so onShareVideo must tell the share
        // targets apart by the view it receives.
        target.onShareVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWxFriend, "field 'ivWxFriend' and method 'onShareVideo'");
    target.ivWxFriend = Utils.castView(view, R.id.ivWxFriend, "field 'ivWxFriend'", TextView.class);
    viewWxFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQQFriend, "field 'ivQQFriend' and method 'onShareVideo'");
    target.ivQQFriend = Utils.castView(view, R.id.ivQQFriend, "field 'ivQQFriend'", TextView.class);
    viewQQFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeibo, "field 'ivWeibo' and method 'onShareVideo'");
    target.ivWeibo = Utils.castView(view, R.id.ivWeibo, "field 'ivWeibo'", TextView.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareVideo(p0);
      }
    });
    // The back button is bound only for its click and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // This view and the restart count text both lead to onRestartVideo, so either one restarts
    // playback.
    view = Utils.findRequiredView(source, R.id.ivReStart, "method 'onRestartVideo'");
    viewRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonVideoActivity target = this.target;
    // Guards against a second unbind, when every held view below is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a repeated call hits the guard above.
    this.target = null;

    target.vReStartLayout = null;
    target.tvRestartNum = null;
    target.ivWxCircle = null;
    target.ivWxFriend = null;
    target.ivQQFriend = null;
    target.ivWeibo = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // activity.
    viewRestartNum.setOnClickListener(null);
    viewRestartNum = null;
    viewWxCircle.setOnClickListener(null);
    viewWxCircle = null;
    viewWxFriend.setOnClickListener(null);
    viewWxFriend = null;
    viewQQFriend.setOnClickListener(null);
    viewQQFriend = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRestart.setOnClickListener(null);
    viewRestart = null;
  }
}
