/*
 * A full-screen loading overlay that sits on an activity's decor view, fading in with a looping
 * Lottie progress animation and a line of text, then fading out and removing itself. showWithText
 * looks in the decor view for a view with a fixed id and reuses it if found; otherwise it inflates
 * a new one and adds it. hideDialog and dismissDialog find that same view and call hide(). The
 * hiding flag stops hide() from running twice and tells showWithText whether the Lottie animation
 * was cancelled and must be restarted. The overlay consumes every touch, and by default a touch
 * also hides it.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.alvevel.business.app.BaseActivity;

import app.network.ViewIds;
import app.network.LayoutIds;
import app.network.StringIds;

public class FlipBookLoadingDialog extends RelativeLayout implements BaseActivity.Dismissable {
    private TextView descView;
    /**
     * Starts true, so hide() does nothing until showWithText clears the flag.
     */
    private boolean hiding = true;
    private LottieFixView lottieView;
    private boolean touchHide = true;

    public FlipBookLoadingDialog(Context context) {
        super(context);
    }

    /**
     * Cancels the Lottie loop, then fades alpha to 0 over 300 ms and detaches the view from its
     * parent when the fade ends.
     */
    private void hide() {
        if (this.hiding) {
            return;
        }
        this.hiding = true;
        if (this.lottieView != null) {
            this.lottieView.cancelAnimation();
        }
        // This end listener stays attached to the view's property animator, so showWithText must
        // clear it with setListener(null) before fading in again; otherwise the fade-in's end
        // would remove the view.
        animate().alpha(0.0f).setDuration(300L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                ViewGroup parent = (ViewGroup) FlipBookLoadingDialog.this.getParent();
                if (parent != null) {
                    parent.removeView(FlipBookLoadingDialog.this);
                }
            }
        }).start();
    }

    /**
     * Returns true whenever an overlay is found, even one that is already fading out.
     */
    public static boolean hideDialog(Activity activity) {
        FlipBookLoadingDialog dialog = (FlipBookLoadingDialog) ((FrameLayout) activity.getWindow().getDecorView()).findViewById(ViewIds.viewWavingProcessDialog);
        if (dialog != null) {
            dialog.hide();
            return true;
        }
        return false;
    }

    private void startAnimation() {
        if (this.lottieView != null) {
            this.lottieView.setAnimation("progress.json");
            this.lottieView.loop(true);
            this.lottieView.playAnimation();
        }
    }

    @Override
    public boolean dismiss(Activity activity) {
        return dismissDialog(activity);
    }

    /**
     * The child views only exist once inflation has finished, so they are looked up here, and the
     * animation starts as soon as the overlay is inflated.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.descView = (TextView) findViewById(ViewIds.tvDesc);
        this.lottieView = (LottieFixView) findViewById(ViewIds.lottieUpload);
        startAnimation();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchHide) {
            hide();
        }
        // Always returns true, so touches never reach the views underneath the overlay.
        return true;
    }

    public void setOnTouchHide(boolean touchHide) {
        this.touchHide = touchHide;
    }

    public static boolean dismissDialog(Activity activity) {
        return hideDialog(activity);
    }

    public static FlipBookLoadingDialog show(Activity activity) {
        return showWithText(activity, activity.getString(StringIds.loading));
    }

    public static FlipBookLoadingDialog showWithText(Activity activity, String text) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FlipBookLoadingDialog dialog = (FlipBookLoadingDialog) decorView.findViewById(ViewIds.viewWavingProcessDialog);
        if (dialog == null) {
            dialog = (FlipBookLoadingDialog) inflater.inflate(LayoutIds.view_flip_book_loading_dialog, decorView, false);
            decorView.addView(dialog);
        } else if (dialog.hiding) {
            dialog.startAnimation();
        }
        // Resetting alpha to 0 makes every show fade in from transparent, including an overlay
        // caught mid fade-out.
        dialog.setAlpha(0.0f);
        dialog.setButtonText(text);
        // Clearing hiding re-enables hide() for this showing.
        dialog.setHiding(false);
        dialog.animate().setListener(null).alpha(1.0f).setDuration(300).start();
        return dialog;
    }

    private void setButtonText(String text) {
        this.descView.setText(text);
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    public FlipBookLoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipBookLoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
