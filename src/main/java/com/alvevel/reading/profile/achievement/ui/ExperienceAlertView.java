/*
 * Shows a dismissible overlay with total and remaining experience counts and a rule link, placing
 * its inner container relative to a screen point. Child views are looked up once inflation
 * finishes, so setExperience and setTrianglePosition need onFinishInflate to have run first. Any
 * touch on the overlay, or a tap on the rule text, fades it out and removes it from its parent; a
 * rule tap then also notifies the listener.
 */
package com.alvevel.reading.profile.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvevel.reading.profile.achievement.ExpInfo;

import app.res.string.DrawableIds;
import app.res.string.ViewIds;

import app.util.DeviceUtils;

public class ExperienceAlertView extends FrameLayout {
    private ViewGroup container;
    private OnRuleClickListener listener;
    private TextView remainCountView;
    private TextView ruleView;
    private TextView totalCountView;
    /**
     * Guards dismiss so that repeated touches start only one fade-out.
     */
    private boolean dismissed = false;

    public interface OnRuleClickListener {
        void onRuleClick();
    }

    public ExperienceAlertView(Context context) {
        super(context);
    }

    public ExperienceAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Consumes every touch, so views behind the overlay receive none, and any touch starts the
     * dismissal.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    private void dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            animate().alpha(0.0f).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) ExperienceAlertView.this.getParent()).removeView(ExperienceAlertView.this);
                }
            }).start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.remainCountView = (TextView) findViewById(ViewIds.tvRemainCount);
        this.totalCountView = (TextView) findViewById(ViewIds.tvTotalCount);
        this.ruleView = (TextView) findViewById(ViewIds.tvRule);
        this.container = (ViewGroup) findViewById(ViewIds.vgContainer);
        bindRuleClick();
    }

    private void bindRuleClick() {
        this.ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal starts before the listener runs, so the fade is already under way
                // whatever the listener opens.
                ExperienceAlertView.this.dismiss();
                if (ExperienceAlertView.this.listener != null) {
                    ExperienceAlertView.this.listener.onRuleClick();
                }
            }
        });
    }

    private void setExperience(ExpInfo exp) {
        this.totalCountView.setText(Long.toString(exp.getTotal()));
        this.remainCountView.setText(Long.toString(exp.getRemain()));
    }

    private void setListener(OnRuleClickListener listener) {
        this.listener = listener;
    }

    // Places the container so that its triangle points at the given screen position
    private void setTrianglePosition(Point point) {
        Context context = getContext();
        Drawable triangle = getResources().getDrawable(DrawableIds.profile_icon_triangle_top_white);
        int width = triangle.getIntrinsicWidth();
        // rightMargin is the screen's short side minus the triangle's center x minus 25dp.
        // Example: with a short side of 1080, point.x of 900, a triangle 40 px wide and 25dp as 75
        // px, the margin is 1080 − 920 − 75 = 85 px.
        int rightMargin = (DeviceUtils.getShortSide(context) - (point.x + (width / 2))) - DeviceUtils.dpToPx(25.0f, context);
        // The top margin is taken straight from point.y, with no offset.
        int topMargin = point.y;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.container.getLayoutParams();
        params.rightMargin = rightMargin;
        params.topMargin = topMargin;
        this.container.setLayoutParams(params);
    }
}
