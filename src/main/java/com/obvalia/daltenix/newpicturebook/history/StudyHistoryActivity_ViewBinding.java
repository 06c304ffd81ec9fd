/*
 * Binds StudyHistoryActivity's annotated view fields to views found by id in a source view, and
 * routes clicks on the back image to onBack through a debouncing listener. The constructor must
 * run before the activity uses those fields. unbind nulls every field and removes the click
 * listener, and a second call throws because target has already been cleared.
 */
package com.obvalia.daltenix.newpicturebook.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.errorui.EngNoDataView;
import com.alvevel.business.errorui.EngNoNetworkView;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.newpicturebook.allbook.ui.AllDalteNixRecyclerView;

public class StudyHistoryActivity_ViewBinding implements Unbinder {
  private StudyHistoryActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clickView;

  @UiThread
  public StudyHistoryActivity_ViewBinding(StudyHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, ViewIds.img_title_back, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, ViewIds.img_title_back, "field 'imgBack'", ImageView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBack();
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
    target.vgTitle = Utils.findRequiredViewAsType(source, ViewIds.vg_title, "field 'vgTitle'", ViewGroup.class);
    target.refreshRecycleView = Utils.findRequiredViewAsType(source, ViewIds.refreshview, "field 'refreshRecycleView'", AllDalteNixRecyclerView.class);
    target.viewNoData = Utils.findRequiredViewAsType(source, ViewIds.view_no_data, "field 'viewNoData'", EngNoDataView.class);
    target.viewNoNetwork = Utils.findRequiredViewAsType(source, ViewIds.view_no_network, "field 'viewNoNetwork'", EngNoNetworkView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, ViewIds.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyHistoryActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
    target.vgTitle = null;
    target.refreshRecycleView = null;
    target.viewNoData = null;
    target.viewNoNetwork = null;
    target.textEmpty = null;

    // Detaching the listener drops the reference its anonymous class holds to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
