/*
 * Binds the search activity's five view fields from a root view and clears them again. The
 * constructor looks up each view by id and casts it to the field's type, failing on a missing or
 * mismatched view; unbind nulls the fields and can be called only once.
 */
package com.obvalia.daltenix.china.search.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.daltenix.ViewIds;

public class PbChinaSearchBooksActivity_ViewBinding implements Unbinder {
  private PbChinaSearchBooksActivity target;

  @UiThread
  public PbChinaSearchBooksActivity_ViewBinding(PbChinaSearchBooksActivity target, View source) {
    this.target = target;

    target.etInput = Utils.findRequiredViewAsType(source, ViewIds.et_input, "field 'etInput'", EditText.class);
    target.ivEtClear = Utils.findRequiredViewAsType(source, ViewIds.iv_et_clear, "field 'ivEtClear'", ImageView.class);
    target.tvSearchTypeName = Utils.findRequiredViewAsType(source, ViewIds.tvSearchTypeName, "field 'tvSearchTypeName'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, ViewIds.qlv, "field 'mListView'", QueryListView.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, ViewIds.tvNoResult, "field 'tvNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PbChinaSearchBooksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws instead of running again.
    this.target = null;

    target.etInput = null;
    target.ivEtClear = null;
    target.tvSearchTypeName = null;
    target.mListView = null;
    target.tvNoResult = null;
  }
}
