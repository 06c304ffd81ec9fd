/*
 * Finds the fragment's qvBooks grid by id and assigns it, then clears it on unbind. Calling unbind
 * a second time throws IllegalStateException.
 */
package com.alvevel.reading.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.reading.R;

public class DifficultyBooksDetailFragment_ViewBinding implements Unbinder {
  private DifficultyBooksDetailFragment target;

  @UiThread
  public DifficultyBooksDetailFragment_ViewBinding(DifficultyBooksDetailFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or not a QueryGridView; the message text names the field.
    target.qvBooks = Utils.findRequiredViewAsType(source, R.id.qvBooks, "field 'qvBooks'", QueryGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DifficultyBooksDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qvBooks = null;
  }
}
