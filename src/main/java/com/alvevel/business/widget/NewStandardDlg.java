/*
 * Base class for dialog-like overlays that live inside a view hierarchy rather than in a window of
 * their own. Construction shows the view with the black_70 backdrop. Dismissal fades alpha to 0
 * over 300 ms and then removes the view from its parent; the hiding flag blocks re-entry, and
 * stopHide can cancel the removal. After XML inflation it wires an optional close image, narrows
 * an optional body in landscape and calls the getView hook. Two static helpers crop a top band off
 * a bitmap and build a center-crop matrix.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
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

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;

import app.network.ColorIds;
import app.network.DrawableIds;
import app.network.ViewIds;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public abstract class NewStandardDlg extends ConstraintLayout {
    private boolean dismissOnTouch = true;
    /**
     * True only while a fade-out is running. It makes hide a no-op and decides at the end of the
     * fade whether the view is removed.
     */
    protected boolean hiding;

    public NewStandardDlg(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * initView is overridable and runs from the constructor, so a subclass override runs before
     * that subclass's own fields are initialized.
     */
    private void init(){
        initView();
    }

    protected void hide(boolean animation) {
        if (hiding) {
            return;
        }
        if (animation) {
            // Set before the fade starts, so a second call in the meantime returns at once.
            hiding = true;
            animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        // If stopHide cleared the flag during the fade, the view stays attached
                        // and only its alpha is restored.
                        if (hiding) {
                            parent.removeView(NewStandardDlg.this);
                            setAlpha(1);
                            hiding = false;
                        } else {
                            setAlpha(1);
                        }
                    }
                    // Runs even when the view has no parent.
                    onHidden();
                }
            }).start();
        } else {
            // While a fade is running, the early return above also blocks this immediate path.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            onHidden();
        }
    }

    protected void onHidden() {

    }

    protected void onCloseClick() {
        dismiss();
    }

    protected void initView() {
        // The INVISIBLE state lasts only until applyBackground sets VISIBLE again. A subclass that
        // overrides applyBackground without calling super keeps the view invisible.
        setVisibility(INVISIBLE);
        applyBackground();
    }

    protected void applyBackground() {
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.black_70));
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        hide(true);
    }

    /**
     * Closes the dialog, with the fade-out or at once.
     */
    public void close(boolean animation) {
        hide(animation);
    }

    /**
     * 关闭按钮图片
     * @return 图片ID
     */
    public int getCloseRes() {
        return DrawableIds.icon_close_dlg;
    }

    public boolean isHiding() {
        return hiding;
    }

    public static Bitmap cutScreenShot(Context context, Bitmap img, int ratio) {
        if (ratio == 0) {
            return img;
        }
        // Drops a top band that scales with the status bar height. With a status bar of 72, a
        // ratio of 2400 and an image 1200 tall, cutH is 72 / 2400 * 1200 = 36, so the result is
        // 1164 tall.
        int cutH = (int) ( DeviceUtils.getStatusBarHeight(context)* 1f / ratio * img.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight() - cutH, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The source and destination rectangles are the same size, so the rows are copied into the
        // new ARGB_4444 bitmap without scaling.
        canvas.drawBitmap(img, new Rect(0, cutH, img.getWidth(), img.getHeight()),
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        return bitmap;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        ImageView close = findViewById(ViewIds.img_close);
        if (close != null) {
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick();
                }
            });
            close.setImageBitmap(AppHolder.getInstance().getImageLoader().loadIcon(getContext(), getCloseRes()));
        }
        View body = findViewById(ViewIds.vg_body);
        // In landscape the body's percent width is divided by 1.6 and then by 1.4; for example,
        // 0.8 becomes about 0.357.
        if (body != null && !DeviceUtils.isPortrait(getContext())) {
            float ratio = ((LayoutParams) body.getLayoutParams()).matchConstraintPercentWidth;
            ((LayoutParams) body.getLayoutParams()).matchConstraintPercentWidth = ratio / 1.6f / 1.4f;
        }
        getView();
    }

    public void getView() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view itself, starting with the first down, calls dismiss,
        // and returning true consumes the whole gesture. The hiding flag turns the repeated calls
        // into no-ops.
        if (dismissOnTouch) {
            dismiss();
        }
        return true;
    }

    /**
     * 重新显示
     */
    public void reShow() {
        // The task is posted while the view is still attached, and the view is then removed at
        // once. After 200 ms, handleScreenChange receives the activity found for this view unless
        // that activity is destroyed. During a running fade, hide(false) returns early and the
        // view stays until the fade ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtils.getActivity(NewStandardDlg.this);
                if(!BaseActivity.isDestroy(activity)) {
                    handleScreenChange(activity);
                }
            }
        }, 200);
        hide(false);
    }

    public abstract void handleScreenChange(Activity activity);

    /**
     * 设置是否允许通过点击外部取消弹窗
     */
    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.dismissOnTouch = dimissOnTouch;
    }

    public void stopHide() {
        this.hiding = false;
    }

    public static Matrix getEndCenterCropMatrix(int fromW, int fromH, int toW, int toH) {
        Matrix matrix = new Matrix();
        // Takes the larger scale so the target is fully covered, then centers the overflow. From
        // 100x200 to 300x300, w is 3 and h is 1.5, so the scale is 3 and the y shift is (300 -
        // 600) / 2 = -150.
        float w = 1f * toW / fromW;
        float h = 1f * toH / fromH;
        float scale = Math.max(w, h);
        matrix.postScale(scale, scale);
        if (w > h) {
            matrix.postTranslate(0, (toH - fromH * w) / 2);
        } else {
            matrix.postTranslate((toW - fromW * h) / 2, 0);
        }
        return matrix;
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
