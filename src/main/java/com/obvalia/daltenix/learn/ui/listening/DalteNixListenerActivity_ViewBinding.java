/*
 * Connects the listening activity to its layout. The constructor looks up six views in source by
 * id, casts each to its declared widget class and stores it in the activity's fields. unbind later
 * clears those same fields, and may run only once per binding.
 */
package com.obvalia.daltenix.learn.ui.listening;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.StarsView;
import com.obvalia.daltenix.learn.ui.end.FeedbackView;

public class DalteNixListenerActivity_ViewBinding implements Unbinder {
    private DalteNixListenerActivity target;

    @UiThread
    public DalteNixListenerActivity_ViewBinding(DalteNixListenerActivity target, View source) {
        this.target = target;

        // Each lookup fails fast: if the id is absent or the view has another class, ButterKnife
        // throws with the quoted field name in the message, so a layout change surfaces here
        // instead of as a later null.
        target.btnAudioListen = Utils.findRequiredViewAsType(source, ViewIds.btnAudioListen, "field 'btnAudioListen'", AudioWithoutScoreButton.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.btnAudioMy = Utils.findRequiredViewAsType(source, ViewIds.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
        target.starsView = Utils.findRequiredViewAsType(source, ViewIds.starsView, "field 'starsView'", StarsView.class);
        target.imgAdListen = Utils.findRequiredViewAsType(source, ViewIds.img_ad_listen, "field 'imgAdListen'", ImageView.class);
        target.feedbackView = Utils.findRequiredViewAsType(source, ViewIds.feedback, "field 'feedbackView'", FeedbackView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DalteNixListenerActivity target = this.target;
        // target doubles as the bound flag; nulling it before clearing the fields makes a second
        // unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAudioListen = null;
        target.imgAvatar = null;
        target.btnAudioMy = null;
        target.starsView = null;
        target.imgAdListen = null;
        target.feedbackView = null;
    }
}
