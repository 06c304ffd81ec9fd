/*
 * Binds the eight view fields of a VGRecorder to views found under a given root view and clears
 * them again on unbind. The constructor looks up each field by its view id and casts the view to
 * that field's type through ButterKnife's Utils, which throws when a required view is absent or
 * has another type. Once created, the binding holds the target until unbind runs. unbind may run
 * only once, because it nulls the target and a second call throws IllegalStateException.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.StarsView;

public class VGRecorder_ViewBinding implements Unbinder {
    private VGRecorder target;

    @UiThread
    public VGRecorder_ViewBinding(VGRecorder target, View view) {
        // The target is kept so that unbind can later null the same fields it fills here.
        this.target = target;
        target.btnRecord = Utils.findRequiredViewAsType(view, ViewIds.btnRecord, "field 'btnRecord'", RecordButton.class);
        target.btnAudioOrigin = Utils.findRequiredViewAsType(view, ViewIds.btnAudioOrigin, "field 'btnAudioOrigin'", AudioWithoutScoreButton.class);
        target.btnAudioMy = Utils.findRequiredViewAsType(view, ViewIds.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
        target.imgAvatar = Utils.findRequiredViewAsType(view, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.starsView = Utils.findRequiredViewAsType(view, ViewIds.starsView, "field 'starsView'", StarsView.class);
        target.imgBubble = Utils.findRequiredViewAsType(view, ViewIds.img_bubble, "field 'imgBubble'", ImageView.class);
        target.leftLottile = Utils.findRequiredViewAsType(view, ViewIds.leftLottile, "field 'leftLottile'", LottieFixView.class);
        target.rightLottile = Utils.findRequiredViewAsType(view, ViewIds.rightLottile, "field 'rightLottile'", LottieFixView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VGRecorder target = this.target;
        if (target != null) {
            // The target reference is cleared first, so any later call falls through to the
            // exception below.
            this.target = null;
            target.btnRecord = null;
            target.btnAudioOrigin = null;
            target.btnAudioMy = null;
            target.imgAvatar = null;
            target.starsView = null;
            target.imgBubble = null;
            target.leftLottile = null;
            target.rightLottile = null;
            return;
        }
        // Reached only when unbind runs a second time, after the target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
