/*
 * Connects ChartShareReportController's eleven view fields to views found under a source view, and
 * clears them again later. The constructor assigns every @BindView field of the controller through
 * ButterKnife's findRequiredViewAsType, and unbind nulls the same eleven fields. An instance can
 * be unbound only once.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.chat.card.ResourceIds;

public class ChartShareReportController_ViewBinding implements Unbinder {

    /**
     * Holds the controller from construction until unbind; null means the bindings have been
     * cleared.
     */
    private ChartShareReportController target;

    @UiThread
    public ChartShareReportController_ViewBinding(ChartShareReportController target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the field description, when
        // the id is absent under source or the view is not of the requested class. A layout
        // missing any of these ids therefore fails here at construction, rather than later inside
        // updateContent.
        target.report_title = Utils.findRequiredViewAsType(source, ResourceIds.report_title, "field 'report_title'", TextView.class);
        target.report_container = Utils.findRequiredViewAsType(source, ResourceIds.report_container, "field 'report_container'", ConstraintLayout.class);
        target.report_container_toptv = Utils.findRequiredViewAsType(source, ResourceIds.report_container_toptv, "field 'report_container_toptv'", TextView.class);
        target.report_container_bottomtv = Utils.findRequiredViewAsType(source, ResourceIds.report_container_bottomtv, "field 'report_container_bottomtv'", TextView.class);
        target.report_read = Utils.findRequiredViewAsType(source, ResourceIds.report_read, "field 'report_read'", TextView.class);
        target.report_word = Utils.findRequiredViewAsType(source, ResourceIds.report_word, "field 'report_word'", TextView.class);
        target.report_read_progress = Utils.findRequiredViewAsType(source, ResourceIds.report_read_progress, "field 'report_read_progress'", ShareCircleProgressBar.class);
        target.report_read_progress_tv = Utils.findRequiredViewAsType(source, ResourceIds.report_read_progress_tv, "field 'report_read_progress_tv'", TextView.class);
        target.report_word_progress = Utils.findRequiredViewAsType(source, ResourceIds.report_word_progress, "field 'report_word_progress'", ShareCircleProgressBar.class);
        target.report_word_progress_tv = Utils.findRequiredViewAsType(source, ResourceIds.report_word_progress_tv, "field 'report_word_progress_tv'", TextView.class);
        target.report_button = Utils.findRequiredViewAsType(source, ResourceIds.report_button, "field 'report_button'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChartShareReportController target = this.target;
        // This guard makes unbind single-use: a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any repeated call reaches the guard
        // even while this one is still running.
        this.target = null;

        // Nulling each field drops the controller's references to the views, so the view hierarchy
        // is no longer reachable through the controller after unbind.
        target.report_title = null;
        target.report_container = null;
        target.report_container_toptv = null;
        target.report_container_bottomtv = null;
        target.report_read = null;
        target.report_word = null;
        target.report_read_progress = null;
        target.report_read_progress_tv = null;
        target.report_word_progress = null;
        target.report_word_progress_tv = null;
        target.report_button = null;
    }
}
