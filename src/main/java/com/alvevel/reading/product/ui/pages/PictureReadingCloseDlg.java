/*
 * Shows a two-button overlay that asks whether to leave picture-book recording, and passes the
 * choice to a PictureCloseActionListener. show inflates dlg_picture_close into the root view of
 * the outermost activity, then attaches the listener and config. click is reached through the
 * ButterKnife binding. It logs a tracking event, calls the listener, and then hides or dismisses
 * the view. handleScreenChange runs show again on the activity it is given, with the stored
 * listener and config.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.ui.utils.EventTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;

public class PictureReadingCloseDlg extends NewStandardDlg {

    /**
     * Has no fields; it is only stored and then handed back to show by handleScreenChange.
     */
    public static class PictureCloseConfig {

    }

    public interface PictureCloseActionListener {

        void onLeave();
        void onContinue();
    }

    private PictureCloseConfig config = null;
    private PictureCloseActionListener listener;


    public PictureReadingCloseDlg(@NonNull Context context) {
        super(context);
    }

    public PictureReadingCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureReadingCloseDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns without showing anything when the activity is destroyed or its root view is null.
     * Inflating with root but attachToRoot false gives the view the root's layout params before
     * addView. The cast needs the layout's top element to be this class.
     */
    public static void show(Activity activity, PictureCloseActionListener listener,
                            PictureCloseConfig config) {
        if (ActivityChecker.isDestroy(activity)) {
            return;
        }

        Activity parentActivity = null;
        // An embedded child activity has a parent, so the overlay goes onto the parent's root
        // instead.
        if (activity.getParent() != null) {
            parentActivity = activity.getParent();
        } else {
            parentActivity = activity;
        }

        ViewGroup root = ViewUtil.getRootView(parentActivity);
        if (root != null) {
            PictureReadingCloseDlg dlg = (PictureReadingCloseDlg) LayoutInflater.from(parentActivity)
                    .inflate(R.layout.dlg_picture_close, root, false);

            root.addView(dlg);
            dlg.setDimissOnTouch(false);
            dlg.setOnActionListener(listener);
            dlg.setConfig(config);
            EventTracker.onEvent(parentActivity, "Intensive_Reading", "录绘本挽留弹框_弹出");
        }
    }

    private void setConfig(PictureCloseConfig config) {
        this.config = config;
    }

    @Override
    public void handleScreenChange(Activity activity) {
        PictureReadingCloseDlg.show(activity, this.listener, this.config);
    }

    /**
     * Only text_left and text_right are handled, and any other id does nothing. A null listener
     * still lets the event be logged and the view be hidden or dismissed.
     */
    @OnClick
    public void click(View view) {
        if (view.getId() == R.id.text_left) {
            EventTracker.onEvent(getContext(), "Intensive_Reading", "录绘本挽留弹框_点击狠心离开");
            if (listener != null) {
                listener.onLeave();
            }
            hide(false);
        } else if (view.getId() == R.id.text_right) {
            EventTracker.onEvent(getContext(), "Intensive_Reading", "录绘本挽留弹框_点击继续录绘本");
            if (listener != null) {
                listener.onContinue();
            }
            dismiss();
        }
    }

    public void setOnActionListener(PictureCloseActionListener listener) {
        this.listener = listener;
    }
}
