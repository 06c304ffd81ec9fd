/*
 * Looks up the topic text and topic mark views from a topic item view by id and assigns them to
 * the item holder's fields. unbind sets them to null.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopicRecViewHolder$CustomViewHolder_ViewBinding implements Unbinder {
  private TopicRecViewHolder.CustomViewHolder target;

  @UiThread
  public TopicRecViewHolder$CustomViewHolder_ViewBinding(TopicRecViewHolder.CustomViewHolder target,
      View source) {
    this.target = target;

    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tvTopic, "field 'tvTopic'", TextView.class);
    target.ivTopicMark = Utils.findRequiredViewAsType(source, R.id.ivTopicMark, "field 'ivTopicMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicRecViewHolder.CustomViewHolder target = this.target;
    // Only the first unbind succeeds; any later call throws because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopic = null;
    target.ivTopicMark = null;
  }
}
