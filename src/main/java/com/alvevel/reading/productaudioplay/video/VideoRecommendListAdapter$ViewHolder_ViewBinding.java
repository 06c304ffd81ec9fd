/*
 * Binds the view fields of VideoRecommendListAdapter.ViewHolder to the views in one row layout,
 * and clears them again on unbind. The constructor looks up each id in the row view and stores it
 * in the matching holder field. unbind nulls those same fields and can only be called once.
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

public class VideoRecommendListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoRecommendListAdapter.ViewHolder target;

    /**
     * Utils.findRequiredViewAsType throws if an id is missing from the layout or the view is not
     * of the given class. The quoted field name appears in that error message.
     */
    @UiThread
    public VideoRecommendListAdapter$ViewHolder_ViewBinding(VideoRecommendListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.textTitle = Utils.findRequiredViewAsType(view, R.id.textTitle, "field 'textTitle'", TextView.class);
        viewHolder.textAd = Utils.findRequiredViewAsType(view, R.id.textAd, "field 'textAd'", TextView.class);
        viewHolder.textMore = Utils.findRequiredViewAsType(view, R.id.textMore, "field 'textMore'", TextView.class);
        viewHolder.imgCoverOne = Utils.findRequiredViewAsType(view, R.id.imgCoverOne, "field 'imgCoverOne'", CornerImageView.class);
        viewHolder.imgCoverTwo = Utils.findRequiredViewAsType(view, R.id.imgCoverTwo, "field 'imgCoverTwo'", CornerImageView.class);
        viewHolder.imgLockOne = Utils.findRequiredViewAsType(view, R.id.imgLockOne, "field 'imgLockOne'", ImageView.class);
        viewHolder.imgLockTwo = Utils.findRequiredViewAsType(view, R.id.imgLockTwo, "field 'imgLockTwo'", ImageView.class);
        viewHolder.tvWathchNumOne = Utils.findRequiredViewAsType(view, R.id.tvWathchNumOne, "field 'tvWathchNumOne'", TextView.class);
        viewHolder.tvWathchNumTwo = Utils.findRequiredViewAsType(view, R.id.tvWathchNumTwo, "field 'tvWathchNumTwo'", TextView.class);
    }

    /**
     * target is cleared before the fields, so a second call hits the null check and throws.
     * Nulling each field drops the holder's references to the row's views.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VideoRecommendListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.textTitle = null;
        viewHolder.textAd = null;
        viewHolder.textMore = null;
        viewHolder.imgCoverOne = null;
        viewHolder.imgCoverTwo = null;
        viewHolder.imgLockOne = null;
        viewHolder.imgLockTwo = null;
        viewHolder.tvWathchNumOne = null;
        viewHolder.tvWathchNumTwo = null;
    }
}
