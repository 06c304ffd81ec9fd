/*
 * Shows a full-screen unlock prompt that is added straight into the activity's root view and
 * closes itself only after the user holds a finger on it for three seconds. show inflates the
 * layout, looks up its views, applies an optional DlgConfig and attaches a CountdownTouchListener.
 * That listener drives a one-second Handler loop that counts 3, 2, 1, 0 in leftText and then calls
 * the LongTouchFinishListener. Lifting or cancelling the touch at any point restarts the count,
 * and on a screen change the dialog is shown again with the same listener and config.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import cn.cydevex.ui.ViewUtil;
import app.util.SoundPlayer;
import cn.obvalia.talk.model.AccountModel;
import com.obvalia.stat.StatHelper;

public class UnLockBookDlg extends NewStandardDlg {
    /**
     * Called once after a completed three-second hold; when it is null the dialog just dismisses.
     */
    private LongTouchFinishListener longTouchFinishListener;
    private TextView leftText;
    private TextView rightText;
    /**
     * Created in initViews and used for every countdown tick, so show must run on a thread that
     * has a Looper.
     */
    private Handler handler;
    /**
     * Kept so handleScreenChange can rebuild the dialog with the same texts; null leaves the
     * layout's own defaults in place.
     */
    private DlgConfig config = null;

    public UnLockBookDlg(@NonNull Context context) {
        super(context);
    }

    public UnLockBookDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnLockBookDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, LongTouchFinishListener longTouchFinishListener, DlgConfig config) {
        if (!ActivityChecker.isDestroy(activity)) {
            // An embedded activity is swapped for its parent, so the dialog covers the whole outer
            // window.
            if (null != activity.getParent()) {
                activity = activity.getParent();
            }
            ViewGroup topView = ViewUtil.findRootView(activity);

            if (topView != null) {
                // The layout's root must be an UnLockBookDlg for this cast to hold; attachToRoot
                // is false, so the view is added explicitly below after its children have been
                // looked up.
                UnLockBookDlg changeBgMusicDyl = (UnLockBookDlg) LayoutInflater.from(activity)
                        .inflate(R.layout.dlg_unlockbook, topView, false);
                changeBgMusicDyl.initViews();
                topView.addView(changeBgMusicDyl);
                // Taps must not dismiss it; only the finished hold does.
                changeBgMusicDyl.setDimissOnTouch(false);
                changeBgMusicDyl.setOnLongTouchFinish(longTouchFinishListener);
                changeBgMusicDyl.setConfig(config);
                // The hold is tracked on tx_parent, and the listener is an inner instance so it
                // can reach this dialog's texts and handler.
                changeBgMusicDyl.findViewById(R.id.tx_parent).setOnTouchListener(changeBgMusicDyl.new CountdownTouchListener());
                StatHelper.onEvent(activity, "Book_Record", "试读结束弹框出现");
                SoundPlayer.play(activity, R.raw.unlock_notice);
            }
        }
    }

    private void initViews() {
        handler = new Handler();
        leftText = findViewById(R.id.text_left);
        rightText = findViewById(R.id.text_right);
        ImageView imageView = (ImageView) findViewById(R.id.imvTop);
        AccountModel.instance().loadImage(R.drawable.unlock_dl_background, imageView);

    }

    private void setConfig(DlgConfig config) {
        this.config = config;
        if (config != null) {
            ((TextView) findViewById(R.id.text_title)).setText(config.title);
            TextView cancelTxt = (TextView) findViewById(R.id.text_cancel);
            cancelTxt.setText(config.cancelText);
            cancelTxt.setTextColor(config.cancelColor);
            cancelTxt.setBackgroundResource(config.cancelBackground);
            TextView confirmTxt = (TextView) findViewById(R.id.text_confirm);
            confirmTxt.setText(config.confirmText);
            confirmTxt.setTextColor(config.confirmColor);
            confirmTxt.setBackgroundResource(config.confirmBackground);
            findViewById(R.id.img_close).setVisibility(config.showClose ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleScreenChange(Activity parent) {
        // Builds a new dialog in the given activity with the stored listener and config.
        show(parent, longTouchFinishListener, config);
    }

    public void setOnLongTouchFinish(LongTouchFinishListener listener) {
        this.longTouchFinishListener = listener;
    }

    public interface LongTouchFinishListener {
        void onFinish();
    }


    private class CountdownTouchListener implements View.OnTouchListener {

        /**
         * Seconds left; starts at 3 and is written to leftText after each tick.
         */
        private int countdown = 3;
        private Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                leftText.setText("" + countdown);
                if (countdown <= 0) {
                    countdown = 3;
                    dismiss();
                    if (longTouchFinishListener != null) {
                        longTouchFinishListener.onFinish();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // A new press first clears any pending tick, then swaps the lock icon for the
                // digit 3 and schedules the first tick, so the full hold lasts about three
                // seconds.
                case MotionEvent.ACTION_DOWN:
                    resetCountdown();
                    leftText.setBackgroundDrawable(null);
                    leftText.setText("3");
                    rightText.setText(R.string.unlocking);
                    handler.postDelayed(countdownRunnable, 1000);
                    break;

                // Releasing, or a cancelled gesture, before the count ends drops the pending tick
                // and restores the locked look, so the next hold starts again from 3.
                case MotionEvent.ACTION_UP:
                    resetCountdown();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    resetCountdown();
                    break;

                default:
                    break;
            }
            // Consuming every event is what keeps ACTION_UP and ACTION_CANCEL coming to this
            // listener after ACTION_DOWN.
            return true;
        }

        /**
         * Shared by all three actions; removing the callback first means a new press never leaves
         * two countdownRunnables queued.
         */
        private void resetCountdown() {
            handler.removeCallbacks(countdownRunnable);
            leftText.setBackgroundResource(R.drawable.lock_pic);
            leftText.setText("");
            rightText.setText(R.string.longclick_three);
            countdown = 3;
        }
    }

    /**
     * Texts, colours and background resources for the title and the two buttons. Colours go to
     * setTextColor as colour values, and backgrounds go to setBackgroundResource as resource ids.
     */
    public static class DlgConfig {
        public String title;
        public String cancelText;
        public String confirmText;
        public int cancelColor;
        public int cancelBackground;
        public int confirmColor;
        public int confirmBackground;
        public boolean showClose;
    }
}
