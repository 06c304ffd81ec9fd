/*
 * Wires the close dialog's two buttons to its click method. Each button is found by id and given a
 * listener that forwards the clicked view, so click tells the buttons apart by id. unbind removes
 * both listeners so the buttons stop calling into the dialog.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class PictureReadingCloseDlg_ViewBinding implements Unbinder {
    private PictureReadingCloseDlg target;

    private View leftButton;
    private View rightButton;
    @UiThread
    public PictureReadingCloseDlg_ViewBinding(PictureReadingCloseDlg target, View source) {
        this.target = target;

        leftButton = Utils.findRequiredView(source, ViewIds.text_left, "method 'click'");
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread runs its posted re-enable, so a quick double tap can't run click twice.
        leftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        rightButton  = Utils.findRequiredView(source, ViewIds.text_right, "method 'click'");
        rightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureReadingCloseDlg target = this.target;
        // A second unbind throws here, before the buttons, already nulled by the first call, would
        // be touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        leftButton.setOnClickListener(null);
        leftButton = null;

        rightButton.setOnClickListener(null);
        rightButton = null;
    }
}
