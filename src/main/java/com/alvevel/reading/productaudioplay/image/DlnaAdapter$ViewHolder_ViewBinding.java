/*
 * Fills the three view fields of a DlnaAdapter row holder from its inflated row, and clears them
 * when unbind is called.
 */
package com.alvevel.reading.productaudioplay.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class DlnaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DlnaAdapter.ViewHolder target;

  @UiThread
  public DlnaAdapter$ViewHolder_ViewBinding(DlnaAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing it; a second call finds null and throws.
    DlnaAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivSelect = null;
    target.ivIcon = null;
  }
}
