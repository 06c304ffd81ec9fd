/*
 * Binds the `qgVideos` grid of `AlbumVideoListActivity` from the inflated view, and clears it
 * again on unbind.
 */
package com.alvevel.reading.productaudioplay.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryGridView;
import com.alvevel.reading.R;

public class AlbumVideoListActivity_ViewBinding implements Unbinder {
    private AlbumVideoListActivity target;

    @UiThread
    public AlbumVideoListActivity_ViewBinding(AlbumVideoListActivity albumVideoListActivity, View view) {
        this.target = albumVideoListActivity;
        // Throws if the layout has no view with this id or if the view is not a `QueryGridView`.
        albumVideoListActivity.qgVideos = Utils.findRequiredViewAsType(view, R.id.qg_videos, "field 'qgVideos'", QueryGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call to unbind finds `target` null and throws.
        AlbumVideoListActivity albumVideoListActivity = this.target;
        if (albumVideoListActivity != null) {
            this.target = null;
            albumVideoListActivity.qgVideos = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
