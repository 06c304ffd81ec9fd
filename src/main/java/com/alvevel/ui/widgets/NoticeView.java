/*
 * Shows a short text notice over an activity's content: the static show finds or inflates one
 * NoticeView in the activity's root view group, sets its text and fades it in. Each show fades in
 * from the current alpha over 300 ms and restarts two timers. At 1800 ms a 300 ms fade-out starts,
 * and at 2100 ms the view removes itself from its parent. If show is called again before then, the
 * pending fade-out and removal are cancelled and the full timeline starts over.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.BaseActivity;

import app.widget.ViewUtils;
import app.core.AppGlobals;

public class NoticeView extends ConstraintLayout {

    @BindView(R.id.textViewMsg)
    TextView textMsg;
    @BindView(R.id.imgBg)
    ImageView imgBg;

    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * Removes this notice from whatever parent holds it when the timer fires; it does nothing if
     * the view was already detached.
     */
    private Runnable removeViewRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.removeView(NoticeView.this);
            }
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public NoticeView(@NonNull Context context) {
        super(context);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示
     */
    public static void show(Activity activity, String text) {
        // Returns quietly for a destroyed activity, and also when no root view group is found, so
        // callers need no checks of their own.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // For an activity embedded in a parent activity, the notice is attached to the parent's
        // window instead.
        if (null != activity.getParent()) {
            activity = activity.getParent();
        }

        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);
        if (null == rootViewGroup) {
            return;
        }

        // Looks up an existing notice by id first, so repeated calls reuse one view and reset its
        // text and timers instead of stacking new notices.
        NoticeView noticeView = rootViewGroup.findViewById(R.id.notice_viewgroup);
        if (null == noticeView) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            noticeView = (NoticeView) inflater.inflate(R.layout.view_notice, rootViewGroup, false);
            rootViewGroup.addView(noticeView);
        }
        noticeView.setText(text);
        noticeView.show();
    }

    /**
     * 隐藏
     */
    public void hide() {
        // A fade-out already in progress is left to finish, so repeated hide calls do not restart
        // it; show clears this field so the next hide can run.
        if (hideAnimator != null) {
            return;
        }
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", this.getAlpha(), 0f);
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Starts fully transparent so the first show fades in from 0 to 1.
        setAlpha(0f);
    }

    public void show() {
        // The current alpha is read before anything is cancelled, so a notice that is partly faded
        // out fades back in from where it stopped, for example from 0.4 to 1.
        float alpha = this.getAlpha();
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        // Every show() animates to full opacity and schedules the timers again.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", alpha, 1f);
        showAnimator.setDuration(300);
        showAnimator.start();

        // Clears the old timers before posting new ones; otherwise the hide and removal from an
        // earlier show would still fire early.
        removeDetach();
        postDetach();
    }

    public void postDetach() {
        // The removal delay equals the hide delay plus the 300 ms fade, so the view is taken out
        // just as it reaches alpha 0.
        postDelayed(hideRunnable, 1800);
        postDelayed(removeViewRunnable, 2100);
    }

    public void removeDetach() {
        removeCallbacks(removeViewRunnable);
        removeCallbacks(hideRunnable);
    }

    public void setText(String text) {
        // The background image is reloaded on every setText call, before the message text is
        // applied.
        imgBg.setImageBitmap(AppGlobals.getLogger().loadBitmap(getContext(), com.obvalia.baselogic.R.drawable.img_magic_box_bg));
        textMsg.setText(text);
    }
}
