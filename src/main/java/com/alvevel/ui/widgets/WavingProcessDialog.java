/*
 * Progress overlay that shows a waving image and a text line over an activity's whole window. The
 * static show, hide and hasHide calls look the overlay up in the activity's decor view by id, so
 * show reuses one already present instead of adding another. show fades the overlay in over 300
 * ms; hiding stops the wave, fades it out and removes it. The hiding flag, true until the first
 * show, tells show whether the wave must restart and keeps hideAnimated from running twice.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvalia.talk.ui.widget.WavingImageView;

import com.alvevel.reading.R;

public class WavingProcessDialog extends RelativeLayout {

    private WavingImageView waveImage;
    private TextView descView;
    /**
     * Starts true, so a freshly inflated dialog counts as hidden until show clears the flag.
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WavingProcessDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static WavingProcessDialog show(Activity activity) {
        return show(activity, activity.getString(R.string.loading));
    }

    public static WavingProcessDialog show(Activity activity, String desc) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Assumes the decor view is a FrameLayout; a new overlay is added to it above the window
        // content.
        FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog dialog = frame.findViewById(R.id.viewWavingProcessDialog);
        if (null == dialog) {
            dialog = (WavingProcessDialog) inflater.inflate(R.layout.view_waving_process_dialog, frame, false);
            frame.addView(dialog);
        }

        // Alpha is reset to 0 even for a reused, visible dialog, so every show fades in again.
        dialog.setAlpha(0.f);
        dialog.setButtonText(desc);
        // Only a dialog whose wave was stopped by hideAnimated, or one never shown before, needs
        // the wave restarted.
        if (dialog.hiding) {
            dialog.startWave();
        }
        dialog.setHiding(false);
        // The view's ViewPropertyAnimator is shared and keeps its listener. Clearing it stops
        // hideAnimated's removal listener from firing when this fade-in ends.
        dialog.animate().setListener(null).alpha(1.f).setDuration(300).start();

        return dialog;

    }

    /**
     * Returns true whenever an overlay is present, even one already fading out, so the caller can
     * consume the back press.
     */
    public static boolean onBackPressed(Activity activity) {
        return hide(activity);
    }

    public static boolean hide(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog dialog = frame.findViewById(R.id.viewWavingProcessDialog);
        if (null != dialog) {
            dialog.hideAnimated();

            return true;
        }

        return false;
    }

    public static boolean hasHide(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView();
        WavingProcessDialog dialog = frame.findViewById(R.id.viewWavingProcessDialog);
        // A dialog that is still fading out remains attached, so this stays false until it is
        // removed.
        return null == dialog;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        waveImage = findViewById(R.id.imvWave);
        descView = findViewById(R.id.tvDesc);

        startWave();
    }

    private void startWave() {
        waveImage.startWave();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches are consumed, blocking the content beneath even when hiding on touch is
        // turned off.
        if (hideOnTouch) {
            hideAnimated();
        }

        return true;
    }

    public void setOnTouchHide(boolean hide) {
        this.hideOnTouch = hide;
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    private void setButtonText(String text) {
        descView.setText(text);
    }

    private void hideAnimated() {
        if (hiding) {
            return;
        }
        hiding = true;
        waveImage.stopWave();
        animate().alpha(0.f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) WavingProcessDialog.this.getParent();
                if (null != parent) {
                    parent.removeView(WavingProcessDialog.this);
                }
            }
        }).start();
    }

}
