/*
 * Connects a VideoPlayFragment to its inflated views: the constructor finds each required view in
 * source by id, stores it in the fragment's field and routes clicks on the root view to
 * onRootClick, while unbind nulls those fields and detaches the click listener. A missing id makes
 * the constructor fail at once, so the layout must contain all six views, and unbind may run only
 * once.
 */
package cn.obvalia.talk.ui.widget.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.productaudioplay.image.DlnaView;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;
    private View viewRoot;

    @UiThread
    public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
        this.target = target;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        target.imvVideoMask = Utils.findRequiredViewAsType(source, R.id.imvVideoMask, "field 'imvVideoMask'", ImageView.class);
        target.imvLoading = Utils.findRequiredViewAsType(source, R.id.imvLoading, "field 'imvLoading'", ImageView.class);
        target.vgController = Utils.findRequiredViewAsType(source, R.id.vgController, "field 'vgController'", VideoControlView.class);
        View view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onRootClick'");
        target.rootView = view;
        // The root view is also kept here so unbind can remove its click listener after the
        // fragment's own field has been cleared.
        this.viewRoot = view;
        // The debouncing listener ignores further clicks that arrive while an earlier one is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootClick();
            }
        });
        target.dlnaView = Utils.findRequiredViewAsType(source, R.id.dlna_view, "field 'dlnaView'", DlnaView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.surfaceView = null;
        target.imvVideoMask = null;
        target.imvLoading = null;
        target.vgController = null;
        target.rootView = null;
        target.dlnaView = null;
        this.viewRoot.setOnClickListener(null);
        this.viewRoot = null;
    }
}
