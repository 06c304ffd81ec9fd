/*
 * Shows a short notice text in a view laid over the root of the outermost activity, with a close
 * icon and a decoration image loaded from drawables. Inflation triggers onFinishInflate(), which
 * finds the child views and loads the images, so show() can set the text right after inflating.
 * The alert has no button handlers: any touch that reaches it removes it from its parent.
 */
package com.alvevel.reading.achievement.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.ui.UiUtil;

import com.alvevel.reading.R;

import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.common.ServiceLocator;

public class BoxOpendNoticeAlert extends LinearLayout{

    private ImageView closeView;
    private ImageView decorationView;
    private TextView noticeText;
    private TextView actionText;

    public BoxOpendNoticeAlert(Context context) {
        super(context);
    }

    public BoxOpendNoticeAlert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxOpendNoticeAlert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoxOpendNoticeAlert(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null when the activity is destroyed or no root view group is found. Otherwise it
     * returns the attached alert.
     */
    public static BoxOpendNoticeAlert show(Activity activity, String notice) {
        if (ActivityUtils.isDestroy(activity)) {
            return null;
        }

        // When this activity is embedded in a parent activity, the alert goes into the parent's
        // root, so it covers the whole window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup root = UiUtil.getRootView(activity);
        if (root == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        BoxOpendNoticeAlert alert = (BoxOpendNoticeAlert) inflater.inflate(
                R.layout.box_opend_notice_alert, root, false);
        alert.setData(notice);
        root.addView(alert);
        return alert;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeView = (ImageView) findViewById(R.id.imvClose);
        decorationView = (ImageView) findViewById(R.id.imvDecoration);
        noticeText = (TextView) findViewById(R.id.tvNotice);
        actionText = (TextView) findViewById(R.id.tvBtn);
        loadImages();
    }

    private void loadImages() {
        ServiceLocator.imageLoader().loadImage(R.drawable.icon_close_dlg, closeView);
        ServiceLocator.imageLoader().loadImage(R.drawable.icon_dlg_fish, decorationView);
    }

    private void setData(String notice) {
        noticeText.setText(notice);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    /**
     * Does nothing once the view is detached, so later events of the same gesture cause no error.
     */
    private void dismiss() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
