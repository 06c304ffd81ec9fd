/*
 * Binds BookDetailPopView's fields to views found by id under a source view. Clicks on the short
 * description label go through ButterKnife's DebouncingOnClickListener into onSimpleDescriptClick.
 * unbind clears every bound field and removes that click listener, and it can run only once.
 */
package com.obvalia.daltenix.detail.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class BookDetailPopView_ViewBinding implements Unbinder {

  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private BookDetailPopView target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View sourceView;

  @UiThread
  public BookDetailPopView_ViewBinding(final BookDetailPopView target, View souce) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.bookName = Utils
        .findRequiredViewAsType(souce, ViewIds.name, "field 'bookName'",
            TextView.class);
    target.watchTime = Utils
        .findRequiredViewAsType(souce, ViewIds.watchTime, "field 'watchTime'",
            TextView.class);
    target.keywordContainer = Utils
        .findRequiredViewAsType(souce, ViewIds.keywordContainer,
            "field 'keywordContainer'", ViewGroup.class);
    target.descriptContent = Utils
        .findRequiredViewAsType(souce, ViewIds.descriptContent, "field 'descriptContent'",
            TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast.
    View view = Utils
        .findRequiredView(souce, ViewIds.simpleDescript,
            "field 'simpleDescript' and method 'onSimpleDescriptClick'");
    target.simpleDescript = Utils
        .castView(view, ViewIds.simpleDescript, "field 'simpleDescript'",
            TextView.class);
    sourceView = view;
    // DebouncingOnClickListener applies its own debounce before the view's two-second check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSimpleDescriptClick(clickedView);
      }
    });

    target.keywordLabel = Utils
        .findRequiredViewAsType(souce, ViewIds.keywordLabel, "field 'keywordLabel'",
            TextView.class);
    target.daltenixSimpledescript = Utils
        .findRequiredViewAsType(souce, ViewIds.daltenixSimpledescript,
            "field 'daltenixSimpledescript'", TextView.class);
    target.guideline = Utils
        .findRequiredViewAsType(souce, ViewIds.guideline, "field 'guideline'",
            Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the field resets below still have a
    // target.
    BookDetailPopView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bookName = null;
    target.watchTime = null;
    target.keywordContainer = null;
    target.descriptContent = null;
    target.simpleDescript = null;
    target.keywordLabel = null;
    target.daltenixSimpledescript = null;
    target.guideline = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
