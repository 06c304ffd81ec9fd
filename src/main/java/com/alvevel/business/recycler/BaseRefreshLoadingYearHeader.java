/*
 * Pull-to-refresh header with the same prepare, begin, complete and detach handling as
 * BaseRefreshLoadingHeader. Reset does nothing here, so this class never rewinds the animator.
 * Each use copies the animator field into a local and skips the call when it is null. A callback
 * or color change that comes before initHelper has run is therefore dropped instead of throwing.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class BaseRefreshLoadingYearHeader extends FrameLayout implements PtrUIHandler {
    /**
     * This stays null until initHelper runs at the end of a constructor, and every use below
     * checks for that.
     */
    private RefreshHeaderAnimator stateHelper;

    public BaseRefreshLoadingYearHeader(Context context) {
        super(context);
        initHelper();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        // This runs only after the superclass constructor returns, so anything the superclass
        // triggers during construction sees a null field.
        this.stateHelper = new RefreshHeaderAnimator(this);
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        RefreshHeaderAnimator refreshHeaderAnimator = this.stateHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.stop();
        }
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        RefreshHeaderAnimator refreshHeaderAnimator = this.stateHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.setVisible(true);
        }
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        RefreshHeaderAnimator refreshHeaderAnimator = this.stateHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.start();
        }
    }

    @Override // in.srain.cube.views.ptr.PtrUIHandler
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RefreshHeaderAnimator refreshHeaderAnimator = this.stateHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.stop();
        }
    }

    @Override // android.view.View
    public void setBackgroundColor(@ColorInt int color) {
        RefreshHeaderAnimator refreshHeaderAnimator = this.stateHelper;
        if (refreshHeaderAnimator != null) {
            refreshHeaderAnimator.setRootBackgroundColor(color);
        }
    }
}
