/*
 * Connects ten views found under a source view to the activity's single onClick(View) handler, and
 * later detaches them. The constructor looks up each view by id with Utils.findRequiredView,
 * stores it in a field and attaches a DebouncingOnClickListener that passes the clicked view to
 * target.onClick. unbind removes each listener and clears the fields and target. Construction and
 * unbind each happen once, in that order: a second unbind finds target null and throws.
 */
package cn.obvalia.talk.ui.widget.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

/**
 * Binds click listeners to the views of {@link VideoPlayActivity}.
 */
public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * The activity that receives clicks. It is non-null from construction until unbind, and unbind
   * checks it to detect a repeat call.
   */
  protected T target;

  /**
   * Each view field is kept only so unbind can remove the listener set on it. All ten are set
   * together in the constructor and nulled together in unbind.
   */
  private View weiboView;

  private View wxCircleView;

  private View wxFriendView;

  private View qqFriendView;

  private View restartNumView;

  private View imvCloseView;

  private View playOrPauseView;

  private View rootView;

  private View restartView;

  private View closeView;

  /**
   * Performs view lookups and binds click listeners. Do not retain a reference
   * to the {@code source} instance after it returns.
   *
   * @param target a direct or indirect subclass of VideoPlayActivity
   * @param source instance to search for views and bind listeners to
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    // unbind later checks and clears this field. The listeners below capture the final parameter
    // instead, so they keep calling this activity until their listener is removed.
    this.target = target;

    // findRequiredView throws if the id is absent under source, and uses the quoted text to
    // describe what needed the view. A layout missing any of these ten ids therefore fails here
    // rather than at click time.
    weiboView = Utils.findRequiredView(source, R.id.ivWeibo, "method 'onClick'");
    weiboView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              // Every bound view calls the same handler, which must tell them apart by the view's
              // id. Butterknife's debouncing drops a further click that arrives before the first
              // has been handled.
              target.onClick(view);
            }
          });
    wxCircleView = Utils.findRequiredView(source, R.id.ivWXCircle, "method 'onClick'");
    wxCircleView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    wxFriendView = Utils.findRequiredView(source, R.id.ivWXFriend, "method 'onClick'");
    wxFriendView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    qqFriendView = Utils.findRequiredView(source, R.id.ivQQFriend, "method 'onClick'");
    qqFriendView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    restartNumView = Utils.findRequiredView(source, R.id.tvRestartNum, "method 'onClick'");
    restartNumView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    imvCloseView = Utils.findRequiredView(source, R.id.imvClose, "method 'onClick'");
    imvCloseView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    playOrPauseView = Utils.findRequiredView(source, R.id.imvPlayOrPause, "method 'onClick'");
    playOrPauseView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    // The root view is a click target too, so taps on it reach the same handler as the smaller
    // controls.
    rootView = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    rootView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    restartView = Utils.findRequiredView(source, R.id.ivRestart, "method 'onClick'");
    restartView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
    closeView = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    closeView
        .setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
              target.onClick(view);
            }
          });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here, before touching the view fields that
    // were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops the anonymous object that holds the activity, so the views no
    // longer keep it reachable. The order of the ten pairs does not matter.
    weiboView.setOnClickListener(null);
    weiboView = null;
    wxCircleView.setOnClickListener(null);
    wxCircleView = null;
    wxFriendView.setOnClickListener(null);
    wxFriendView = null;
    qqFriendView.setOnClickListener(null);
    qqFriendView = null;
    restartNumView.setOnClickListener(null);
    restartNumView = null;
    imvCloseView.setOnClickListener(null);
    imvCloseView = null;
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    restartView.setOnClickListener(null);
    restartView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Cleared last, so the check above makes any later unbind throw.
    this.target = null;
  }
}
