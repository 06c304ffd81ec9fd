/*
 * Looks up the avatar, nickname, tip text and follow button views from a user card's view by id
 * and assigns them to the card holder's fields. The follow button is cast to
 * DrawableCenterTextView. unbind sets all four fields to null.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.DrawableCenterTextView;

public class UserRecViewHolder$CustomViewHolder_ViewBinding implements Unbinder {
  private UserRecViewHolder.CustomViewHolder target;

  @UiThread
  public UserRecViewHolder$CustomViewHolder_ViewBinding(UserRecViewHolder.CustomViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecViewHolder.CustomViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvTip = null;
    target.tvFollow = null;
  }
}
