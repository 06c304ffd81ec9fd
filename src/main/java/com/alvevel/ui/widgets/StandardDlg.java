/*
 * Base class for in-window dialogs laid out as a vertical, centred LinearLayout over a dimmed
 * background, with an optional close button and a body whose width is scaled to the screen.
 * onFinishInflate scales the body, wires the close button and then calls the abstract getView for
 * subclass setup. Dismissal fades the view out over 300 ms and removes it from its parent. The
 * dismissing flag is never cleared, so each instance runs its dismissal at most once.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import app.util.DeviceUtils;
import com.obvalia.utils.AppContext;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;

/**
 * 通用的标准窗口
 * 包含
 * 背景遮罩色
 * 右上角关闭按钮
 *
 */
public abstract class StandardDlg extends LinearLayout {
    protected boolean dismissing;

    private boolean dismissOnTouch = true;

    public StandardDlg(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dlg_bg));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scaling runs before getView, so subclasses already see the adjusted width.
        scaleWidth(findViewById(R.id.body));
        ImageView imgClose = findViewById(R.id.imvClose);
        if (null != imgClose) {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    closeDialog();
                }
            });
            ServiceLocator.getImageLoader().loadImage(R.drawable.icon_close_dlg, imgClose);

        }
        getView();
    }

    protected void closeDialog() {
        dismiss();
    }

    public abstract void getView();

    public void setDimissOnTouch(boolean dimissOnTouch) {
        this.dismissOnTouch = dimissOnTouch;
    }

    /**
     * Expects the body to have a fixed pixel width in its layout params. Example: a 414 dp screen
     * gives 414 / 375 ≈ 1.104. A 300 px body then becomes 331 px on a phone and 300 × 1.104 / 1.6
     * ≈ 207 px on other devices.
     */
    protected void scaleWidth(View view) {
        if (view == null)
            return;
        int width = DeviceUtils.getScreenWidth(getContext());//屏幕宽度
        // The pixel width is converted to dp and truncated, so the ratio is taken against a 375 dp
        // reference width.
        width = (int) DeviceUtils.pxToDp(width, getContext());
        float percent = ((float) width) / 375;//在基准 375 上百分比
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (DeviceUtils.isPhone(AppContext.get())) {
            lp.width = (int) (lp.width * percent);
        } else {
            lp.width = (int) (lp.width * percent / 1.6);
        }
        view.setLayoutParams(lp);
    }

    /**
     * 重新显示
     */
    public void reShow() {
        dismiss();
        // The runnable is only queued on the view's message queue and does not wait for the 300 ms
        // fade-out.
        post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ViewUtils.getActivity(StandardDlg.this);
                if (!ActivityUtils.isDestroy(activity)) {
                    handleScreenChange(activity);
                }
            }
        });
    }

    /**
     * 分辨率变更
     */
    public abstract void handleScreenChange(Activity activity);

    /**
     * touch the dialog to dismiss description
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the dialog is consumed, blocking the content beneath, whether
        // or not it dismisses.
        if (dismissOnTouch) {
            dismiss();
            return true;
        } else {
            return true;
        }
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        // Set before the fade and never reset, so later calls return at once even if the same view
        // is added again.
        dismissing = true;
        animate().alpha(0.f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) StandardDlg.this.getParent();
                if (null != parent) {
                    parent.removeView(StandardDlg.this);
                }
            }
        }).start();
    }
}
