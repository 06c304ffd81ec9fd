/*
 * Looks up the description text view and the user list RecyclerView from the section's root by id
 * and assigns them to UserRecViewHolder's fields. unbind sets both fields to null.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserRecViewHolder_ViewBinding implements Unbinder {
  private UserRecViewHolder target;

  @UiThread
  public UserRecViewHolder_ViewBinding(UserRecViewHolder target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.rvRec = Utils.findRequiredViewAsType(source, R.id.rvRec, "field 'rvRec'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecViewHolder target = this.target;
    // Only the first unbind succeeds; once target is null, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.rvRec = null;
  }
}
