/*
 * Binds the three views of CartoonVideoControlView by id into its fields and routes clicks on the
 * full-screen icon to target.onClick through a debouncing listener. unbind clears those fields and
 * the listener, and the bound state lives in target and videoScreenImageIconView.
 */
package com.alvevel.reading.productaudioplay.video.v2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvalia.talk.ui.widget.video.VideoScreenImageIcon;

import com.alvevel.media.video.ui.CommonControlView;

public class CartoonVideoControlView_ViewBinding implements Unbinder {
    private CartoonVideoControlView target;

    private View videoScreenImageIconView;

    @UiThread
    public CartoonVideoControlView_ViewBinding(final CartoonVideoControlView target, View source) {
        this.target = target;

        View view;
        target.vgPlayList = Utils.findRequiredViewAsType(source, R.id.vgPlayList, "field 'vgPlayList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.videoScreenImageIcon, "field 'videoScreenImageIcon' and method 'onClick'");
        target.videoScreenImageIcon = Utils.castView(view, R.id.videoScreenImageIcon, "field 'videoScreenImageIcon'", VideoScreenImageIcon.class);
        // The view is kept so unbind can remove its click listener after the target field is
        // nulled.
        videoScreenImageIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.commonControlView = Utils.findRequiredViewAsType(source, R.id.commonControlView, "field 'commonControlView'", CommonControlView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartoonVideoControlView target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vgPlayList = null;
        target.videoScreenImageIcon = null;
        target.commonControlView = null;

        videoScreenImageIconView.setOnClickListener(null);
        videoScreenImageIconView = null;
    }
}
