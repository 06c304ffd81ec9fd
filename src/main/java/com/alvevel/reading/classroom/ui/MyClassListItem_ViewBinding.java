/*
 * Connects a MyClassListItem to its layout: the constructor looks up each view by id in the source
 * view and stores it in the matching field, and unbind later clears those fields and drops the
 * target. The two steps are paired, and unbind may succeed only once per binding.
 */
package com.alvevel.reading.classroom.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class MyClassListItem_ViewBinding implements Unbinder {
  private MyClassListItem target;

  @UiThread
  public MyClassListItem_ViewBinding(MyClassListItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'textNumber'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textHomeworkStatus = Utils.findRequiredViewAsType(source, R.id.text_homework_status, "field 'textHomeworkStatus'", TextView.class);
    target.textFinishStatus = Utils.findRequiredViewAsType(source, R.id.text_finish_status, "field 'textFinishStatus'", TextView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img_v, "field 'imgV'", ImageView.class);
    // vgStatus only has to exist, so it is stored as a plain View with no cast.
    target.vgStatus = Utils.findRequiredView(source, R.id.vgStatus, "field 'vgStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassListItem target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvator = null;
    target.textTitle = null;
    target.textNumber = null;
    target.textDesc = null;
    target.textHomeworkStatus = null;
    target.textFinishStatus = null;
    target.imgV = null;
    target.vgStatus = null;
  }
}
