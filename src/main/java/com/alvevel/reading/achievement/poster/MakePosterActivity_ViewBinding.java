/*
 * Binds MakePosterActivity's views and click handlers: the constructor looks up each required view
 * in the source view, assigns the three view fields and attaches debounced click listeners, and
 * unbind reverses all of it.
 */
package com.alvevel.reading.achievement.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class MakePosterActivity_ViewBinding<T extends MakePosterActivity> implements Unbinder {
    protected T target;

    private View photoView;
    private View backView;
    private View switchView;

    @UiThread
    public MakePosterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.imgPoster = Utils.findRequiredViewAsType(source, R.id.img_poster, "field 'imgPoster'", ImageView.class);
        View view;
        // The photo view is both a bound field and the capture button, so one lookup serves the
        // field cast and the takePicture listener.
        view = Utils.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'takePicture'");
        target.imgPhoto = Utils.castView(view, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
        photoView = view;
        photoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.takePicture();
            }
        });
        target.surfacePoster = Utils.findRequiredViewAsType(source, R.id.surface_poster, "field 'surfacePoster'", PosterSurfaceView.class);
        // The back and switch views are bound only for their clicks, so they are kept in this
        // class's fields rather than the activity's.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBack'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_switch, "method 'switchCamera'");
        switchView = view;
        switchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.switchCamera();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, since the end of this method
        // clears it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgPoster = null;
        target.imgPhoto = null;
        target.surfacePoster = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // anonymous listeners that point at target.
        photoView.setOnClickListener(null);
        photoView = null;
        backView.setOnClickListener(null);
        backView = null;
        switchView.setOnClickListener(null);
        switchView = null;

        this.target = null;
    }
}
