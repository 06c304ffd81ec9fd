/*
 * ButterKnife Unbinder for DubScoreView: the constructor looks up the background, three score text
 * views, the gained-score text and the comment text in source and assigns them to the target's
 * fields, and unbind nulls those same fields. One instance binds one target exactly once and may
 * be unbound only once.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class DubScoreView_ViewBinding implements Unbinder {
  private DubScoreView target;

  @UiThread
  public DubScoreView_ViewBinding(DubScoreView target, View source) {
    this.target = target;

    // A missing id makes the lookup throw with the quoted field name. The typed variants also fail
    // if the found view is not of the given class.
    target.bgView = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.firstScoreView = Utils.findRequiredViewAsType(source, R.id.viewFirstScore, "field 'viewFirstScore'", DubScoreTextView.class);
    target.secondScoreView = Utils.findRequiredViewAsType(source, R.id.viewSecondScore, "field 'viewSecondScore'", DubScoreTextView.class);
    target.thirdScoreView = Utils.findRequiredViewAsType(source, R.id.viewThirdScore, "field 'viewThirdScore'", DubScoreTextView.class);
    target.getScoreView = Utils.findRequiredViewAsType(source, R.id.viewGetScore, "field 'viewGetScore'", TextView.class);
    target.scoreCommentView = Utils.findRequiredViewAsType(source, R.id.tvScoreComment, "field 'tvScoreComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DubScoreView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding holds no target from
    // this point on.
    this.target = null;

    target.bgView = null;
    target.firstScoreView = null;
    target.secondScoreView = null;
    target.thirdScoreView = null;
    target.getScoreView = null;
    target.scoreCommentView = null;
  }
}
