/*
 * Full-window overlay that loops a Lottie upload animation and blocks touches. It finds its views
 * and starts the animation once inflated. The static helpers find the overlay by id in an
 * activity's decor view and hide it: the animation stops, the view fades to alpha 0 over 300 ms,
 * and it then removes itself from its parent. The hiding flag keeps repeated hide calls from
 * starting a second fade.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.business.R;
import com.alvevel.business.app.BaseActivity;

/**
 *  用于页面转菊花状态，显示内容通过完全自定义的布局进行定义
 *  如果自定义布局内有过大的空白面积，你可以在onTouchEvent方法中获取MotionEvent的位置
 *  通过判断获取的位置，来决定如何消费这个touch事件或者不做处理
 *
 */
public class WavingUploadDialog extends RelativeLayout implements BaseActivity.DismissibleOverlay {
    /**
     * Once set, the view is on its way out; later hide calls do nothing.
     */
    private boolean hiding = false;
    private LottieFixView animationView;
    private TextView descText;
    /**
     * When true, any touch starts hiding the overlay.
     */
    private boolean touchToHide = true;

    public WavingUploadDialog(Context context) {
        super(context);
    }

    public WavingUploadDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WavingUploadDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static boolean dismissFrom(Activity activity) {
        return dismissIfPresent(activity);
    }

    public static boolean dismissIfPresent(Activity activity) {
        boolean dismissed = false;
        // Looks up only the view with id viewWavingProcessDialog in the decor view, so it returns
        // false when no overlay is attached.
        WavingUploadDialog dialog = (WavingUploadDialog) ((FrameLayout) activity.getWindow().getDecorView()).findViewById(R.id.viewWavingProcessDialog);
        if (dialog != null) {
            dialog.hide();
            dismissed = true;
        }
        return dismissed;
    }

    private void hide() {
        if (hiding == true) {
            return;
        }
        hiding = true;
        if (animationView != null) {
            // The loop is stopped before the fade so it does not keep playing while the view
            // disappears.
            animationView.cancelAnimation();
        }
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The parent is checked because the view may already have been detached before the
                // fade ends.
                ViewGroup parentView = (ViewGroup) getParent();
                if (parentView != null) {
                    parentView.removeView(WavingUploadDialog.this);
                }
            }
        }).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descText = (TextView) findViewById(R.id.tvDesc);
        animationView = (LottieFixView) findViewById(R.id.lottieUpload);
        // The animation starts as soon as the layout is inflated, with no separate show call.
        startWaving();
    }

    private void startWaving() {
        if (animationView != null) {
            // Loads the named asset and plays it in a loop; without a lottieUpload view nothing
            // plays.
            animationView.setAnimation("flip_book.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchToHide) {
            hide();
        }
        // Returns true even when touchToHide is false, so touches never reach the views
        // underneath.
        return true;
    }

    public void setOnTouchHide(boolean hide) {
        touchToHide = hide;
    }

    private void setHiding(boolean hiding) {
        this.hiding = hiding;
    }

    private void setButtonText(String text) {
        descText.setText(text);
    }

    @Override
    public boolean dismiss(Activity activity) {
        return dismissFrom(activity);
    }
}
