/*
 * A dialog view that is inflated into the activity's root view group and asks the user to hold a
 * touch area for three seconds to unlock. Pressing starts a countdown on a Handler that ticks once
 * a second. If the press lasts until zero, the dialog dismisses itself and fires the
 * CountdownListener. Lifting or cancelling the touch resets the countdown. show() is the entry
 * point: it inflates the view, runs initViews before anything reads the handler or text views,
 * applies the config, attaches the touch listener, and logs an analytics event and plays a notice
 * sound.
 */
package com.obvalia.daltenix.perusal.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.SoundRes;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;

import app.analytics.ReportUtils;
import app.util.SoundPlayer;
import app.widget.ViewUtils;

public class UnLockBookDlg extends NewStandardDlg {
    public interface CountdownListener {
        void onCountdownFinish();
    }


    private DialogConfig config = null;

    /**
     * Holds i, the seconds left; the field r, the ticking runnable, reads and resets it.
     */
    private class CountdownTouchListener implements OnTouchListener {

        private int i = 3;

        private Runnable r = new Runnable() {
            @Override
            public void run() {
                // Trace: the press shows "3"; after 1s i=2 and shows "2"; after 2s it shows "1";
                // after 3s i=0 and shows "0", then i is set back to 3, the dialog dismisses and
                // the listener fires. The callback therefore arrives about three seconds after the
                // press.
                i--;
                countdownText.setText("" + i);
                if (i <= 0) {
                    i = 3;
                    dismiss();

                    if (null!=unlockListener) {
                        unlockListener.onCountdownFinish();
                    }
                } else {
                    handler.postDelayed(r, 1000);
                }
            }

        };

        /**
         * Removing the pending tick stops a countdown that was already running before the lock
         * image and hint text come back.
         */
        private void reset() {
            handler.removeCallbacks(r);
            countdownText.setBackgroundResource(DrawableIds.lock_pic);
            countdownText.setText("");
            hintText.setText(StringResources.longclick_three);
            i = 3;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Calling reset first means a repeated ACTION_DOWN does not queue a second
                    // runnable alongside the first.
                    reset();
                    countdownText.setBackgroundDrawable(null);
                    countdownText.setText("3");
                    hintText.setText(StringResources.unlocking);
                    handler.postDelayed(r, 1000);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    reset();
                }
            }
            // Returning true consumes ACTION_DOWN, and Android then delivers the later UP and
            // CANCEL events of that gesture to this listener.
            return true;
        }
    };

    private CountdownListener unlockListener;

    private Handler handler;
    private TextView countdownText;
    private TextView hintText;

    public UnLockBookDlg(@NonNull Context context) {
        super(context);
    }

    public UnLockBookDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnLockBookDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on the UI thread. It
     * also has to run before the touch listener fires, because the handler and both text views are
     * null until this method sets them.
     */
    private void initViews() {
        handler = new Handler();
        countdownText = (TextView) findViewById(ViewIds.text_left);
        hintText = (TextView) findViewById(ViewIds.text_right);

        ImageView imvTop = (ImageView) findViewById(ViewIds.imvTop);
        AppHolder.getInstance().getImageLoader().loadImage(DrawableIds.unlock_dl_background, imvTop);
    }

    /**
     * Returns silently if the activity is destroyed or has no root view group. An embedded child
     * activity is swapped for its parent, so the dialog attaches to the outer window.
     */
    public static void show(Activity activity, CountdownListener listener, DialogConfig config) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        if (null != activity.getParent()) {
            activity = activity.getParent();
        }

        ViewGroup group = ViewUtils.getRootViewGroup(activity);
        if (null == group) {
            return;
        }

        UnLockBookDlg dlg = (UnLockBookDlg) LayoutInflater.from(activity)
                .inflate(LayoutRes2.dlg_unlockbook, group, false);
        dlg.initViews();
        group.addView(dlg);
        // Uses the same listener and config that handleScreenChange passes back in, so a re-shown
        // dialog behaves the same way.
        dlg.setDimissOnTouch(false);
        dlg.setOnLongTouchFinish(listener);
        dlg.setConfig(config);

        dlg.findViewById(ViewIds.tx_parent)
                .setOnTouchListener(dlg.new CountdownTouchListener());

        ReportUtils.onEvent(activity, "Book_Record", "试读结束弹框出现");
        SoundPlayer.play(activity, SoundRes.unlock_notice);
    }

    private void setConfig(DialogConfig config) {
        // kept so the dialog can be shown again with the same config on screen change
        this.config = config;
        // A null config leaves the title, buttons and close icon as the layout defines them.
        if (null != config) {
            ((TextView) findViewById(ViewIds.text_title)).setText(config.title);

            TextView cancel = (TextView) findViewById(ViewIds.text_cancel);
            cancel.setText(config.cancelText);
            cancel.setTextColor(config.cancelTextColor);
            cancel.setBackgroundResource(config.cancelBackground);

            TextView confirm = (TextView) findViewById(ViewIds.text_confirm);
            confirm.setText(config.confirmText);
            confirm.setTextColor(config.confirmTextColor);
            confirm.setBackgroundResource(config.confirmBackground);

            findViewById(ViewIds.img_close).setVisibility(config.showClose ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a new instance through show() with the stored listener and config.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, unlockListener, config);
    }

    public void setOnLongTouchFinish(CountdownListener listener) {
        this.unlockListener = listener;
    }

    /**
     * The text colors are color ints for setTextColor, and the backgrounds are drawable resource
     * ids for setBackgroundResource.
     */
    public static class DialogConfig {
        public boolean showClose;
        public String title;
        public String cancelText;
        public int cancelTextColor;
        public int cancelBackground;
        public String confirmText;
        public int confirmTextColor;
        public int confirmBackground;
    }
}
