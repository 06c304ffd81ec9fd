/*
 * Playback progress row with a PlayProgressView bar between a current-time label and a duration
 * label, all found after inflation. updateProgress turns millisecond positions into a bar fraction
 * and two mm:ss labels. The other methods pass drag listeners, raw progress and the loading state
 * straight to the bar.
 */
package com.obvalia.daltenix.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvalia.daltenix.ViewIds;

public class VgPlayProgress extends RelativeLayout {
    private TextView currentTimeView;
    private TextView durationView;
    private PlayProgressView progressBar;

    public VgPlayProgress(Context context) {
        super(context);
    }

    public VgPlayProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VgPlayProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three views are found here, so every other method needs inflation to have finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(ViewIds.progress);
        currentTimeView = findViewById(ViewIds.tvCurrent);
        durationView = findViewById(ViewIds.tvDuration);
    }

    public void setOnDragListener(PlayProgressView.DragProgressListener listener) {
        this.progressBar.setOnDragProgressListener(listener);
    }

    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }

    public void setLoadingState(boolean isLoading) {
        this.progressBar.setIsLoading(isLoading);
    }

    public void updateProgress(int currentMillis, int durationMillis) {
        // A zero duration shows an empty bar instead of dividing by zero.
        if (durationMillis != 0) {
            // For example, 125500 of 200000 ms gives 0.6275.
            progressBar.setProgress((float) currentMillis / (float) durationMillis);
        } else {
            progressBar.setProgress(0);
        }

        // Integer division drops the partial second: 125500 ms becomes 125 s, which is 2 min 5 s,
        // and 200000 ms becomes 3 min 20 s.
        int currentSecond = currentMillis / 1000;
        int durationSecond = durationMillis / 1000;

        int currentMinute = currentSecond / 60;
        currentSecond = currentSecond % 60;

        int durationMinute = durationSecond / 60;
        durationSecond = durationSecond % 60;

        // %02d pads each part to two digits, giving "02:05" and "03:20"; minutes are not capped,
        // so 100 minutes prints as "100:00".
        String currentTime = String.format("%02d:%02d",currentMinute, currentSecond);
        String durationTime = String.format("%02d:%02d", durationMinute, durationSecond);

        currentTimeView.setText(currentTime);
        durationView.setText(durationTime);
    }
}
