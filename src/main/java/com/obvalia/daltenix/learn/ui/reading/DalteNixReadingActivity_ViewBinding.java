/*
 * Connects the reading activity to its layout. The constructor finds the recorder group, submit
 * text, fragment container and speak-louder tip by id, casts them and assigns them to the
 * activity, and unbind nulls the same four fields.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class DalteNixReadingActivity_ViewBinding implements Unbinder {
    private DalteNixReadingActivity target;

    @UiThread
    public DalteNixReadingActivity_ViewBinding(DalteNixReadingActivity target, View source) {
        this.target = target;

        target.vgRecorder = Utils.findRequiredViewAsType(source, ViewIds.vgRecordControls, "field 'vgRecorder'", VGRecorder.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, ViewIds.btnSubmitNew, "field 'tvSubmit'", TextView.class);
        target.vgFragment = Utils.findRequiredViewAsType(source, ViewIds.vgFragment, "field 'vgFragment'", FrameLayout.class);
        target.tipSpeakLouder = Utils.findRequiredViewAsType(source, ViewIds.tip_speak_louder, "field 'tipSpeakLouder'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DalteNixReadingActivity target = this.target;
        // A second unbind throws because target is already null; clearing the fields leaves the
        // activity holding no views after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vgRecorder = null;
        target.tvSubmit = null;
        target.vgFragment = null;
        target.tipSpeakLouder = null;
    }
}
