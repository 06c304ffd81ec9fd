/*
 * A Lottie animation view with touch and click handling added. init() creates an
 * InteractViewHelper with bounce and click sound and sets hardware rendering. Touch events go to
 * the helper first. setOnClickListener is redirected to the helper, so clicks reach the listener
 * only through it.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.cydevex.ui.widget.LottieFixView;

import com.airbnb.lottie.RenderMode;
import com.alvevel.business.widget.InteractViewHelper;

public class LottieInteractImageView extends LottieFixView {

    private InteractViewHelper interactHelper;

    public LottieInteractImageView(Context context) {
        super(context);
        init();
    }

    public LottieInteractImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieInteractImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs in every constructor, so interactHelper exists before any touch or setOnClickListener
     * call made after construction.
     */
    private void init() {
        interactHelper = new InteractViewHelper(this);
        interactHelper.setInteractType(2);
        interactHelper.enableBounce();
        interactHelper.enableClickSound();
        setRenderMode(RenderMode.HARDWARE);
        enableMergePathsForKitKatAndAbove(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the helper consumes an event, the Lottie view's own touch handling never sees it.
        if (interactHelper.handleTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is stored only in the helper. The View's own click listener is left unset.
        interactHelper.setClickListener(onClickListener);
    }
}
