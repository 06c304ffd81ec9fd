/*
 * Base for overlay dialogs built as a ConstraintLayout inside a parent view, where closing means
 * removing the view from that parent. hide fades alpha to 0 over 300 ms and then removes the view.
 * dismiss, the close image and any touch the children leave unhandled all go through that fade.
 * onFinishInflate wires the close image, narrows the body on non-tablets and then calls the
 * getView hook. reShow dismisses and afterwards asks the subclass to lay itself out again through
 * handleScreenChange.
 */
package com.alvevel.phonics.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.core2.AppServices;
import app.core2.ColorRes2;
import app.core2.DrawableIds;
import app.core2.ViewIds;

public abstract class NewStandardDlg extends ConstraintLayout {
    private boolean dismissOnTouch = true;
    /**
     * Set when a fade starts, and while it is true each hide call returns at once. If a subclass
     * clears it before the fade ends, the view stays and its alpha returns to 1.
     */
    protected boolean dismissing;

    public NewStandardDlg(@NonNull Context context) {
        super(context);
        initBackground();
    }

    private void initBackground() {
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes2.dlg_bg));
    }

    public abstract void handleScreenChange(Activity activity);

    protected void hide(boolean animated) {
        if (dismissing)
            return;
        if (animated) {
            dismissing = true;
            animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            ViewGroup parent = (ViewGroup) getParent();
                            if (parent != null) {
                                if (dismissing)
                                    parent.removeView(NewStandardDlg.this);
                                else
                                    setAlpha(1f);
                            }
                        }
                    })
                    .start();
        } else {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    protected void onCloseClicked() {
        dismiss();
    }

    public void dismiss() {
        hide(true);
    }

    /**
     * Empty hook run last in onFinishInflate, after ButterKnife binding, for subclass view setup.
     */
    public void getView() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        ImageView imageView = findViewById(ViewIds.img_close);
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });
            imageView.setImageBitmap(AppServices.getImageLoader().loadBitmap(getContext(), DrawableIds.icon_close_dlg));
        }
        View vgBody = findViewById(ViewIds.vg_body);
        if (null != vgBody) {
            // Scale down the body layout on non-tablet screens
            if (!DeviceUtils.isTablet(getContext())) {
                ConstraintLayout.LayoutParams bodyParam = (ConstraintLayout.LayoutParams) vgBody.getLayoutParams();
                // Divides the body's percent width by 2.24, e.g. 0.8 becomes about 0.357.
                bodyParam.matchConstraintPercentWidth = bodyParam.matchConstraintPercentWidth / 1.6f / 1.4f;
            }
        }
        getView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch)
            dismiss();

        // Returning true consumes the event, so touches never pass through to views beneath.
        return true;
    }

    public void reShow() {
        dismiss();
        // Posted so it runs on a later pass of the message queue; handleScreenChange is skipped
        // when the activity is reported as finishing.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtils.getActivity(NewStandardDlg.this);
                if (!BaseActivity.ActivityStateUtil.isActivityFinishing(activity)) {
                    handleScreenChange(activity);
                }
            }
        });
    }

    /**
     * When false, touches on the backdrop are still consumed but no longer dismiss.
     */
    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.dismissOnTouch = dimissOnTouch;
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }
}
