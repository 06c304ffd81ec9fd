/*
 * Looks up the topic list RecyclerView and the "look more" text view from the section's root by id
 * and assigns them to TopicRecViewHolder's fields. unbind sets both fields to null.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopicRecViewHolder_ViewBinding implements Unbinder {
  private TopicRecViewHolder target;

  @UiThread
  public TopicRecViewHolder_ViewBinding(TopicRecViewHolder target, View source) {
    this.target = target;

    target.rvRec = Utils.findRequiredViewAsType(source, R.id.rvRec, "field 'rvRec'", RecyclerView.class);
    target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tvLookMore, "field 'tvLookMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicRecViewHolder target = this.target;
    // Guards against a second unbind: the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRec = null;
    target.tvLookMore = null;
  }
}
