/*
 * Base class for in-window dialogs, built as a ConstraintLayout overlay with a dimmed background,
 * an optional close button and a body panel. After inflation it binds views, wires the close
 * button, narrows the body on non-phone devices and then calls the getView hook. Dismissal fades
 * the overlay out over 300 ms and removes it from its parent. The hiding flag blocks repeated
 * dismissals, and stopHide can clear it before the fade ends to keep the dialog. reShow dismisses
 * this instance and has the subclass react to the current activity.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import app.util.DeviceUtils;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;

/**
 * 通用的标准窗口
 * 包含
 * 背景遮罩色
 * 右上角关闭按钮
 */
public abstract class NewStandardDlg extends ConstraintLayout {
    protected boolean hiding;
    private boolean dismissOnTouch = true;

    public NewStandardDlg(@NonNull Context context) {
        super(context);
        initBackground();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public NewStandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dlg_bg));
    }

    /**
     * 重新显示
     */
    public void reShow() {
        dismiss();
        // The runnable is only queued on the view's message queue; it does not wait for the
        // fade-out to finish.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtils.getActivity(NewStandardDlg.this);
                if (!ActivityUtils.isDestroy(activity)) {
                    handleScreenChange(activity);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds annotated fields of subclasses before getView runs, so they are ready there.
        ButterKnife.bind(this);
        ImageView imgClose = findViewById(R.id.img_close);
        if (null != imgClose) {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    closeDialog();
                }
            });
            imgClose.setImageBitmap(ServiceLocator.getImageLoader().loadBitmap(getContext(), R.drawable.icon_close_dlg));

        }
        View body = findViewById(R.id.vg_body);
        // The cast needs vg_body to be a direct child of this ConstraintLayout. Example: a 0.8
        // percent width becomes 0.8 / 1.6 / 1.4 ≈ 0.357 on a non-phone device.
        if (body != null && !DeviceUtils.isPhone(getContext())) {
            float constrainPercentWidth = ((ConstraintLayout.LayoutParams) body.getLayoutParams()).matchConstraintPercentWidth;
            ((ConstraintLayout.LayoutParams) body.getLayoutParams()).matchConstraintPercentWidth = constrainPercentWidth / 1.6f / 1.4f;
        }
        getView();

    }

    protected void closeDialog() {
        dismiss();
    }

    // Called at the end of onFinishInflate; subclasses may override
    public void getView() {
    }

    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.dismissOnTouch = dimissOnTouch;
    }

    /**
     * touch the dialog to dismiss description
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by child views end up here and are always consumed, so views beneath
        // the overlay never get them; they dismiss only when enabled.
        if (dismissOnTouch) {
            dismiss();
            return true;
        } else {
            return true;
        }
    }

    /**
     * 关闭对话框
     *
     * @param animated true 渐变透明出去
     *                 false 直接remove
     */
    protected void animateDismiss(boolean animated) {
        if (hiding) {
            return;
        }
        // The hiding flag is set only on the animated path; the direct path removes the view at
        // once without it.
        if (animated) {
            hiding = true;
            animate().alpha(0.f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewGroup parent = (ViewGroup) NewStandardDlg.this.getParent();
                    if (null != parent) {
                        // stopHide may have cleared hiding during the fade; then the view stays
                        // attached and its alpha is restored to fully opaque.
                        if (hiding) {
                            parent.removeView(NewStandardDlg.this);
                        } else {
                            //dismiss不成功
                            setAlpha(1.f);
                        }
                    }
                }
            }).start();
        } else {
            ViewGroup parent = (ViewGroup) this.getParent();
            if (null != parent) {
                parent.removeView(this);
            }
        }
    }

    public boolean isHiding() {
        return hiding;
    }

    //取消隐藏事件
    public void stopHide() {
        // Has an effect only while a fade-out is running; once the view has been removed, clearing
        // the flag does not bring it back.
        hiding = false;
    }

    /**
     * 移除对话框，有点击和删除按钮操作时相应
     */
    public void dismiss() {
        animateDismiss(true);
    }

    /**
     * 分辨率变更
     */
    public abstract void handleScreenChange(Activity activity);
}
