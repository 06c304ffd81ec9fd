/*
 * Turns InputView into a verification-code field whose right-hand text is both the send button and
 * a 60-second resend countdown. The caller sets a click handler with setOnSendClickListener and
 * calls startCountdown after sending. The countdown runnable then posts itself again on the right
 * text view every 500 ms. On each tick, updateCountdown shows the remaining seconds and keeps the
 * button unclickable until time is up. Leaving the window removes any pending tick.
 */
package com.obvalia.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvalia.login.ColorRes2;
import com.obvalia.login.StringResources;

public class TextVerifyCodeView extends InputView {
    /**
     * Set by startCountdown; the countdown is measured from this time.
     */
    private long lastSendTime;

    public TextVerifyCodeView(Context context) {
        super(context);
    }

    public TextVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Refreshes the countdown every half second until it runs out
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateCountdown()) {
                textRight.postDelayed(countdownRunnable, 500);
            }
        }
    };

    // Returns true while the 60 second resend countdown is still running
    private boolean updateCountdown() {
        // Integer division rounds the elapsed seconds down. Example: 2500 ms elapsed gives 60 - 2
        // = 58. At 60000 ms the result reaches 0 and the button resets.
        long intervalInSec = 60 - (System.currentTimeMillis() - lastSendTime) / 1000;

        String resendTitle = getResources().getString(StringResources.resend);

        // Re-enables the button, shows the plain resend title in the main colour and returns
        // false, which ends the loop.
        if (intervalInSec <= 0) {
            textRight.setClickable(true);
            textRight.setTextColor(getResources().getColor(ColorRes2.main_blue));
            textRight.setText(resendTitle);
            return false;
        }

        textRight.setClickable(false);
        textRight.setTextColor(getResources().getColor(ColorRes2.text_color_99));
        textRight.setText(resendTitle + "(" + intervalInSec + ")");

        return true;
    }

    /**
     * A countdown that is still running sets clickable again on its next tick, overriding this
     * value.
     */
    public void setSendClickable(boolean clickable) {
        textRight.setClickable(clickable);
    }

    public void startCountdown() {
        // The posted tick runs after this method returns, so it already sees the new lastSendTime.
        // The direct updateCountdown call shows the disabled label right away.
        textRight.post(countdownRunnable);
        lastSendTime = System.currentTimeMillis();
        updateCountdown();
    }

    public void showSendButton() {
        setRightText(getResources().getString(StringResources.send_v_code));
        textRight.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.main_blue));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the pending tick is removed. If the view is attached again, the countdown does not
        // resume until startCountdown is called.
        this.textRight.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        InputConfig config = new InputConfig();

        config.hint = getResources().getString(StringResources.hint_input_verify_code);
        config.rightVisible = true;

        setInputViewConfig(config);
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        textRight.setOnClickListener(listener);
    }
}
