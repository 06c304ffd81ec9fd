/*
 * Progress bar with current-time and duration labels, built around a PlayProgressView. updateTime
 * turns millisecond values into a fraction for the bar and mm:ss text for the labels. The other
 * setters pass straight to the progress view. All views are found in onFinishInflate, so every
 * method needs inflation to have finished.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevel.reading.R;

/**
 * <p>
 * 播放进度控制控件
 */

public class VgPlayProgress extends RelativeLayout {

    private PlayProgressView progressView;

    private TextView currentTimeView;
    private TextView durationView;

    public VgPlayProgress(Context context) {
        super(context);
    }

    public VgPlayProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VgPlayProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VgPlayProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (PlayProgressView) findViewById(R.id.progress);
        currentTimeView = (TextView) findViewById(R.id.tvCurrent);
        durationView = (TextView) findViewById(R.id.tvDuration);
    }

    /**
     * 设置进度
     * @param currentTime 当前时间
     * @param duration 内容总长度
     */
    public void updateTime(int currentTime, int duration) {
        // A zero duration shows no progress and avoids dividing by zero; for example, 30000 of
        // 120000 ms gives 0.25.
        if (duration != 0) {
            progressView.setProgress((float) currentTime / duration);
        } else {
            progressView.setProgress(0f);
        }
        // 换算成分钟
        int dTime = currentTime / 1000;
        int dDuration = duration / 1000;
        // For example, 125500 ms becomes 125 s, shown as "02:05"; minutes are not wrapped into
        // hours, so 3725 s shows as "62:05".
        int minute = dTime / 60;
        int second = dTime % 60;
        int minuteTotal = dDuration / 60;
        int secondTotal = dDuration % 60;
        // %02d pads to two digits, and longer values are shown in full rather than cut.
        String currentStr = String.format("%02d:%02d", minute, second);
        String durationStr = String.format("%02d:%02d", minuteTotal, secondTotal);
        currentTimeView.setText(currentStr);
        durationView.setText(durationStr);
    }

    /**
     * 设置音频圆环大小
     * @param per 0-1
     */
    public void setProgress(float per) {
        progressView.setProgress(per);
    }

    public void setLoadingState(boolean isLoading) {
        progressView.setIsLoading(isLoading);
    }

    public void setOnDragListener(PlayProgressView.DragListener listener) {
        // The drag listener is set on the inner progress view, not on this layout.
        progressView.setOnDragProgressListener(listener);
    }
}
