/*
 * ButterKnife binding for InterpretGuideView. The constructor looks up img_text, img_fish and
 * img_hand in the source view and assigns them to the target's fields; findRequiredViewAsType
 * fails if one is missing or has the wrong type. unbind clears those fields and the stored target,
 * and a second call to unbind throws IllegalStateException.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvevel.reading.R;

public class InterpretGuideView_ViewBinding implements Unbinder {
    private InterpretGuideView target;

    @UiThread
    public InterpretGuideView_ViewBinding(InterpretGuideView target, View source) {
        this.target = target;

        target.imgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'imgText'", ImageView.class);
        target.imgFish = Utils.findRequiredViewAsType(source, R.id.img_fish, "field 'imgFish'", LottieAnimationView.class);
        target.imgHand = Utils.findRequiredViewAsType(source, R.id.img_hand, "field 'imgHand'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterpretGuideView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgText = null;
        target.imgFish = null;
        target.imgHand = null;
    }
}
