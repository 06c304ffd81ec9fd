/*
 * Binds SharePosterActivity's poster view and its six click targets (back, four share buttons and
 * save), each wrapped in a debounced listener that calls the activity; unbind detaches them again.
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

public class SharePosterActivity_ViewBinding<T extends SharePosterActivity> implements Unbinder {
    protected T target;

    private View backView;
    private View friendView;
    private View circleView;
    private View qqView;
    private View wbView;
    private View saveView;

    @UiThread
    public SharePosterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.imgPoster = Utils.findRequiredViewAsType(source, R.id.img_poster, "field 'imgPoster'", ImageView.class);
        View view;
        // Each lookup reuses the local view variable and stores the result in its own field, which
        // unbind needs to remove that listener later.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_friend, "method 'share'");
        friendView = view;
        // The four share listeners pass the clicked view through, so share can tell the channel
        // from its id.
        friendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.share(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_circle, "method 'share'");
        circleView = view;
        circleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.share(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_qq, "method 'share'");
        qqView = view;
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.share(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_wb, "method 'share'");
        wbView = view;
        wbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.share(clickedView);
            }
        });
        // Every view here is required, so a layout lacking any of these ids fails in the
        // constructor rather than at click time.
        view = Utils.findRequiredView(source, R.id.text_save, "method 'save'");
        saveView = view;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.save();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target at the end makes a second unbind throw instead of acting on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgPoster = null;

        // Listeners are detached before the fields are nulled, so the views no longer reach target
        // through them.
        backView.setOnClickListener(null);
        backView = null;
        friendView.setOnClickListener(null);
        friendView = null;
        circleView.setOnClickListener(null);
        circleView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        wbView.setOnClickListener(null);
        wbView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
