/*
 * A full-screen loading overlay with a looping Lottie animation and a text label, found again per
 * activity by its id in the window's decor view. showWithText inflates and adds it when absent,
 * otherwise reuses it, then sets the text and fades it in over 300 ms. dismissIfShowing, and hide
 * and dismiss which call it, fade the overlay out, stop the animation and remove it from the decor
 * view; a touch does the same while hideOnTouch is set.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.LottieFixView;


import app.network.LayoutIds;
import app.network.StringIds;
import app.network.ViewIds;

public class WavingProcessDialog extends RelativeLayout {
    private LottieFixView lottieView;
    private TextView descText;
    /**
     * Starts true, meaning not shown; showWithText restarts the animation only while it is true
     * and then clears it, and hideAnimated sets it again.
     */
    private boolean hiding = true;
    private boolean hideOnTouch = true;

    public WavingProcessDialog(Context context) {
        super(context);
    }

    public WavingProcessDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WavingProcessDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overlay still fading out counts as showing until it is removed at the end of the fade.
     */
    public static boolean isNotShowing(Activity activity){
        FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog dialog = frameLayout.findViewById(ViewIds.viewWavingProcessDialog);
        if (dialog == null){
            return true;
        }else{
            return false;
        }
    }

    private void hideAnimated() {
        if (hiding) {
            return;
        }
        hiding = true;
        lottieView.cancelAnimation();

        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(WavingProcessDialog.this);
                }
            }
        }).start();
    }

    /**
     * Returns true whenever an overlay is attached, even one already fading out, for which
     * hideAnimated then returns at once.
     */
    public static boolean dismissIfShowing(Activity act) {
        FrameLayout parent = (FrameLayout) act.getWindow().getDecorView();
        WavingProcessDialog dialog = parent.findViewById(ViewIds.viewWavingProcessDialog);
        if (dialog != null) {
            dialog.hideAnimated();
            return true;
        }

        return false;
    }

    private void startAnimation() {
        lottieView.playAnimation();
    }

    public static boolean hide(Activity activity) {
        return dismissIfShowing(activity);
    }

    public static WavingProcessDialog show(Activity activity) {
        return showWithText(activity, activity.getString(StringIds.loading));
    }

    public static WavingProcessDialog showWithText(Activity activity, String text) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog processDialog = decorView.findViewById(ViewIds.viewWavingProcessDialog);
        if (null == processDialog) {
            processDialog = (WavingProcessDialog) inflater.inflate(LayoutIds.view_waving_process_dialog, decorView, false);
            decorView.addView(processDialog);
        }

        // Starting from full transparency makes a reused overlay fade in again from nothing.
        processDialog.setAlpha(0);
        processDialog.setButtonText(text);
        if (processDialog.hiding) {
            processDialog.startAnimation();
        }
        processDialog.setHiding(false);
        // The listener is cleared because the ViewPropertyAnimator keeps the last one set;
        // otherwise hideAnimated's removal listener would remove the overlay when this fade-in
        // ends.
        processDialog.animate()
                .setListener(null)
                .alpha(1)
                .setDuration(300)
                .start();

        return processDialog;
    }

    private void setButtonText(String text) {
        descText.setText(text);
    }

    private void setHiding(boolean hide){
        this.hiding = hide;
    }

    /**
     * Hides the activity's overlay, if any. Back handling in BaseActivity calls it too.
     */
    public static boolean dismiss(Activity activity) {
        return hide(activity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lottieView = findViewById(ViewIds.lottieProgress);
        lottieView.setAnimation("progress.json");
        // Loops without end until hideAnimated cancels the animation.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        descText = findViewById(ViewIds.tvDesc);
        startAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hideOnTouch) {
            hideAnimated();
        }
        // Every touch is consumed, so the screen below cannot be used while the overlay is up.
        return true;
    }

    public void setOnTouchHide(boolean hide) {
        hideOnTouch = hide;
    }
}
