/*
 * Assigns the perusal card's ten view fields by id from a source view, and unbind nulls them all.
 * The lookups throw if an id is missing or has the wrong type, and a second unbind throws because
 * the target reference has already been cleared.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.BookView;

/**
 * Created once per bound card; there are no listeners, so unbinding only releases field
 * references.
 */
public class DalteNixEndPerusalView_ViewBinding implements Unbinder {
  private DalteNixEndPerusalView target;

  @UiThread
  public DalteNixEndPerusalView_ViewBinding(DalteNixEndPerusalView target, View source) {
    this.target = target;

    // viewBg and viewScore are plain View fields, so they need no cast check.
    target.viewBg = Utils.findRequiredView(source, ViewIds.view_perusal_bg, "field 'viewBg'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, ViewIds.img_perusal_avatar, "field 'imgAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, ViewIds.text_perusal_name, "field 'textName'", TextView.class);
    target.bookView = Utils.findRequiredViewAsType(source, ViewIds.perusal_bookView, "field 'bookView'", BookView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, ViewIds.tv_perusal_level, "field 'tvLevel'", TextView.class);
    target.viewScore = Utils.findRequiredView(source, ViewIds.view_perusal_score, "field 'viewScore'");
    target.textScore = Utils.findRequiredViewAsType(source, ViewIds.text_perusal_score, "field 'textScore'", TextView.class);
    target.textScoreDesc = Utils.findRequiredViewAsType(source, ViewIds.text_perusal_score_desc, "field 'textScoreDesc'", TextView.class);
    target.textCheer = Utils.findRequiredViewAsType(source, ViewIds.text_perusal_cheer, "field 'textCheer'", TextView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_perusal_bg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixEndPerusalView target = this.target;
    // Rejects a repeated unbind because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled in the same order as bound; the card keeps no other reference to these views through
    // this class.
    target.viewBg = null;
    target.imgAvatar = null;
    target.textName = null;
    target.bookView = null;
    target.tvLevel = null;
    target.viewScore = null;
    target.textScore = null;
    target.textScoreDesc = null;
    target.textCheer = null;
    target.imgBg = null;
  }
}
