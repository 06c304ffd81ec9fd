/*
 * Wires PbChinaReadingFinalActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and gives the four buttons click listeners that call the
 * matching activity methods. unbind clears those fields and listeners again and may run only once
 * per binding.
 */
package com.obvalia.daltenix.china.read.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.china.base.ui.BookView;

public class PbChinaReadingFinalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  private PbChinaReadingFinalActivity target;

  /**
   * Each clicked view is kept so unbind can detach its listener later.
   */
  private View bookAgainClickView;

  private View bookNextClickView;

  private View leftArrowClickView;

  private View rightShareClickView;

  @UiThread
  public PbChinaReadingFinalActivity_ViewBinding(PbChinaReadingFinalActivity target, View source) {
    this.target = target;

    // The findRequiredView calls fail when an id is missing from the inflated layout, so the phone
    // and tablet layouts both need all of these ids.
    target.avatar = Utils.findRequiredViewAsType(source, ViewIds.avatar, "field 'avatar'", ImageView.class);
    View view;
    // The message names both the field and the method, so an error for a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, ViewIds.book_again, "field 'bookAgain' and method 'readAgain'");
    target.bookAgain = Utils.castView(view, ViewIds.book_again, "field 'bookAgain'", ImageView.class);
    bookAgainClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap starts readAgain
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readAgain();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.book_next, "field 'bookNext' and method 'nextBook'");
    target.bookNext = Utils.castView(view, ViewIds.book_next, "field 'bookNext'", ImageView.class);
    bookNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextBook();
      }
    });
    target.dayLabel = Utils.findRequiredViewAsType(source, ViewIds.day_label, "field 'dayLabel'", TextView.class);
    target.countLabel = Utils.findRequiredViewAsType(source, ViewIds.count_label, "field 'countLabel'", TextView.class);
    target.imgShell = Utils.findRequiredViewAsType(source, ViewIds.img_shell, "field 'imgShell'", ImageView.class);
    target.textShell = Utils.findRequiredViewAsType(source, ViewIds.text_shell, "field 'textShell'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, ViewIds.img_one, "field 'imgOne'", BookView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, ViewIds.img_two, "field 'imgTwo'", BookView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, ViewIds.img_three, "field 'imgThree'", BookView.class);
    target.imgFour = Utils.findRequiredViewAsType(source, ViewIds.img_four, "field 'imgFour'", BookView.class);
    view = Utils.findRequiredView(source, ViewIds.left_arrow, "field 'leftArrow' and method 'onBack'");
    target.leftArrow = Utils.castView(view, ViewIds.left_arrow, "field 'leftArrow'", ImageView.class);
    leftArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.right_share, "field 'rightShare' and method 'share'");
    target.rightShare = Utils.castView(view, ViewIds.right_share, "field 'rightShare'", ImageView.class);
    rightShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PbChinaReadingFinalActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.bookAgain = null;
    target.bookNext = null;
    target.dayLabel = null;
    target.countLabel = null;
    target.imgShell = null;
    target.textShell = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.imgFour = null;
    target.leftArrow = null;
    target.rightShare = null;

    // Listeners are detached so the views no longer point back to the activity through them.
    bookAgainClickView.setOnClickListener(null);
    bookAgainClickView = null;
    bookNextClickView.setOnClickListener(null);
    bookNextClickView = null;
    leftArrowClickView.setOnClickListener(null);
    leftArrowClickView = null;
    rightShareClickView.setOnClickListener(null);
    rightShareClickView = null;
  }
}
