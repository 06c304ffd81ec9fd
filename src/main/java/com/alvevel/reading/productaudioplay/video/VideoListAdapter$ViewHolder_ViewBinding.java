/*
 * Fills the six view fields of a VideoListAdapter.ViewHolder from an inflated list item and clears
 * them on unbind. No click listeners are bound here; item clicks are set up in the adapter
 * instead. The ViewHolder constructor triggers this through ButterKnife.bind.
 */
package com.alvevel.reading.productaudioplay.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.ViewHolder target;

  @UiThread
  public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if viewitem_product_video_item lacks the id. Both image views
    // must be CornerImageView, since the adapter sets their corners.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", CornerImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", CornerImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.textDuration, "field 'textDuration'", TextView.class);
    target.textWatchNum = Utils.findRequiredViewAsType(source, R.id.textWatchNum, "field 'textWatchNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; there are no listeners to remove.
    target.imgBg = null;
    target.imgCover = null;
    target.textTitle = null;
    target.imgIcon = null;
    target.textDuration = null;
    target.textWatchNum = null;
  }
}
