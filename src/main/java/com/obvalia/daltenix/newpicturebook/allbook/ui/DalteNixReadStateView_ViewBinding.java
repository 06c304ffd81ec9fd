/*
 * Connects DalteNixReadStateView's fields and click handlers to views found by ID under source,
 * and undoes that in unbind. ButterKnife.bind reaches this class from the view. The constructor
 * fills the six fields and wires four debounced click listeners, and unbind nulls the fields and
 * detaches those listeners. Each required lookup throws if its ID is absent, so the layout must
 * contain every ID used here.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class DalteNixReadStateView_ViewBinding implements Unbinder {
  private DalteNixReadStateView target;

  /**
   * These clickable views are kept only so unbind can remove their listeners; the three option
   * containers are not fields on the target.
   */
  private View viewReadTitle;

  private View viewAll;

  private View viewNotRecord;

  private View viewNotListen;

  @UiThread
  public DalteNixReadStateView_ViewBinding(final DalteNixReadStateView target, View source) {
    this.target = target;

    View view;
    // The title is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, ViewIds.text_read_title, "field 'textReadTitle' and method 'onTitleClick'");
    target.textReadTitle = Utils.castView(view, ViewIds.text_read_title, "field 'textReadTitle'", TextView.class);
    viewReadTitle = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    target.textNotListen = Utils.findRequiredViewAsType(source, ViewIds.text_not_listen, "field 'textNotListen'", TextView.class);
    target.textNotRecord = Utils.findRequiredViewAsType(source, ViewIds.text_not_record, "field 'textNotRecord'", TextView.class);
    target.textAll = Utils.findRequiredViewAsType(source, ViewIds.text_all, "field 'textAll'", TextView.class);
    target.vgContainer = Utils.findRequiredViewAsType(source, ViewIds.vg_container, "field 'vgContainer'", ViewGroup.class);
    target.viewBg = Utils.findRequiredView(source, ViewIds.view_bg, "field 'viewBg'");
    view = Utils.findRequiredView(source, ViewIds.vg_all, "method 'onAllSelect'");
    viewAll = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllSelect();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.vg_not_record, "method 'onNotRecordSelect'");
    viewNotRecord = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotRecordSelect();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.vg_not_listen, "method 'onNotListenSelect'");
    viewNotListen = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotListenSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixReadStateView target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textReadTitle = null;
    target.textNotListen = null;
    target.textNotRecord = null;
    target.textAll = null;
    target.vgContainer = null;
    target.viewBg = null;

    // Removing the listeners stops the anonymous listeners on the views from keeping the target
    // reachable.
    viewReadTitle.setOnClickListener(null);
    viewReadTitle = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewNotRecord.setOnClickListener(null);
    viewNotRecord = null;
    viewNotListen.setOnClickListener(null);
    viewNotListen = null;
  }
}
