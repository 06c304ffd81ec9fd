/*
 * Wires SettingClassManagerActivity's imgBg, imgDecoration and gridview fields to required views
 * under a root view, so a missing id fails at bind time. unbind nulls those fields and clears the
 * stored target, and a second call throws.
 */
package com.alvevel.reading.classroom.manager;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class SettingClassManagerActivity_ViewBinding implements Unbinder {
    private SettingClassManagerActivity target;

    @UiThread
    public SettingClassManagerActivity_ViewBinding(SettingClassManagerActivity target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
        target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.imgDecoration, "field 'imgDecoration'", ImageView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingClassManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes the check above catch a repeated unbind.
        this.target = null;

        target.imgBg = null;
        target.imgDecoration = null;
        target.gridview = null;
    }
}
