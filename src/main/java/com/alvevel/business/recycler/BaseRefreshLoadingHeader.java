/*
 * Pull-to-refresh header that passes the frame's refresh lifecycle on to a RefreshHeaderAnimator
 * drawn on this FrameLayout. Prepare makes the animation visible, begin starts it, complete stops
 * it and reset calls resetFrame. Pull movement is ignored, and detaching from the window also
 * stops the animation.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BaseRefreshLoadingHeader extends FrameLayout implements PtrUIHandler {
    private RefreshHeaderAnimator stateHelper;

    public BaseRefreshLoadingHeader(Context context) {
        super(context);
        initHelper();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // Every constructor calls this, so the animator exists before any callback below uses it.
        this.stateHelper = new RefreshHeaderAnimator(this);
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        this.stateHelper.stop();
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        this.stateHelper.setVisible(true);
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        this.stateHelper.start();
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIReset(PtrFrameLayout frame) {
        // The animator is reset once the frame has finished a refresh cycle, before the next pull.
        this.stateHelper.resetFrame();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateHelper.stop();
    }

    @Override // android.view.View
    public void setBackgroundColor(@ColorInt int color) {
        this.stateHelper.setRootBackgroundColor(color);
    }
}
