/*
 * Connects VGRecorder's @BindView fields to views in its layout and clears them again. The
 * constructor looks up every id in source and casts the view to the field's type, throwing if a
 * view is missing or of another type. unbind nulls all six fields and may run only once.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class VGRecorder_ViewBinding implements Unbinder {
    private VGRecorder target;

    @UiThread
    public VGRecorder_ViewBinding(VGRecorder target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a layout mismatch points to the field
        // concerned.
        target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btnRecord, "field 'btnRecord'", RecordButton.class);
        target.btnAudioOrigin = Utils.findRequiredViewAsType(source, R.id.btnAudioOrigin, "field 'btnAudioOrigin'", AudioWithoutScoreButton.class);
        target.btnAudioMy = Utils.findRequiredViewAsType(source, R.id.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.starsView = Utils.findRequiredViewAsType(source, R.id.starsView, "field 'starsView'", StarsView.class);
        target.imgBubble = Utils.findRequiredViewAsType(source, R.id.img_bubble, "field 'imgBubble'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VGRecorder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRecord = null;
        target.btnAudioOrigin = null;
        target.btnAudioMy = null;
        target.imgAvatar = null;
        target.starsView = null;
        target.imgBubble = null;
    }
}
