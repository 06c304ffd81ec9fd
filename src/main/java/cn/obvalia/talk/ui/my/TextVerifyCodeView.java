/*
 * Verification-code input whose right-hand text serves as the send button and shows a 60-second
 * resend countdown. startCountdown records the send time and posts refreshRunnable. That runnable
 * redraws the label through refreshCountdown every 500 ms until no time is left, then the label
 * becomes clickable again. Detaching from the window removes any pending run.
 */
package cn.obvalia.talk.ui.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.obvalia.talk.ui.my.account.InputView;

import com.alvevel.reading.R;

public class TextVerifyCodeView extends InputView {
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        InputView.ViewConfig config = new InputView.ViewConfig();
        config.hint = getResources().getString(R.string.hint_input_verify_code);
        config.rightVisible = true;
        setInputViewConfig(config);
    }

    /**
     * Re-posts itself only while refreshCountdown reports time left, so the loop ends by itself
     * once the label unlocks.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshCountdown()) {
                textRight.postDelayed(refreshRunnable, 500);
            }
        }
    };

    /**
     * @return 是否需要重新刷新
     */
    private boolean refreshCountdown() {
        // Whole seconds left, by integer division. Example: 25,300 ms after a send gives 60 - 25 =
        // 35, shown as the resend text followed by (35). Once 60,000 ms or more have passed, the
        // value is 0 or less and the label unlocks.
        long secondsCanWaitSinceLastSend = 60 - (System.currentTimeMillis() - lastSendTime) / 1000;
        String text = getResources().getString(R.string.resend);
        boolean needRefresh = true;
        if (secondsCanWaitSinceLastSend <= 0) {
            textRight.setClickable(true);
            textRight.setTextColor(getResources().getColor(R.color.main_blue));
            needRefresh = false;
            textRight.setText(text);
        } else {
            textRight.setClickable(false);
            textRight.setTextColor(getResources().getColor(R.color.text_color_99));
            textRight.setText(text + "(" + secondsCanWaitSinceLastSend + ")");
        }
        return needRefresh;
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        textRight.setOnClickListener(listener);
    }

    public void startCountdown() {
        // The posted runnable runs later through the view's message queue, while the direct call
        // below draws the label at once using the new lastSendTime.
        textRight.post(refreshRunnable);
        lastSendTime = System.currentTimeMillis();
        refreshCountdown();
    }

    public void resetSendText() {
        setRightText(getResources().getString(R.string.send_v_code));
        textRight.setTextColor(ContextCompat.getColor(getContext(), R.color.main_blue));
    }

    /**
     * Only sets clickability. A running countdown overwrites it on its next refresh.
     */
    public void setResendEnabled(boolean enabled) {
        textRight.setClickable(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting loop so it does not keep running against a detached view.
        textRight.removeCallbacks(refreshRunnable);
    }
}
