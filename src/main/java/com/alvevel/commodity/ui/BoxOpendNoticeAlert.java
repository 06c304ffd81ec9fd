/*
 * Shows a full-window notice overlay that is placed directly on an activity's root view group and
 * removed again by touch. The static show() checks that the activity is still alive and moves up
 * to its parent activity when there is one. It then inflates the layout, fills in the message and
 * adds the view. onFinishInflate caches the child views and loads the close and decoration images.
 * Because of this, setData only works on an instance created by inflating the layout.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.drawables.DrawableIds;
import app.drawables.LayoutIds;
import app.drawables.ViewIds;
import app.widget.ViewUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;

public class BoxOpendNoticeAlert extends LinearLayout {

    private TextView noticeText;
    private ImageView closeView;
    private ImageView decorationView;

    public BoxOpendNoticeAlert(Context context) {
        super(context);
    }

    public BoxOpendNoticeAlert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxOpendNoticeAlert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any touch that reaches this view's own handler removes the alert and is consumed. Views
     * underneath never see it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * The null check makes a repeated call harmless once the view has already been detached.
     */
    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Only loads drawables into the two image views. It runs from onFinishInflate after their
     * fields are assigned.
     */
    private void bindListeners() {
        AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.commodity_icon_close_dlg, closeView);
        AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.icon_dlg_fish, decorationView);
    }

    /**
     * Returns null when the activity is destroyed or has no root view group; otherwise returns the
     * alert already attached.
     */
    public static BoxOpendNoticeAlert show(Activity activity, String msg) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }
        // An activity embedded in a parent activity hands the overlay to the parent, so it covers
        // the parent's whole window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup rootView = ViewUtils.getRootViewGroup(activity);
        if (rootView == null) {
            return null;
        }

        // Passing rootView with attachToRoot false gives the view layout params for that parent
        // without adding it yet. The cast assumes the layout's root element is this class.
        BoxOpendNoticeAlert alert = (BoxOpendNoticeAlert) LayoutInflater.from(activity)
                .inflate(LayoutIds.box_opend_notice_alert, rootView, false);
        // This has to follow inflation, because noticeText is only assigned in onFinishInflate.
        alert.setData(msg);
        rootView.addView(alert);
        return alert;
    }

    private void setData(String msg) {
        noticeText.setText(msg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        closeView = findViewById(ViewIds.imvClose);
        decorationView = findViewById(ViewIds.imvDecoration);

        noticeText = findViewById(ViewIds.tvNotice);

        TextView btn = findViewById(ViewIds.tvBtn);

        bindListeners();
    }
}
