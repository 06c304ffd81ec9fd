/*
 * Shows a message with a single button as a full-frame overlay. A touch on the frame that the
 * button does not consume dismisses it. Pressing the button dismisses the overlay and, when a jump
 * URL is set, opens that URL for the hosting activity through EventRecorder. The static helpers
 * find the overlay in an activity by the id vgBoxOpenRoot.
 */
package com.alvevel.reading.achievement.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.ui.TextViewHelper;
import cn.cydevex.ui.UiUtil;

import com.alvevel.reading.R;
import com.obvalia.route.EventRecorder;

import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.model.track.ClickTracker;

public class BoxOpenedAlert extends FrameLayout{

    private String message;
    private String jumpUrl;

    public BoxOpenedAlert(@NonNull Context context) {
        super(context);
    }

    public BoxOpenedAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxOpenedAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoxOpenedAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reports false for a destroyed activity without looking for the view.
     */
    public static boolean isShowing(Activity activity) {
        if (ActivityUtils.isDestroy(activity)) {
            return false;
        }

        View v = activity.findViewById(R.id.vgBoxOpenRoot);
        return v != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the frame dismisses it. Returning true keeps the touch from
        // reaching views underneath.
        dismiss();
        return true;
    }

    protected void getView() {
        Button button = (Button)findViewById(R.id.btnOk);
        if (TextUtils.isEmpty(jumpUrl)) {
            button.setText(R.string.confirm_i_know);
        }
        button.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                // The overlay is removed first and the activity is looked up afterwards. If no
                // activity is found, or jumpUrl is empty, no page opens.
                dismiss();
                Activity activity = UiUtil.getActivity(BoxOpenedAlert.this);
                if (activity != null && !TextUtils.isEmpty(jumpUrl)) {
                    EventRecorder.instance().open(activity, jumpUrl);
                }
            }
        });
        TextViewHelper.setText((TextView) findViewById(R.id.tvMsg), message);
    }

    /**
     * Returns true after removing the overlay from its parent. It returns false for a destroyed
     * activity or when no view with that id exists.
     */
    public static boolean dismissFrom(Activity activity) {
        if (isShowing(activity)) {
            View v = activity.findViewById(R.id.vgBoxOpenRoot);
            ViewGroup parent = (ViewGroup)v.getParent();
            parent.removeView(v);
            return true;
        }
        return false;
    }

    private void dismiss() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

}
