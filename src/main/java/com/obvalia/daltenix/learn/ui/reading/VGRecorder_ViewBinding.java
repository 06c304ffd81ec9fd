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

/**
 * Fills VGRecorder's view fields from the given root view. unbind clears them again, so the
 * recorder no longer holds references to those views.
 */
public class VGRecorder_ViewBinding implements Unbinder {
    private VGRecorder target;

    @UiThread
    public VGRecorder_ViewBinding(VGRecorder vGRecorder, View view) {
        this.target = vGRecorder;
        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all eight ids with these exact types.
        vGRecorder.btnRecord = Utils.findRequiredViewAsType(view, ViewIds.btnRecord, "field 'btnRecord'", RecordButton.class);
        vGRecorder.btnAudioOrigin = Utils.findRequiredViewAsType(view, ViewIds.btnAudioOrigin, "field 'btnAudioOrigin'", AudioWithoutScoreButton.class);
        vGRecorder.btnAudioMy = Utils.findRequiredViewAsType(view, ViewIds.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
        vGRecorder.imgAvatar = Utils.findRequiredViewAsType(view, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
        vGRecorder.starsView = Utils.findRequiredViewAsType(view, ViewIds.starsView, "field 'starsView'", StarsView.class);
        vGRecorder.imgBubble = Utils.findRequiredViewAsType(view, ViewIds.img_bubble, "field 'imgBubble'", ImageView.class);
        vGRecorder.leftLottile = Utils.findRequiredViewAsType(view, ViewIds.leftLottile, "field 'leftLottile'", LottieFixView.class);
        vGRecorder.rightLottile = Utils.findRequiredViewAsType(view, ViewIds.rightLottile, "field 'rightLottile'", LottieFixView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VGRecorder vGRecorder = this.target;
        // The target is cleared before the fields, so unbind works only once. A second call throws
        // instead of passing silently.
        if (vGRecorder != null) {
            this.target = null;
            vGRecorder.btnRecord = null;
            vGRecorder.btnAudioOrigin = null;
            vGRecorder.btnAudioMy = null;
            vGRecorder.imgAvatar = null;
            vGRecorder.starsView = null;
            vGRecorder.imgBubble = null;
            vGRecorder.leftLottile = null;
            vGRecorder.rightLottile = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
