/*
 * Attaches the six views of a class row to a MyClassViewHolder by resource id and detaches them
 * again. The constructor uses Utils.findRequiredViewAsType to fill the holder's fields. unbind
 * clears the holder reference and nulls the same six fields.
 */
package com.alvevel.reading.classroom.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class MyClassAdapter$MyClassViewHolder_ViewBinding implements Unbinder {
  private MyClassAdapter.MyClassViewHolder target;

  /**
   * Fails if any of the six ids is missing from source or has a view of a different type.
   */
  @UiThread
  public MyClassAdapter$MyClassViewHolder_ViewBinding(MyClassAdapter.MyClassViewHolder target,
      View source) {
    this.target = target;

    target.textSchoolName = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textSchoolName'", TextView.class);
    target.textClassName = Utils.findRequiredViewAsType(source, R.id.text_class_name, "field 'textClassName'", TextView.class);
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvator'", ImageView.class);
    target.textLabelLeft = Utils.findRequiredViewAsType(source, R.id.text_class_label_1, "field 'textLabelLeft'", TextView.class);
    target.textLabelRight = Utils.findRequiredViewAsType(source, R.id.text_class_label_2, "field 'textLabelRight'", TextView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgV'", ImageView.class);
  }

  /**
   * Can be called only once; a second call finds target already null and throws
   * IllegalStateException. Nulling the fields stops the holder from keeping its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyClassAdapter.MyClassViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSchoolName = null;
    target.textClassName = null;
    target.imgAvator = null;
    target.textLabelLeft = null;
    target.textLabelRight = null;
    target.imgV = null;
  }
}
