/*
 * Base for overlay dialogs built from an inflated layout: a vertical, centred LinearLayout with a
 * dialog background color that swallows every touch. After inflation it scales the child with id
 * body to the screen width, wires an optional close image to onCloseClicked and then lets the
 * subclass fill its views in getView. show posts onActivityReady to run once the host activity is
 * found and not destroyed, and dismiss fades the view out over 300 ms before removing it from its
 * parent.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppContext;

import app.network.ColorIds;
import app.network.DrawableIds;
import app.network.ViewIds;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public abstract class StandardDlg extends LinearLayout {
    private boolean dismissOnTouch = true;
    /**
     * Set once a fade-out starts so further dismiss calls do not start another animation.
     */
    protected boolean dismissing;

    public StandardDlg(@NonNull Context context) {
        super(context);
        initView();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), ColorIds.dlg_bg));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public abstract void getView();

    public abstract void onActivityReady(Activity activity);

    protected void adjustWidth(View view) {
        if (view == null) {
            return;
        }
        // Widths are scaled against a 375 dp wide screen: on a 414 dp phone scale is 1.104, so 300
        // px becomes 331 px; other devices also divide by 1.6, giving 207 px.
        int screenWidth = (int) DeviceUtils.pxToDp(DeviceUtils.getScreenWidth(getContext()), getContext());
        float scale = (float) screenWidth / 375.f;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (DeviceUtils.isPhone(AppContext.getContext())) {
            lp.width *= scale;
        }else {
            lp.width = (int) (lp.width * scale / 1.6);
        }
        view.setLayoutParams(lp);
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;

        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(StandardDlg.this);
                }
            }
        }).start();
    }

    protected void onCloseClicked() {
        dismiss();
    }

    public void show() {
        dismiss();

        // Posting defers the activity lookup until the view's queued messages run, after it has
        // been attached.
        post(new Runnable() {
            @Override
            public void run() {
                Activity act = ViewUtils.getActivity(StandardDlg.this);
                if (!ContextUtils.isActivityDestroyed(act)) {
                    onActivityReady(act);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adjustWidth(findViewById(ViewIds.body));
        ImageView imvClose = findViewById(ViewIds.imvClose);
        if (imvClose != null) {
            imvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked();
                }
            });

            AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.icon_close_dlg, imvClose);
        }
        // getView runs last, so subclasses see the width already adjusted and the close button
        // wired.
        getView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch) {
            dismiss();
        }
        // Returning true consumes every touch, so views underneath never receive it.
        return true;
    }

    public void setDimissOnTouch(boolean dismiss) {
        dismissOnTouch = dismiss;
    }
}
