/*
 * SeekBar variant that reports touch drags through the same listener interface as PlayProgressView
 * and accepts progress as a 0..1 fraction. Only touch start and touch stop are reported; progress
 * changes during the drag are not forwarded.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MediaPlayProgressView extends AppCompatSeekBar {

    private PlayProgressView.OnDragProgressListener dragListener;

    public MediaPlayProgressView(Context context) {
        super(context);
        initDragListener();
    }

    public MediaPlayProgressView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initDragListener();
    }

    public MediaPlayProgressView(Context context,
                                 AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragListener();
    }

    private void initDragListener() {
        // This follows touch scrubbing of the thumb: onDragStart when a finger takes it, onDragEnd
        // when the finger lets go.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (dragListener != null) {
                    // Converts back to a fraction, e.g. with max 100, progress 40 gives 0.4.
                    dragListener.onDragEnd((float) MediaPlayProgressView.this.getProgress() / MediaPlayProgressView.this.getMax());
                }
            }
        });
    }

    public void setOnDragProgressListener(PlayProgressView.OnDragProgressListener listener) {
        this.dragListener = listener;
    }

    /*
     * @param progress 0~1.f，按百分比设置进度
     */
    public void setProgress(float progress) {
        // Scales to whole percent and truncates, e.g. 0.257 becomes 25, which matches a max of
        // 100.
        super.setProgress((int) (progress * 100));
    }

}
