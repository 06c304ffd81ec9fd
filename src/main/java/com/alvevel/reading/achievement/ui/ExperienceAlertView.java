/*
 * Displays an overlay card with total and remaining experience counts and a rule link, placed
 * relative to a screen point. Any touch that the card's children do not consume fades the view out
 * over 300 ms and removes it from its parent. Tapping the rule text does the same and then calls
 * the rule listener.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DisplayUtils;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.reading.profile.achievement.ExpInfo;

public class ExperienceAlertView extends FrameLayout {
    private TextView remainCountText;
    private TextView totalCountText;
    private TextView ruleText;
    private ViewGroup container;
    private OnRuleClickListener listener;
    /**
     * One touch delivers several events (down, moves, up), each calling dismiss, so this flag
     * keeps the fade from being restarted.
     */
    private boolean dismissing = false;

    public ExperienceAlertView(Context context) {
        super(context);
    }

    public ExperienceAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ExperienceAlertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface OnRuleClickListener {
        void onRuleClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        remainCountText = (TextView) findViewById(R.id.tvRemainCount);
        totalCountText = (TextView) findViewById(R.id.tvTotalCount);
        ruleText = (TextView) findViewById(R.id.tvRule);
        container = (ViewGroup) findViewById(R.id.vgContainer);

        bindRuleClick();
    }

    private void bindRuleClick() {
        ruleText.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // The fade starts before the listener runs, so the view is still on screen while
                // the listener reacts.
                dismiss();
                if (listener != null) {
                    listener.onRuleClick();
                }
            }
        });
    }

    private void setExperience(ExpInfo expInfo) {
        totalCountText.setText(Long.toString(expInfo.getTotal()));
        remainCountText.setText(Long.toString(expInfo.getRemain()));
    }

    /**
     * Right margin is screen width minus point.x minus half the triangle width minus 25 dp.
     * Example: a 1080 px screen, x = 900, a 40 px triangle and density 3 give 1080 − 900 − 20 − 75
     * = 85 px. The top margin is point.y unchanged, and the container's layout params must be
     * FrameLayout params.
     */
    private void setTrianglePosition(Point point) {
        Context context = getContext();
        int w = getResources().getDrawable(R.drawable.icon_triangle_top_white).getIntrinsicWidth();
        int margin = DisplayUtils.getScreenWidth(context) - point.x - w / 2;
        margin -= DisplayUtils.dpToPx(25, context);
        FrameLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.rightMargin = margin;
        params.topMargin = point.y;
        container.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // The parent is looked up only when the fade ends, and the view then removes itself.
        animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup)getParent()).removeView(ExperienceAlertView.this);
            }
        }).start();
    }

    private void setListener(OnRuleClickListener listener) {
        this.listener = listener;
    }
}
